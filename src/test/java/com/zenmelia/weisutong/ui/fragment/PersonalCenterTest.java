/*
 * Robolectric tests that drive the personal-centre tab of the home screen against a test server
 * whose shared store holds the latest version record and the files it serves. Each test signs in,
 * launches HomeActivity, switches to the tab, clicks a view and then checks the result: an upgrade
 * dialog and download, a toast, a return to login, or a dial intent. The store is always accessed
 * under its own lock, and any test that raises the version relies on the reset after it.
 */
package com.zenmelia.weisutong.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.service.UpdateAppService;
import com.zenmelia.weisutong.ui.HomeActivity;
import com.zenmelia.weisutong.ui.center.CheckCertificationActivity;
import com.zenmelia.weisutong.ui.loginandregist.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class PersonalCenterTest extends AppTest {

	/**
	 * Runs after every test and puts the version back to code 1, "1.0", so sameVersionIsUpToDate
	 * sees no upgrade whatever ran before it.
	 */
	@After
	public void sameVersionAgain() {
		synchronized (server.store) {
			server.store.version.put("versionCode", 1);
			server.store.version.put("appVersion", "1.0");
		}
	}

	@Test
	public void newerVersionIsOfferedAndDownloaded() throws Exception {
		// Code 2 is above the code 1 the app compares against, so the check offers an upgrade.
		synchronized (server.store) {
			server.store.version.put("versionCode", 2);
			server.store.version.put("appVersion", "1.1");
		}
		signIn("2");
		HomeActivity home = launch(HomeActivity.class);
		personalCentre(home).findViewById(R.id.versionCode).performClick();
		// The check answers asynchronously, so this waits until the latest dialog has the version
		// field instead of reading it at once.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvVersionNumber) != null);
		Dialog upgrade = ShadowDialog.getLatestDialog();
		assertEquals("1.1", ((TextView) upgrade.findViewById(R.id.tvVersionNumber)).getText().toString());
		// 新版本信息保存在本地数据库
		try (Cursor saved = SQLiteDatabase.openDatabase(home.getDatabasePath("weisutong.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY).rawQuery("SELECT versionCode FROM app_info", null)) {
			// Exactly one row must exist, and it holds the new code 2 served above.
			assertEquals(1, saved.getCount());
			saved.moveToFirst();
			assertEquals(2, saved.getInt(0));
		}
		upgrade.findViewById(R.id.btnVersionInstall).performClick();

		// Robolectric only records started services, so the test builds UpdateAppService from the
		// captured intent and starts it itself.
		Intent start = shadowOf(home).getNextStartedService();
		assertEquals(UpdateAppService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(UpdateAppService.class, start).create().startCommand(0, 1);
		// The download is complete once the service starts an installer activity on the
		// application context.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file handed to the installer must match the server's apk byte for byte.
		synchronized (server.store) {
			assertArrayEquals(server.store.files.get("apk/weisutong.apk"),
					Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		}
	}

	@Test
	public void sameVersionIsUpToDate() {
		signIn("1");
		HomeActivity home = launch(HomeActivity.class);
		personalCentre(home).findViewById(R.id.versionCode).performClick();
		// sameVersionAgain has reset the server to code 1, so only the "already latest" toast is
		// expected.
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void logoutReturnsToLogin() {
		signIn("1");
		HomeActivity home = launch(HomeActivity.class);
		personalCentre(home).findViewById(R.id.tv_right).performClick();
		// Confirms the logout prompt.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
		waitFor(home::isFinishing);
		assertNull(home.getUserData());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void customerServiceIsDialledAtTheNumberShown() {
		signIn("2");
		HomeActivity home = launch(HomeActivity.class);
		personalCentre(home).findViewById(R.id.system_tell).performClick();
		assertDialsShownNumber(home);
		// The same dial dialog is checked on the certification screen as well as the tab.
		CheckCertificationActivity check = launch(CheckCertificationActivity.class);
		click(check, R.id.ll_right);
		assertDialsShownNumber(check);
	}

	private static void assertDialsShownNumber(Activity activity) {
		Dialog tell = ShadowDialog.getLatestDialog();
		String shown = ((TextView) tell.findViewById(R.id.tv_phone)).getText().toString();
		tell.findViewById(R.id.tv_sure).performClick();
		// The confirm click posts work to the main looper, so it runs here before the started
		// activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("tel:" + shown, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/** 切到个人中心标签，返回其视图（车主、货主各自的个人中心） */
	private static View personalCentre(HomeActivity home) {
		click(home, R.id.ll_bottom3);
		return fragment(home, PersonalCenterFragment.class).getView();
	}
}
