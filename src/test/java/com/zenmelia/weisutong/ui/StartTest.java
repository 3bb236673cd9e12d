/*
 * Follows the launch path from the splash screen. On a first run it goes through a three-page
 * guide to login, and once isFirst is false and a user is stored it goes straight to home. Each
 * test idles the main looper for three seconds so the splash's delayed start fires before the
 * started activity is read.
 */
package com.zenmelia.weisutong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.ui.loginandregist.LoginActivity;
import com.zenmelia.weisutong.util.PreferencesUtil;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTest {

	@Test
	public void firstRunGoesThroughTheGuideToLogin() {
		SplashActivity splash = launch(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity guide = next(splash);
		assertTrue(guide instanceof LoadingActivity);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_loading);
		assertEquals(3, pager.getAdapter().getCount());
		((View) pager.getAdapter().instantiateItem(pager, 2)).performClick();
		assertTrue(next(guide) instanceof LoginActivity);
	}

	@Test
	public void laterRunGoesFromSplashToHome() {
		signIn("1");
		// Any launched activity serves here as the Context the preference is written through.
		PreferencesUtil.setPreferences(launch(LoginActivity.class), "isFirst", false);
		SplashActivity splash = launch(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(next(splash) instanceof HomeActivity);
	}
}
