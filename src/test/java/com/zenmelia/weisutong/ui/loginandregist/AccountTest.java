package com.zenmelia.weisutong.ui.loginandregist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.HomeActivity;
import com.zenmelia.weisutong.ui.center.FagPersonalActivity;
import com.zenmelia.weisutong.ui.charmsg.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Registering, logging in, resetting the password and the forced logout, through the screens against the stand-in. */
public class AccountTest extends AppTest {

	@Before
	public void noCountdownLeftOver() {
		// the countdown flags are static and a test's screens are never destroyed
		RegistActivity.iscount = false;
		ForgetPasswordActivity.iscount = false;
	}

	@Test
	public void registerAShipperThroughTheScreens() {
		// codeFor runs before toSelectType so the code typed in is the one the store holds;
		// toSelectType types the same mobile again.
		String mobile = newMobile();
		RegistActivity regist = (RegistActivity) openRegist();
		SelectAccountTypeActivity select = (SelectAccountTypeActivity) toSelectType(regist, mobile, codeFor(regist, mobile));
		// Choosing the shipper image is what sends the registration, so the wrong-code test gets
		// its error only at this click; the guide overlay turns visible once the reply has
		// arrived.
		click(select, R.id.iv_shipper);
		waitFor(() -> select.findViewById(R.id.fl_guide).getVisibility() == View.VISIBLE);

		UserObj user = select.getUserData();
		// The shipper choice is stored as type "1".
		assertEquals("1", server.store.userByMobile(mobile).get("type"));
		assertEquals(server.store.userByMobile(mobile).get("token"), user.getToken());
		assertEquals(user.getTid(), JPushInterface.getAlias());
		click(select, R.id.tv_guidetg);
		assertStarted(select, HomeActivity.class);
		assertTrue(regist.isFinishing() && select.isFinishing());
	}

	@Test
	public void aCodeIsNotSentAgainWhileCountingDown() {
		Activity regist = openRegist();
		String mobile = newMobile();
		String code = codeFor(regist, mobile);
		TextView getcode = (TextView) regist.findViewById(R.id.tv_getcode);
		// codeFor returns only after the button is disabled, so the countdown text is already
		// showing.
		assertFalse(getcode.isEnabled());
		assertTrue(getcode.getText().toString().endsWith("秒后重新获取"));
		// A click during the countdown issues no new code, so the store's code for this mobile
		// stays the same.
		click(regist, R.id.tv_getcode);
		assertEquals(code, server.store.codeFor(mobile));

		Activity forget = launch(ForgetPasswordActivity.class);
		// The forgotten-password screen is given a mobile that signIn has already registered.
		String forgetMobile = signIn("1").getMobile();
		code = codeFor(forget, forgetMobile);
		click(forget, R.id.tv_getcode);
		assertEquals(code, server.store.codeFor(forgetMobile));
	}

	@Test
	public void registrationFailuresShowTheServerMessage() {
		Activity regist = openRegist();
		type(regist, R.id.et_regist_username, signIn("1").getMobile());
		click(regist, R.id.tv_getcode);
		waitForToast("该手机号已注册");
		// No countdown starts after a rejected request, so the button is still enabled.
		assertTrue(regist.findViewById(R.id.tv_getcode).isEnabled());

		String mobile = newMobile();
		// Picks a code that cannot match the one sent: "000000", or "111111" if "000000" happens
		// to be the real code.
		String wrong = codeFor(regist, mobile).equals("000000") ? "111111" : "000000";
		Activity select = toSelectType(regist, mobile, wrong);
		click(select, R.id.iv_shipper);
		waitForToast("验证码错误");
		// The rejected registration creates no user, and the guide overlay stays hidden.
		assertNull(server.store.userByMobile(mobile));
		assertEquals(View.GONE, select.findViewById(R.id.fl_guide).getVisibility());
	}

	@Test
	public void logInOpensHome() {
		String mobile = signIn("1").getMobile();
		// This relies on abc123 being the password of the account signIn gives; the stale-token
		// test uses the same password.
		LoginActivity login = logIn(mobile, "abc123");
		waitFor(() -> login.isFinishing());
		assertStarted(login, HomeActivity.class);
		// Each login stores a fresh token on the record, so a match shows the screen kept the
		// token from this login.
		assertEquals(server.store.userByMobile(mobile).get("token"), login.getUserData().getToken());
	}

