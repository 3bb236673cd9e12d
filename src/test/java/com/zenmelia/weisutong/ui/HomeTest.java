/*
 * Drives the home screen against the test server. It covers the tabbed centre for each user type,
 * the goods and truck lists with their search screens, the certification gate before publishing,
 * and taps on goods rows. Data is set up through direct server calls or the server's store, a user
 * is signed in, and then HomeActivity is launched. The main looper is run until lists, badges or
 * toasts settle. Picker screens are chained with next and returnResult, so each result goes back
 * to the screen that opened it, in the order the app would get it.
 */
package com.zenmelia.weisutong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.CarOwnnerCallObj;
import com.zenmelia.weisutong.obj.GoodsVo;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.center.CheckCertificationActivity;
import com.zenmelia.weisutong.ui.center.MyWaybillActivity;
import com.zenmelia.weisutong.ui.fragment.CarFragment;
import com.zenmelia.weisutong.ui.fragment.HomeFragment;
import com.zenmelia.weisutong.ui.invoice.CarSearchActivity;
import com.zenmelia.weisutong.ui.invoice.FagActivity;
import com.zenmelia.weisutong.ui.invoice.IssueInvoiceActivity;
import com.zenmelia.weisutong.ui.invoice.SelectCarTypeActivity;
import com.zenmelia.weisutong.ui.invoice.SelectCityActivity;
import com.zenmelia.weisutong.ui.invoice.ShipperInvoiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import server.Store;

/** The home screen's tabs, goods and truck browsing, the certification gate and the pickers. */
public class HomeTest extends AppTest {

	/**
	 * A carrier (type 2) gets the car team entry in the third tab, no shipper manifest row, and a
	 * hidden publish button.
	 */
	@Test
	public void carrierLandsOnHomeWithTheCarrierCentre() {
		HomeActivity home = logIn(signIn("2"));
		click(home, R.id.ll_bottom3);
		assertNotNull(home.findViewById(R.id.my_carteam));
		assertNull(home.findViewById(R.id.rl_shipper_manifest));
		assertEquals(View.GONE, home.findViewById(R.id.iv_issue_invoice).getVisibility());
	}

	@Test
	public void shipperCentreCountsUnreadMessagesChecksTheVersionAndOpensItsGoods() {
		HomeActivity home = logIn(signIn("1"));
		// One unread audit notice is stored directly, so the centre's unread badge should read 1.
		server.store.notify(home.getUserData().getTid(), "audit_notify", "货单审核通过", "已通过", null);
		click(home, R.id.ll_bottom3);
		TextView unread = (TextView) home.findViewById(R.id.unreadLabel);
		// The count comes from a request answered on a background thread, so the test waits for
		// the badge to turn visible.
		waitFor(() -> unread.getVisibility() == View.VISIBLE);
		assertEquals("1", unread.getText().toString());
		assertNull(home.findViewById(R.id.my_carteam));

		click(home, R.id.versionCode);
		// The version check reports through a toast, and waiting on its text covers the request's
		// delay.
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		click(home, R.id.rl_shipper_manifest);
		assertTrue(next(home) instanceof MyWaybillActivity);
	}

	@Test
	public void publishedGoodsShowInTheGoodsListAndARouteFilterNarrowsIt() {
		UserObj shipper = signIn("1");
		// Two open goods that differ only in origin: the default from city 110100, and one from
		// city 130100 in province 130000.
		String beijing = openGoods(shipper);
		String hebei = openGoods(shipper, "fromProvinceId", "130000", "fromCityId", "130100");
		signIn("2");
		// The list loads for the carrier signed in last, since signIn replaces the app's logged-in
		// user.
		HomeActivity home = launch(HomeActivity.class);
		ListView goods = (ListView) home.findViewById(R.id.lv_list);
		waitFor(() -> ids(goods).contains(beijing) && ids(goods).contains(hebei));

		click(home, R.id.ll_search);
		Activity search = next(home);
		click(search, R.id.ll_startAddress);
		SelectCityActivity city = (SelectCityActivity) next(search);
		ListView places = (ListView) city.findViewById(R.id.lv_list);
		// Picking this city makes the search's origin 石家庄市, and the later check expects every row
		// to have origin city 130100.
		pickPlace(places, "河北省", "石家庄市");
		click(city, R.id.tv_right);
		// Results are handed back explicitly: first the picker's result to the search screen, then
		// the search's result to home.
		returnResult(search, city);
		assertEquals("石家庄市", ((TextView) search.findViewById(R.id.tv_startAddress)).getText().toString());
		click(search, R.id.tv_search);
		returnResult(home, search);

		// Once the Beijing goods are gone, the filtered reload has replaced the list, so each row
		// left can be checked.
		waitFor(() -> !ids(goods).contains(beijing));
		assertTrue(ids(goods).contains(hebei));
		for (int i = 0; i < goods.getAdapter().getCount(); i++) {
			assertEquals("130100", ((GoodsVo) goods.getAdapter().getItem(i)).getFromCityId());
		}
	}

