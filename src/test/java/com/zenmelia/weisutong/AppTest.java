package com.zenmelia.weisutong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.net.HttpUtil;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.UserObj;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import server.Server;

/** Tests run the app under Robolectric against the server stand-in, started once per class loader. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final Server server = startServer();
	private static int mobiles = 0;

	private static Server startServer() {
		try {
			Server s = new Server();
			System.setProperty("weisutong.host", "http://127.0.0.1:" + s.start(0));
			return s;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A mobile number no other test uses. */
	protected static synchronized String newMobile() {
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
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
		try {
			return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper until the condition holds (requests answer on background threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Calls the stand-in directly, as the app's HttpUtil does. */
	protected static <T> BaseModel<T> call(String path, HashMap<String, String> form, TypeToken<BaseModel<T>> type) {
		return new Gson().fromJson(HttpUtil.httpPost(InterfaceFinals.HOST + "/service" + path + "?", form), type.getType());
	}

	/** Registers a user of the type ("1" shipper, "2" carrier) on the stand-in and keeps it as the app's logged-in user. */
	protected static UserObj signIn(String type) {
		String mobile = newMobile();
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("mobile", mobile);
		call("/wmt/nologinConsumer/getRegistCode", form, new TypeToken<BaseModel<Object>>() {
		});
		form.put("code", server.store.codeFor(mobile));
		form.put("password", "abc123");
		form.put("type", type);
		UserObj user = call("/wmt/nologinConsumer/regist", form, new TypeToken<BaseModel<UserObj>>() {
		}).getObject();
		BaseActivity.setUserData(RuntimeEnvironment.getApplication(), user);
		return user;
	}

	/** Publishes goods of the shipper from the province and city to Shanghai on the stand-in and passes its review; returns its id. */
	protected static String openGoods(UserObj shipper, String provinceId, String cityId, String name) {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("consumerId", shipper.getTid());
		form.put("token", shipper.getToken());
		form.put("fromProvinceId", provinceId);
		form.put("fromCityId", cityId);
		form.put("fromDistinctId", "0");
		form.put("fromAddress", "一号路");
		form.put("toProvinceId", "310000");
		form.put("toCityId", "310100");
		form.put("toDistinctId", "0");
		form.put("toAddress", "二号路");
		form.put("name", name);
		form.put("carType", "高栏车");
		form.put("weight", "30");
		form.put("offerType", "1");
		form.put("carTime", "2026-12-20");
		form.put("precent", "2");
		form.put("remark", "");
		form.put("balanceType", "货到付款");
		form.put("payType", "电汇");
		assertEquals(1, call("/wmt/goods/publishGoods", form, new TypeToken<BaseModel<Object>>() {
		}).getCode());
		String tid = (String) server.store.goods.get(0).get("tid");
		server.review("goods", tid, true, null);
		return tid;
	}
}