	@Test
	public void aWrongPasswordShowsTheServerMessage() {
		LoginActivity login = logIn(signIn("1").getMobile(), "wrong123");
		waitForToast("手机号或密码错误");
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void resetThePassword() {
		String mobile = signIn("1").getMobile();
		Activity forget = openFromLogin(R.id.main_forget);
		String code = codeFor(forget, mobile);
		type(forget, R.id.et_forPwd_identifying_code, code);
		type(forget, R.id.et_forPwd_password, "new456");
		type(forget, R.id.et_forPwd_repassword, "new456");
		click(forget, R.id.tv_forPwd_chang_password);
		waitForToast("密码重置成功");
		assertTrue(forget.isFinishing());
		assertEquals("new456", server.store.userByMobile(mobile).get("password"));
	}

	@Test
	public void aStaleTokenSendsTheUserToLoginAndClosesTheOpenScreens() {
		UserObj user = signIn("2");
		ChatActivity chat = launch(ChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", newMobile()));
		// the same account logs in elsewhere, which makes the app's token stale
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("mobile", user.getMobile());
		form.put("password", "abc123");
		// The login goes straight to the server without any screen, so the app's saved user keeps
		// the old token.
		call("/wmt/nologinConsumer/login", form, new TypeToken<BaseModel<UserObj>>() {
		});
		// Opening this screen brings up the stale-token toast, after which the screen finishes
		// itself and starts LoginActivity.
		Activity personal = launch(FagPersonalActivity.class);
		waitForToast("你的帐号已在别处登录，请重新登录");
		assertTrue(personal.isFinishing());
		// the finish-all broadcast closes the other open screens
		assertTrue(chat.isFinishing());
		assertStarted(personal, LoginActivity.class);
	}

	private Activity openRegist() {
		return openFromLogin(R.id.main_regist);
	}

	/** Clicks a link of the login screen and opens what it asked for. */
	private Activity openFromLogin(int link) {
		LoginActivity login = launch(LoginActivity.class);
		click(login, link);
		// next gives the activity that the click started.
		return next(login);
	}

	/** Types the mobile, asks for a code and returns the code the stand-in sent. */
	private String codeFor(Activity activity, String mobile) {
		// Any activity other than RegistActivity is treated as the forgotten-password screen,
		// whose mobile field has a different id.
		int mobileField = activity instanceof RegistActivity ? R.id.et_regist_username : R.id.et_forPwd_username;
		type(activity, mobileField, mobile);
		// The current code is read first so the wait below can tell a newly issued code from one
		// left over from an earlier request.
		String old = server.store.codeFor(mobile);
		click(activity, R.id.tv_getcode);
		// Waiting for the button to be disabled as well makes sure the reply reached the screen
		// and the countdown began, not only that the store changed.
		waitFor(() -> server.store.codeFor(mobile) != null && !server.store.codeFor(mobile).equals(old)
				&& !activity.findViewById(R.id.tv_getcode).isEnabled());
		return server.store.codeFor(mobile);
	}

	private Activity toSelectType(Activity regist, String mobile, String code) {
		type(regist, R.id.et_regist_username, mobile);
		type(regist, R.id.et_regist_identifying_code, code);
		type(regist, R.id.et_regist_password, "abc123");
		click(regist, R.id.tv_regist);
		// The select screen opens even with a wrong code; the code is checked only when an account
		// type is chosen.
		return next(regist);
	}

	private LoginActivity logIn(String mobile, String password) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.et_login_username, mobile);
		type(login, R.id.et_login_password, password);
		click(login, R.id.tv_login);
		return login;
	}

	private static void waitForToast(String text) {
		// Waits until the most recent toast has exactly this text.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void assertStarted(Activity from, Class<?> cls) {
		// getNextStartedActivity removes the intent from Robolectric's queue, so each started
		// activity can be checked only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
	}
}