	@Test
	public void goodsListLeavesTheEventBusWhenItsScreenCloses() {
		signIn("2");
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeFragment goods = fragment(controller.get(), HomeFragment.class);
		// Pausing, stopping and destroying the screen must unregister the goods fragment from the
		// default EventBus; otherwise the bus would keep the fragment after the screen is gone.
		controller.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(goods));
	}

	@Test
	public void cityPickerReturnsWholeProvincesAndCitiesAsPicked() {
		signIn("1");
		SelectCityActivity city = launch(SelectCityActivity.class);
		// Confirming with nothing picked shows a toast and leaves the picker open.
		click(city, R.id.tv_right);
		assertEquals("你还没选择城市", ShadowToast.getTextOfLatestToast());
		assertFalse(city.isFinishing());

		ListView places = (ListView) city.findViewById(R.id.lv_list);
		pickPlace(places, "河北省", "石家庄市");
		// Back goes from a province's city list to the province list, which pickPlace then waits
		// for before the next pick.
		city.onBackPressed();
		// the whole province replaces the city of it already picked
		pickPlace(places, "河北省", "全省");
		city.onBackPressed();
		pickPlace(places, "北京市", "北京市");
		click(city, R.id.tv_right);

		// Whole provinces come back in resultdatap and single cities in resultdatac. resultname
		// joins all the names with commas in pick order, so Hebei replaced by its whole province
		// and then Beijing gives 河北省,北京市.
		Intent result = shadowOf(city).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
		assertEquals("130000", result.getStringExtra("resultdatap"));
		assertEquals("110100", result.getStringExtra("resultdatac"));
		assertEquals("河北省,北京市", result.getStringExtra("resultname"));
	}

	@Test
	public void trucksAreFilteredByTypeAndSortedByRating() {
		// Three carriers are set up: two 冷藏车 trucks rated 4.5 and 3.0, and one 高栏车 rated 5.0 that
		// the type filter must drop.
		String good = truck("冷藏车", "4.5");
		String poor = truck("冷藏车", "3.0");
		String other = truck("高栏车", "5.0");
		signIn("1");
		HomeActivity home = launch(HomeActivity.class);
		click(home, R.id.ll_bottom2);
		View cars = fragment(home, CarFragment.class).getView();
		ListView list = (ListView) cars.findViewById(R.id.lv_list);
		waitFor(() -> ids(list).contains(other));
		// A row view is built from the adapter at that truck's position. The route shows province
		// names because the route was saved with empty city ids. The content joins truck type and
		// carSave as 高栏车,30吨.
		View truck = list.getAdapter().getView(ids(list).indexOf(other), null, list);
		assertEquals("河北省", text(truck, R.id.tv_startAddress));
		assertEquals("北京市", text(truck, R.id.tv_endAddress));
		assertEquals("高栏车,30吨", text(truck, R.id.tv_content));

		cars.findViewById(R.id.ll_search).performClick();
		CarSearchActivity search = (CarSearchActivity) next(home);
		click(search, R.id.ll_name);
		SelectCarTypeActivity types = (SelectCarTypeActivity) next(search);
		ListView names = (ListView) types.findViewById(R.id.lv_list);
		int row = indexOf(names, "冷藏车"::equals);
		// performItemClick takes the row view and position, and the row index is passed as the
		// item id as well.
		names.performItemClick(names.getAdapter().getView(row, null, names), row, row);
		click(types, R.id.tv_right);
		returnResult(search, types);
		// After tapping tv_drc2, the final check expects the 4.5 truck ahead of the 3.0 one.
		click(search, R.id.tv_drc2);
		click(search, R.id.tv_search);
		returnResult(home, search);

		waitFor(() -> !ids(list).contains(other));
		List<String> ids = ids(list);
		// good must be present and placed before poor.
		assertTrue(ids.indexOf(good) >= 0 && ids.indexOf(good) < ids.indexOf(poor));
	}

	@Test
	public void publishingNeedsACertifiedShipper() {
		signIn("1");
		HomeActivity home = launch(HomeActivity.class);
		click(home, R.id.iv_issue_invoice);
		// The uncertified shipper gets a dialog instead of the publish screen, and its confirm
		// button starts CheckCertificationActivity.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("用户实名信息未认证,无法发货", ((TextView) dialog.findViewById(R.id.tv_text)).getText().toString());
		dialog.findViewById(R.id.tv_sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CheckCertificationActivity.class.getName(), startedClass(home));

		UserObj certified = signIn("1");
		// certify changes only the server's store, so the newly launched home screen must reload
		// the user before the gate opens.
		certify(certified);
		home = launch(HomeActivity.class);
		// A separate variable is needed because home is reassigned and a lambda can capture only
		// effectively final locals.
		HomeActivity shown = home;
		waitFor(() -> shown.getUserData().getPersonAuthorized() != null);
		click(home, R.id.iv_issue_invoice);
		Intent publish = shadowOf(home).getNextStartedActivity();
		assertEquals(IssueInvoiceActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals("1", publish.getStringExtra("code"));
	}

	@Test
	public void aGoodsRowOpensTheCarrierOrTheShipperDetail() {
		UserObj shipper = signIn("1");
		String tid = openGoods(shipper, "fromProvinceId", "140000", "fromCityId", "140100");
		signIn("2");
		HomeActivity home = launch(HomeActivity.class);
		// For a carrier, the row opens FagActivity with the goods as a serialized
		// CarOwnnerCallObj. For a shipper, it opens ShipperInvoiceActivity with only the goods id.
		clickGoods(home, tid);
		Intent fag = shadowOf(home).getNextStartedActivity();
		assertEquals(FagActivity.class.getName(), fag.getComponent().getClassName());
		assertEquals(tid, ((CarOwnnerCallObj) fag.getSerializableExtra("data")).getTid());

		signIn("1");
		home = launch(HomeActivity.class);
		clickGoods(home, tid);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(ShipperInvoiceActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(tid, detail.getStringExtra("data"));
	}

	/** A carrier with an approved truck of the type and its rating, and a route from Hebei to Beijing saved as the route screen saves it; returns the route's id. */
	private static String truck(String carType, String rating) {
		// The rating and an approved truck (audioStatus 2) are written straight into the store.
		UserObj carrier = signIn("2");
		Map<String, Object> user = server.store.users.get(carrier.getTid());
		user.put("totalCommentRate", rating);
		user.put("carAuthorizedVo", Store.rec("audioStatus", "2", "carNumber", "冀A12345", "carType", carType, "carSave", "30"));
		HashMap<String, String> form = auth(carrier);
		form.put("fromProvinceId", "130000");
		// Empty city and district ids make the route cover whole provinces, which is why truck
		// rows show province names.
		form.put("fromCityId", "");
		form.put("fromDistinctId", "");
		form.put("toProvinceId", "110000");
		form.put("toCityId", "");
		form.put("toDistinctId", "");
		assertEquals(1, call("/wmt/addressbook/createConstantTransportLine", form, new TypeToken<BaseModel<Object>>() {
		}).getCode());
		// Routes are matched by consumerId, and their id sits under tId, not tid as for goods.
		return (String) server.store.lines.stream().filter(l -> carrier.getTid().equals(l.get("consumerId"))).findFirst().get()
				.get("tId");
	}

	/** In the city picker: taps the province, waits for its cities, taps the city (or "全省"). */
	private static void pickPlace(ListView places, String province, String city) {
		// Provinces load asynchronously, so the list is polled until the province row exists.
		waitFor(() -> indexOf(places, p -> p.toString().equals(province)) >= 0);
		clickRow(places, indexOf(places, p -> p.toString().equals(province)), R.id.ll_area);
		// The city list is recognised by 全省 at row 0, which also shows the province tap has taken
		// effect before the city is looked up.
		waitFor(() -> indexOf(places, c -> c.toString().equals("全省")) == 0);
		clickRow(places, indexOf(places, c -> c.toString().equals(city)), R.id.ll_area);
	}

	private static void clickGoods(HomeActivity home, String tid) {
		ListView goods = (ListView) home.findViewById(R.id.lv_list);
		// clickRow builds a fresh row view from the adapter and clicks it, so no layout pass is
		// needed.
		waitFor(() -> ids(goods).contains(tid));
		clickRow(goods, ids(goods).indexOf(tid), R.id.ll_item);
	}

	/** Position of the first row whose item (or its name) passes. */
	private static int indexOf(ListView list, Predicate<String> test) {
		// A null adapter counts as no rows, so waitFor can poll before the list is set up.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			// Rows hold either plain strings or objects whose getName is read by reflection.
			String name = item instanceof String ? (String) item : nameOf(item);
			if (test.test(name)) {
				return i;
			}
		}
		// Returns -1 when no row passes; pickPlace waits for a match before using the index.
		return -1;
	}

	private static String nameOf(Object item) {
		try {
			return (String) item.getClass().getMethod("getName").invoke(item);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static String startedClass(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}
}
