/*
 * Shows one help article whose text arrives as the "data" extra and puts it in the content view.
 */
package com.zenmelia.weisutong.ui.invoice;

import android.widget.TextView;

import com.zenmelia.weisutong.BaseActivity;
import com.zenmelia.weisutong.R;

/**
 * 帮助详情：显示帮助中心传来的文章内容（data）
 */
public class HlepDetatilActivity extends BaseActivity {

	private String content;

	public HlepDetatilActivity() {
		super(R.layout.act_helpdetatil);
	}

	@Override
	protected void getData() {
		// The extra must be a String; any other serializable type would make this cast throw.
		content = (String) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void findView() {
		tv_title.setText("帮助详情");
		((TextView) findViewById(R.id.tv_content)).setText(content);
	}

	@Override
	protected void refreshView() {
	}
}
