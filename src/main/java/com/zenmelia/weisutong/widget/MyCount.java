package com.zenmelia.weisutong.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zenmelia.weisutong.ui.loginandregist.ForgetPasswordActivity;
import com.zenmelia.weisutong.ui.loginandregist.RegistActivity;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复成“重新获取”。
 * 计时期间把所在页面的 iscount 置为 true，使页面不再发新的验证码请求。
 */
public class MyCount extends CountDownTimer {

	private TextView mTextView;
	private Context mContext;
	/** 哪个页面在用：1 为注册页，2 为忘记密码页 */
	private int mFlag;

	public MyCount(long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
	}

	public void setTextView(TextView textView, Context context, int flag) {
		mTextView = textView;
		mContext = context;
		mFlag = flag;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		setCounting(true);
		mTextView.setEnabled(false);
		mTextView.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		setCounting(false);
		mTextView.setEnabled(true);
		mTextView.setText("重新获取");
	}

	private void setCounting(boolean counting) {
		if (mFlag == 1) {
			RegistActivity.iscount = counting;
		} else if (mFlag == 2) {
			ForgetPasswordActivity.iscount = counting;
		}
	}
}
