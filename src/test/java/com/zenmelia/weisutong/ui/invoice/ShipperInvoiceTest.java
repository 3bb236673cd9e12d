/*
 * Tests the shipper's goods detail screen. Offers are written straight into server.store, and the
 * detail is opened as the owner, whose mobile the offer rows compare. Accepting one offer creates
 * an order and notifies the carrier, and an offer above the remaining tonnage is then refused.
 * Tapping an offer row opens that carrier's ratings. The owner can change a fixed price but not to
 * nothing. Deleting goods removes their offers and drops them from both goods lists.
 */
package com.zenmelia.weisutong.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.WeiSuTongApplication;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.GoodsVo;
import com.zenmelia.weisutong.obj.OfferVo;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.center.CommentsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import server.Store;

/** The shipper's goods detail: offers, accepting one, the fixed price, deleting. */
public class ShipperInvoiceTest extends AppTest {

	@Test
	public void acceptingAnOfferMakesTheOrderAndTheRemainingWeightLimitsTheNext() {
		UserObj first = signIn("2");
		UserObj second = signIn("2");
		UserObj shipper = signIn("1");
		String goods = openGoods(shipper);
		// Both offers are pending, together 35 tons against the goods' 30.
		Map<String, Object> accepted = offer(goods, first, "20", "100");
		Map<String, Object> tooMuch = offer(goods, second, "15", "110");
		ShipperInvoiceActivity detail = open(goods);
		ListView offers = (ListView) detail.findViewById(R.id.lv_list);
		waitFor(() -> offers.getAdapter().getCount() == 2);
		// The offer count is shown in parentheses next to the list.
		assertEquals("(2)", ((TextView) detail.findViewById(R.id.tv_nums)).getText().toString());

		// Accepting the 20-ton offer leaves 10 tons and sets its offerStatus to "3" in the stored
		// map, which is polled directly.
		clickRow(offers, rowOf(offers, first), R.id.tv_chengjiao);
		waitFor(() -> "3".equals(accepted.get("offerStatus")));
		Map<String, Object> order = server.store.orders.get(0);
		assertEquals(goods, order.get("goodsId"));
		assertEquals(shipper.getTid(), order.get("shippers"));
		assertEquals(first.getTid(), order.get("bearer"));
		assertEquals("20", order.get("myweight"));
		assertEquals("100", order.get("myprePrice"));
		assertEquals("1", order.get("order_status"));
		assertTrue(hasMessage(first, "offer_pass_notify", goods));
		// The accepted row shows its state label once the list has reloaded.
		waitFor(() -> offers.getAdapter().getView(rowOf(offers, first), null, offers).findViewById(R.id.tv_state)
				.getVisibility() == View.VISIBLE);

		// The second offer's 15 tons exceed the 10 left, so it stays pending and no second order
		// is made.
		clickRow(offers, rowOf(offers, second), R.id.tv_chengjiao);
		waitFor(() -> "报价吨位超过了剩余吨位".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", tooMuch.get("offerStatus"));
		assertEquals(1, server.store.orders.stream().filter(o -> goods.equals(o.get("goodsId"))).count());

		// Tapping the row itself opens the ratings screen for that carrier's tid.
		clickRow(offers, rowOf(offers, second), R.id.ll_item);
		Intent ratings = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommentsActivity.class.getName(), ratings.getComponent().getClassName());
		assertEquals(second.getTid(), ratings.getStringExtra("data"));
	}

	@Test
	public void theOwnerChangesAFixedPriceButNotToNothing() {
		UserObj shipper = signIn("1");
		String goods = openGoods(shipper, "offerType", "2", "prePrice", "300");
		ShipperInvoiceActivity detail = open(goods);
		TextView edit = (TextView) detail.findViewById(R.id.tv_edit);
		waitFor(() -> "修改价格".equals(edit.getText().toString()));

		// An empty price is refused by the screen before any request.
		setPrice(detail, "");
		assertEquals("请填写价格", ShadowToast.getTextOfLatestToast());
		setPrice(detail, "350");
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("350", ((TextView) detail.findViewById(R.id.tv_perPrice)).getText().toString());
		// The new price is written both to the screen and to the stored goods.
		assertEquals("350", prePrice(goods));
	}

