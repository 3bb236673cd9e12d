/*
 * Static screen that shows a fixed contract text: it reuses layout act_registprotocol, sets only
 * the title and tv_content, and loads no data.
 */
package com.zenmelia.weisutong.ui.center;

import android.widget.TextView;

import com.zenmelia.weisutong.BaseActivity;
import com.zenmelia.weisutong.R;

/**
 * 合同条款：报价时勾选同意的运输合同条款
 */
public class ContractTermsActivity extends BaseActivity {

	/**
	 * Kept in code rather than in resources, so changing the wording needs a rebuild.
	 */
	private static final String TERMS = "运输合同条款\n\n"
			+ "一、车主报价经货主确认成交后，本合同成立，双方按订单约定的货品、吨位、运价、装货日期履行。\n\n"
			+ "二、车主须按约定时间到达装货地，凭磅单装货、卸货，如实上传磅单。\n\n"
			+ "三、运输途中货物损耗不得超过订单约定的损耗（‰），超出部分由车主承担。\n\n"
			+ "四、货主按订单约定的结算方式和付款方式向车主支付运费。\n\n"
			+ "五、一方违约的，应赔偿对方由此造成的损失。";

	public ContractTermsActivity() {
		super(R.layout.act_registprotocol);
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		tv_title.setText("合同条款");
		((TextView) findViewById(R.id.tv_content)).setText(TERMS);
	}

	@Override
	protected void refreshView() {
	}
}
