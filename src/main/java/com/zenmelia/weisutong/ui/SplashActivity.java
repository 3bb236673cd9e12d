/*
 * Shows a welcome screen for 3000 ms, then routes by the shared isFirst preference: a first launch
 * goes to LoadingActivity, which clears the flag, and any later launch goes straight to
 * HomeActivity; either way this screen finishes.
 */
package com.zenmelia.weisutong.ui;

import android.os.Handler;
import android.os.Message;

import com.zenmelia.weisutong.BaseActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.util.PreferencesUtil;

/**
 * 欢迎过渡页面
 */
public class SplashActivity extends BaseActivity {
	private static final int GO_HOME = 1000;
	private static final int GO_LOADING = 1001;
	private static final long SPLASH_DELAY_MILLIS = 3000;

	public SplashActivity() {
		super(R.layout.act_splash, false);
	}

	@Override
	protected void getData() {
		if (!isFirst()) {
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			mHandler.sendEmptyMessageDelayed(GO_LOADING, SPLASH_DELAY_MILLIS);
		}

	}

	@Override
	protected void findView() {

	}

	@Override
	protected void refreshView() {

	}
	// 屏蔽返回键
	public void onBackPressed() {
	}

	/**
	 * Dispatches the delayed GO_HOME and GO_LOADING messages posted from getData; any other what
	 * value is only passed to the base handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;

			case GO_LOADING:
				goLoading();
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void goHome() {
		startActivity(HomeActivity.class);
		finish();
	}

	private void goLoading() {
		startActivity(LoadingActivity.class);
		finish();
	}

	private boolean isFirst() {

		return PreferencesUtil.getBooleanPreferences(this, "isFirst", true);
	}

}
