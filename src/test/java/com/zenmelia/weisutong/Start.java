package com.zenmelia.weisutong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (the README's start command, not part of the test run): the host's part only.
 * Starts the manifest's launcher activity against the server stand-in, lets the app's timers run,
 * starts each activity the app asks for, and prints every screen reached with its texts, saving a
 * PNG of it under target/screens/. A guide that waits for the user's tap on its last page gets it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher activity comes from the manifest, not from a name given here.
		Activity screen = launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		// Stops after ten screens, or as soon as a screen starts nothing.
		for (int n = 1; screen != null && n <= 10; n++) {
			show(screen, n);
			Intent started = null;
			// Each round advances the main looper by 100 ms and sleeps 10 ms of real time for
			// background requests. That gives a screen about 10 s of looper time.
			for (int i = 0; i < 100 && started == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(10);
				started = shadowOf(screen).getNextStartedActivity();
				// Done once, halfway through, so screens on a timer get to move on by themselves
				// first.
				if (started == null && i == 50) {
					tapLastGuidePage(screen.getWindow().getDecorView());
				}
			}
			screen = started == null ? null : launch(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
		}
	}

	private static void tapLastGuidePage(View view) {
		if (view instanceof ViewPager) {
			ViewPager pager = (ViewPager) view;
			// Jumps straight to the last page, without a smooth scroll.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (pager.getChildAt(i).hasOnClickListeners()) {
					pager.getChildAt(i).performClick();
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				tapLastGuidePage(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void show(Activity screen, int n) throws Exception {
		View root = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== screen " + n + ": " + screen.getClass().getName() + texts);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The third screen being LoginActivity gives "target/screens/3-LoginActivity.png".
		File file = new File("target/screens/" + n + "-" + screen.getClass().getSimpleName() + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden view prints nothing, and neither does anything under it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n   ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
