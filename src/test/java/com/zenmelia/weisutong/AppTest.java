package com.zenmelia.weisutong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.net.HttpUtil;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.HomeActivity;
import com.zenmelia.weisutong.ui.loginandregist.LoginActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.Server;
import server.Store;

/** Tests run the app under Robolectric against the server stand-in, started once per class loader. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Static, so every test class shares this one server, and it is started when AppTest
	 * initializes, before any test method runs.
	 */
	protected static final Server server = startServer();
	private static int mobiles = 0;

	private static Server startServer() {
		try {
			Server s = new Server();
			System.setProperty("weisutong.host", "http://127.0.0.1:" + s.start(0));
			return s;
		} catch (Exception e) {
			// A static initializer cannot throw checked exceptions; wrapping them makes class
			// initialization fail, so every test of the class errors.
			throw new RuntimeException(e);
		}
	}

	/** A mobile number no other test uses. */
	protected static synchronized String newMobile() {
		// The pid's last four digits keep concurrent processes apart when their pids differ mod
		// 10000, and the counter keeps this process's calls apart. For example, pid 123456 on the
		// third call gives "13934560003". Past 9999 the counter lengthens the number.
		return String.format("139%04d%04d", ProcessHandle.current().pid() % 10000, ++mobiles);
	}

	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** Starts the activity that {@code from} asked for, as the system would. */
	@SuppressWarnings("unchecked")
	protected static Activity next(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// taken only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		try {
			// The same intent is passed on, so its extras reach the new activity and returnResult
			// can match it to the caller's request.
			return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until the condition holds (requests answer on background threads). */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten seconds of wall time, then the test fails.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Idling first runs what background requests have posted, so a condition that already
			// holds returns without a sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// Gives request threads time to post their answers.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Runs whatever the click posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Calls the stand-in directly, as the app's HttpUtil does. */
	protected static <T> BaseModel<T> call(String path, HashMap<String, String> form, TypeToken<BaseModel<T>> type) {
		// A path of "/wmt/goods/publishGoods" is posted to HOST +
		// "/service/wmt/goods/publishGoods?". The TypeToken carries the generic payload type,
		// which a class literal cannot.
		return new Gson().fromJson(HttpUtil.httpPost(InterfaceFinals.HOST + "/service" + path + "?", form), type.getType());
	}

	/** Registers a user of the type ("1" shipper, "2" carrier) on the stand-in and keeps it as the app's logged-in user. */
	protected static UserObj signIn(String type) {
		String mobile = newMobile();
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("mobile", mobile);
		// Must come first: it makes the server hold a code for this mobile. The code is then read
		// from the server's store, not from the response.
		call("/wmt/nologinConsumer/getRegistCode", form, new TypeToken<BaseModel<Object>>() {
		});
		form.put("code", server.store.codeFor(mobile));
		// logIn types this same password, so users made here can log in.
		form.put("password", "abc123");
		form.put("type", type);
		UserObj user = call("/wmt/nologinConsumer/regist", form, new TypeToken<BaseModel<UserObj>>() {
		}).getObject();
		as(user);
		return user;
	}

	/** Makes the user the app's logged-in user. */
	protected static void as(UserObj user) {
		BaseActivity.setUserData(RuntimeEnvironment.getApplication(), user);
	}

	/** Logs the user in through the login screen and returns the home screen it opens. */
	protected static HomeActivity logIn(UserObj user) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.et_login_username, user.getMobile());
		type(login, R.id.et_login_password, "abc123");
		click(login, R.id.tv_login);
		// The login screen finishes itself once its request succeeds, so this also waits for the
		// request.
		waitFor(login::isFinishing);
		// A login that opens any screen other than home fails this cast.
		return (HomeActivity) next(login);
	}

	/** A form holding the user's consumerId and token. */
	protected static HashMap<String, String> auth(UserObj user) {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("consumerId", user.getTid());
		form.put("token", user.getToken());
		return form;
	}

	/** Publishes goods of the shipper on the stand-in: 30 t of 煤炭 from Beijing to Shanghai at a negotiable price, but for the given key/value pairs; returns its id. */
	protected static String publishGoods(UserObj shipper, String... fields) {
		// Keys in fields override these defaults. An odd number of fields throws
		// ArrayIndexOutOfBoundsException on the last key.
		HashMap<String, String> form = auth(shipper);
		form.put("fromProvinceId", "110000");
		form.put("fromCityId", "110100");
		form.put("fromDistinctId", "0");
		form.put("fromAddress", "一号路");
		form.put("toProvinceId", "310000");
		form.put("toCityId", "310100");
		form.put("toDistinctId", "0");
		form.put("toAddress", "二号路");
		form.put("name", "煤炭");
		form.put("carType", "高栏车");
		form.put("weight", "30");
		form.put("offerType", "1");
		form.put("carTime", "2026-12-20");
		form.put("precent", "2");
		form.put("remark", "");
		form.put("balanceType", "货到付款");
		form.put("payType", "电汇");
		for (int i = 0; i < fields.length; i += 2) {
			form.put(fields[i], fields[i + 1]);
		}
		assertEquals(1, call("/wmt/goods/publishGoods", form, new TypeToken<BaseModel<Object>>() {
		}).getCode());
		// The id is taken from the first goods in the store's list.
		return (String) server.store.goods.get(0).get("tid");
	}

	/** Publishes goods as {@link #publishGoods} does and passes its review. */
	protected static String openGoods(UserObj shipper, String... fields) {
		String tid = publishGoods(shipper, fields);
		server.review("goods", tid, true, null);
		return tid;
	}

	protected static boolean hasMessage(UserObj user, String type, String mark) {
		// consumerId, type and mark must all match; the user's tid, type and mark must not be
		// null.
		return server.store.messages.stream().anyMatch(m -> user.getTid().equals(m.get("consumerId"))
				&& type.equals(m.get("type")) && mark.equals(m.get("mark")));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps the view of the id in the list's row at the position. */
	protected static void clickRow(ListView list, int position, int id) {
		// A null convertView makes the adapter build a fresh row rather than reuse the one on
		// screen; the listeners it sets are what get clicked.
		list.getAdapter().getView(position, null, list).findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The ids (getTid) of the list's items, in order. */
	protected static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			try {
				ids.add((String) item.getClass().getMethod("getTid").invoke(item));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return ids;
	}

	/** The activity's fragment of the class. */
	protected static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
		}
		throw new AssertionError("no " + cls.getSimpleName());
	}

	/** Hands the result the opened screen finished with back to the screen that asked for it. */
	protected static void returnResult(Activity caller, Activity opened) {
		assertTrue(opened.isFinishing());
		// The request code is found through the opened screen's intent, so this works only when
		// opened was launched with the very intent caller started, as next does.
		shadowOf(caller).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the request's progress dialog has closed. */
	protected static void waitIdle() {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// No dialog at all also counts as closed; only the latest dialog is checked.
			return d == null || !d.isShowing();
		});
	}

	@After
	public void closeDialogs() {
		// Closes every dialog a test left open, then runs the work their dismissal posted.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Gives the user a passed personal certification on the stand-in, as its review would. */
	protected static void certify(UserObj user) {
		// Changed under the store's lock, the same lock CertificationTest takes for its reads.
		synchronized (server.store) {
			server.store.users.get(user.getTid()).put("personAuthorized",
					Store.rec("tid", server.store.newId(), "audioStatus", "2", "name", "张三"));
		}
	}
}