	@Test
	public void deletedGoodsLeaveEveryList() {
		UserObj carrier = signIn("2");
		UserObj shipper = signIn("1");
		String goods = openGoods(shipper);
		offer(goods, carrier, "10", "90");
		ShipperInvoiceActivity detail = open(goods);
		TextView delete = (TextView) detail.findViewById(R.id.tv_right);
		waitFor(() -> "删除".equals(delete.getText().toString()));
		click(detail, R.id.tv_right);
		waitFor(detail::isFinishing);
		assertEquals("删除货单成功", ShadowToast.getTextOfLatestToast());

		// Deleting removes the goods' offers, and neither the goods list nor the shipper's own
		// list returns the tid any longer.
		assertFalse(server.store.offers.stream().anyMatch(o -> goods.equals(o.get("goodsId"))));
		assertFalse(list("/wmt/goods/findGoodsList", shipper).contains(goods));
		assertFalse(list("/wmt/goods/findMyGoodsList", shipper).contains(goods));
	}

	/** A carrier's pending offer, put straight into the stand-in's offers. */
	private static Map<String, Object> offer(String goods, UserObj carrier, String weight, String price) {
		// Store.rec builds the record from key and value pairs; offerStatus "1" is pending and
		// createTime is the store's current time.
		Map<String, Object> offer = Store.rec("tid", server.store.newId(), "consumerId", carrier.getTid(), "goodsId", goods,
				"weight", weight, "prePrice", price, "offerStatus", "1", "createTime", Store.now());
		// The record is put at the front of the offers list.
		server.store.offers.add(0, offer);
		return offer;
	}

	/** Opens the goods detail as its owner (the logged-in user, whose mobile the offer rows compare). */
	private static ShipperInvoiceActivity open(String goods) {
		// The app's user name is set to the owner's mobile, found through the goods record's
		// consumerId and then that user's mobile.
		WeiSuTongApplication.getInstance().setUserName(
				(String) server.store.users.get(server.store.goods.stream().filter(g -> goods.equals(g.get("tid")))
						.findFirst().get().get("consumerId")).get("mobile"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShipperInvoiceActivity.class).putExtra("data", goods);
		return launch(ShipperInvoiceActivity.class, intent);
	}

	private static void setPrice(ShipperInvoiceActivity detail, String price) {
		click(detail, R.id.tv_edit);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_hint)).setText(price);
		// The positive button sends the typed price, and idling runs its handler and any toast.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String prePrice(String goods) {
		return (String) server.store.goods.stream().filter(g -> goods.equals(g.get("tid"))).findFirst().get().get("prePrice");
	}

	/**
	 * Throws AssertionError when no row belongs to the carrier, so a missing offer fails with its
	 * tid.
	 */
	private static int rowOf(ListView offers, UserObj carrier) {
		for (int i = 0; i < offers.getAdapter().getCount(); i++) {
			if (carrier.getTid().equals(((OfferVo) offers.getAdapter().getItem(i)).getConsumerId())) {
				return i;
			}
		}
		throw new AssertionError("no offer of " + carrier.getTid());
	}

	private static ArrayList<String> list(String path, UserObj user) {
		HashMap<String, String> form = auth(user);
		// A page size of 10000 brings back every goods record in one page, so absence from it
		// means the goods are gone.
		form.put("pageSize", "10000");
		ArrayList<String> ids = new ArrayList<String>();
		for (GoodsVo goods : call(path, form, new TypeToken<BaseModel<ArrayList<GoodsVo>>>() {
		}).getObject()) {
			ids.add(goods.getTid());
		}
		return ids;
	}
}
