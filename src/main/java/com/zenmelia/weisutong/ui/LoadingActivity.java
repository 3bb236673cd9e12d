/*
 * Runs the step after the splash screen. It records screen width, height and density in AppSession
 * and in preferences, then on a first launch shows a pager that leads to login, and otherwise
 * opens login after a short pause.
 */
package com.zenmelia.weisutong.ui;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenmelia.weisutong.AppSession;
import com.zenmelia.weisutong.BaseActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.OnCustomListener;
import com.zenmelia.weisutong.adapter.VPagerFirstInAdapter;
import com.zenmelia.weisutong.ui.loginandregist.LoginActivity;
import com.zenmelia.weisutong.util.PreferencesUtil;

/**
 * 引导页
 */
public class LoadingActivity extends BaseActivity {

	private ViewPager vp_loading;

	public LoadingActivity() {
		super(R.layout.act_loading, false);
	}

	@Override
	protected void getData() {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		AppSession.Wid = dm.widthPixels;
		AppSession.Hei = dm.heightPixels;
		AppSession.Den = dm.density;
		PreferencesUtil.setTotalScreen(this, AppSession.Wid, AppSession.Hei,
				AppSession.Den);
	}

	@Override
	protected void findView() {
		vp_loading = (ViewPager) findViewById(R.id.vp_loading);
	}

	@Override
	protected void refreshView() {
		// 判断是否为第一次进入
		if (isFirst()) {
			// The flag is cleared as soon as the pager is shown, so the next launch takes the
			// delayed path even if this one is left before the last page.
			PreferencesUtil.setPreferences(this, "isFirst", false);
			VPagerFirstInAdapter vpAdapter = new VPagerFirstInAdapter(this);
			vp_loading.setAdapter(vpAdapter);
			vp_loading.setVisibility(View.VISIBLE);
			vpAdapter.setOnEnterListener(new OnCustomListener() {
				@Override
				public void onCustomerListener(View v, int position) {
					// Only the enter action reported for page index 2 moves on; other positions
					// are ignored.
					if (position == 2) {
						startActivity(LoginActivity.class);
						finish();
					}
				}
			});
		} else {
			// Waits 2000 ms, then opens login and finishes, so this screen does not stay on the
			// back stack.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					startActivity(LoginActivity.class);
					finish();
				}
			}, 2000);
		}
	}

	// 屏蔽返回键
	public void onBackPressed() {
	}

	private boolean isFirst() {

		return PreferencesUtil.getBooleanPreferences(this, "isFirst", true);
	}
}
