/*
 * Shows the fixed registration agreement text on a titled page; it reads no data and never
 * refreshes.
 */
package com.zenmelia.weisutong.ui.loginandregist;

import android.widget.TextView;

import com.zenmelia.weisutong.BaseActivity;
import com.zenmelia.weisutong.R;

/**
 * 注册协议
 */
public class RegistProtocolActivity extends BaseActivity {

	/**
	 * The "\n\n" breaks separate the sections with blank lines, and the whole text goes into one
	 * TextView.
	 */
	private static final String PROTOCOL = "微速通用户注册协议\n\n"
			+ "一、用户以本人手机号注册，须妥善保管密码，账号下的一切行为由用户本人负责。\n\n"
			+ "二、货主发布的货源、车主的报价及车辆信息须真实有效，不得发布虚假或违法信息。\n\n"
			+ "三、成交后双方按订单约定的吨位、运价、损耗和结算方式履行，平台提供信息撮合与记录。\n\n"
			+ "四、平台依法保护用户信息，仅为提供服务使用。\n\n"
			+ "五、违反本协议的，平台有权限制或停用其账号。";

	public RegistProtocolActivity() {
		super(R.layout.act_registprotocol);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		tv_title.setText("注册协议");
		((TextView) findViewById(R.id.tv_content)).setText(PROTOCOL);
	}

	@Override
	protected void refreshView() {
	}
}
