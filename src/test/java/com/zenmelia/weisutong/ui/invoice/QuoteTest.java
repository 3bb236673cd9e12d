/*
 * Covers a carrier quoting on goods and what the shipper and carrier see afterwards. openGoods
 * creates goods as the shipper. carrier() then registers a certified carrier and makes it the
 * app's user, so FagActivity acts for that carrier until as(shipper) switches back. Open quotes
 * land in MyQuoteActivity and notify the shipper. Fixed-price quotes become orders at once and
 * reduce the goods' remaining tonnage, which both the screen and the server check. Requoting
 * replaces the old offer, swipe delete withdraws only pending offers, and calling the shipper is
 * dialled and reported. The offer helper posts straight to the API to set up state without the
 * screens.
 */
package com.zenmelia.weisutong.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.CarOwnnerCallObj;
import com.zenmelia.weisutong.obj.OfferVo;
import com.zenmelia.weisutong.obj.OrdersVo;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.center.ContractTermsActivity;
import com.zenmelia.weisutong.ui.center.MyQuoteActivity;
import com.zenmelia.weisutong.ui.fagorder.FagOrderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.Store;


/** Carriers quote on goods (FagActivity, MyQuoteActivity) and the shipper sees the quotes. */
public class QuoteTest extends AppTest {

	@Test
	public void carriersQuoteIsSeenByTheShipper() {
		UserObj shipper = signIn("1");
		String goods = openGoods(shipper);
		UserObj carrier = carrier();
		FagActivity fag = open(goods);
		Dialog dialog = quoteDialog(fag);
		// the terms link of the dialog opens the contract terms
		dialog.findViewById(R.id.tv_ht).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(next(fag) instanceof ContractTermsActivity);

		submit(dialog, "12", "150");
		// Submitting is asynchronous: the screen starts the next activity only after the server
		// replies, so the wait is on that start.
		waitFor(() -> shadowOf(fag).peekNextStartedActivity() != null);
		assertEquals("已提交报价，待卖家确认", ShadowToast.getTextOfLatestToast());
		Activity quotes = next(fag);
		assertTrue(quotes instanceof MyQuoteActivity);
		ListView list = (ListView) quotes.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		TextView price = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_price);
		// A price of 150 is shown with two decimals and a per-ton unit: 150.00.
		assertEquals("150.00元/吨", price.getText().toString());

		as(shipper);
		ShipperInvoiceActivity detail = launch(ShipperInvoiceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShipperInvoiceActivity.class).putExtra("data", goods));
		ListView offers = (ListView) detail.findViewById(R.id.lv_list);
		waitFor(() -> offers.getAdapter().getCount() == 1);
		OfferVo offer = (OfferVo) offers.getAdapter().getItem(0);
		assertEquals(carrier.getTid(), offer.getConsumerId());
		assertEquals("12", offer.getWeight());
		assertTrue(hasMessage(shipper, "offer_notify", goods));
	}

	@Test
	public void aFixedPriceQuoteBecomesAnOrderAtOnce() {
		UserObj shipper = signIn("1");
		// offerType "2" with prePrice "100" makes the goods fixed-price, so the dialog fills in
		// 100 and disables the price field.
		String goods = openGoods(shipper, "offerType", "2", "prePrice", "100");
		UserObj carrier = carrier();
		FagActivity fag = open(goods);
		Dialog dialog = quoteDialog(fag);
		TextView price = (TextView) dialog.findViewById(R.id.et_price);
		assertEquals("100", price.getText().toString());
		assertFalse(price.isEnabled());
		// No price is given, so the prefilled fixed price is the one submitted.
		submit(dialog, "20", null);
		waitFor(() -> shadowOf(fag).peekNextStartedActivity() != null);
		assertEquals("订单已提交，待卖家确认", ShadowToast.getTextOfLatestToast());

		Activity orders = next(fag);
		assertTrue(orders instanceof FagOrderActivity);
		ListView list = (ListView) orders.findViewById(R.id.lv_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		OrdersVo order = (OrdersVo) list.getAdapter().getItem(0);
		assertEquals("1", order.getOrder_status());
		assertEquals("20", order.getMyweight());
		assertEquals(shipper.getTid(), order.getShippers());
		assertEquals(carrier.getTid(), order.getBearer());
		// Taking 20 tons through the order sets the goods' sendWeight to 20.
		assertEquals("20", goodsRecord(goods).get("sendWeight"));
	}

	@Test
	public void aPassedCompanyCertificationQuotesWhileThePersonalOneIsPending() {
		UserObj shipper = signIn("1");
		String goods = openGoods(shipper);
		UserObj carrier = signIn("2");
		// Both certification records of the carrier are replaced while holding the store's
		// monitor: the personal one with audioStatus "0", the company one with "2".
		synchronized (server.store) {
			Map<String, Object> user = server.store.users.get(carrier.getTid());
			user.put("personAuthorized", Store.rec("tid", server.store.newId(), "audioStatus", "0", "name", "张三"));
			user.put("companyAuthorizedVo", Store.rec("tid", server.store.newId(), "audioStatus", "2", "name", "顺达物流"));
		}
		FagActivity fag = open(goods);
		submit(quoteDialog(fag), "12", "150");
		waitFor(() -> shadowOf(fag).peekNextStartedActivity() != null);
		assertEquals("已提交报价，待卖家确认", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aQuoteBeyondTheRemainingTonnageIsRefused() {
		UserObj shipper = signIn("1");
		String goods = openGoods(shipper, "offerType", "2", "prePrice", "100");
		carrier();
		FagActivity fag = open(goods);
		// more than the goods' weight: the screen refuses without asking the server
		submit(quoteDialog(fag), "31", null);
		assertEquals("车主不可以超过剩余吨位接单", ShadowToast.getTextOfLatestToast());
		assertTrue(server.store.orders.stream().noneMatch(o -> goods.equals(o.get("goodsId"))));

		// another carrier has taken 20 of the 30 tons meanwhile: the server refuses 15
		UserObj other = carrier();
		assertEquals(1, offer(other, goods, "20", "100").getCode());
		carrier();
		FagActivity late = open(goods);
		submit(quoteDialog(late), "15", null);
		// The same text was toasted earlier, so the toast count above one is what shows a new
		// refusal arrived.
		waitFor(() -> "车主不可以超过剩余吨位接单".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() > 1);
		assertNull(shadowOf(late).peekNextStartedActivity());
		// The refused offer changes nothing: sendWeight stays at the 20 tons of the first order.
		assertEquals("20", goodsRecord(goods).get("sendWeight"));
	}

	@Test
	public void requoteFromMyQuotesWithdrawsTheOldOfferFirst() {
		UserObj shipper = signIn("1");
		String goods = openGoods(shipper);
		UserObj carrier = carrier();
		offer(carrier, goods, "10", "120");
		MyQuoteActivity quotes = launch(MyQuoteActivity.class);
		ListView list = (ListView) quotes.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		TextView state = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_state);
		// A pending offer's state label is the requote button.
		assertEquals("重新报价", state.getText().toString());
		state.performClick();
		FagActivity fag = (FagActivity) next(quotes);
		waitFor(() -> "煤炭".equals(((TextView) fag.findViewById(R.id.tv_name)).getText().toString()));
		submit(quoteDialog(fag), "8", "110");
		waitFor(() -> shadowOf(fag).peekNextStartedActivity() != null);

		// Exactly one offer of this carrier must remain, carrying the new weight and price, which
		// shows the old one was withdrawn.
		Map<String, Object> only = null;
		for (Map<String, Object> offer : server.store.offers) {
			if (carrier.getTid().equals(offer.get("consumerId"))) {
				assertNull("one offer per carrier", only);
				only = offer;
			}
		}
		assertEquals("8", only.get("weight"));
		assertEquals("110", only.get("prePrice"));

		// once the shipper accepts it, the offer cannot be quoted again
		HashMap<String, String> form = auth(shipper);
		form.put("offerId", (String) only.get("tid"));
		assertEquals(1, call("/wmt/goods/turnoverOffer", form, new TypeToken<BaseModel<Object>>() {
		}).getCode());
		FagActivity again = open(goods);
		again.findViewById(R.id.tv_quote).performClick();
		waitFor(() -> "您的报价已经成交,不能继续报价".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void swipeDeleteWithdrawsAPendingOfferButNotAnAcceptedOne() {
		UserObj shipper = signIn("1");
		String open = openGoods(shipper);
		String fixed = openGoods(shipper, "offerType", "2", "prePrice", "90");
		UserObj carrier = carrier();
		// The fixed-price offer becomes an accepted order at once, while the one on the open goods
		// stays pending.
		offer(carrier, fixed, "5", "90");
		offer(carrier, open, "10", "120");
		MyQuoteActivity quotes = launch(MyQuoteActivity.class);
		ListView list = (ListView) quotes.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// newest first: the pending offer, then the accepted fixed-price one
		list.getAdapter().getView(0, null, list).findViewById(R.id.holder).performClick();
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertTrue(server.store.offers.stream().noneMatch(o -> open.equals(o.get("goodsId"))));

		TextView state = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_state);
		assertEquals("已成交", state.getText().toString());
		list.getAdapter().getView(0, null, list).findViewById(R.id.holder).performClick();
		waitFor(() -> "报价已成交，不能撤销".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void callingTheShipperFromTheGoodsListIsReported() {
		UserObj shipper = signIn("1");
		String goods = openGoods(shipper);
		UserObj carrier = carrier();
		// The goods screen can also be opened with a CarOwnnerCallObj, the kind of entry a goods
		// list hands over, rather than a goods id.
		CarOwnnerCallObj entry = new CarOwnnerCallObj();
		entry.setTid(goods);
		entry.setConsumerId(shipper.getTid());
		entry.setGoodsName("煤炭");
		entry.setFromAddress("一号路");
		entry.setReceiveAddress("二号路");
		FagActivity fag = launch(FagActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FagActivity.class).putExtra("data", entry));
		TextView phone = (TextView) fag.findViewById(R.id.tv_phone1);
		waitFor(() -> phone.getText().toString().contains(shipper.getMobile()));
		phone.performClick();
		Dialog tell = ShadowDialog.getLatestDialog();
		// Confirming the dialog starts an ACTION_CALL intent to the shipper's mobile.
		tell.findViewById(R.id.tv_sure).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(fag).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + shipper.getMobile(), dial.getDataString());
		// The call is also reported, recording the carrier, the goods and the goods owner.
		waitFor(() -> server.store.calls.stream().anyMatch(c -> carrier.getTid().equals(c.get("consumerId"))
				&& goods.equals(c.get("goodsId")) && shipper.getTid().equals(c.get("goodsConsumerId"))));
	}

	/** Registers a carrier whose identity is certified; it becomes the app's user. */
	private static UserObj carrier() {
		// After certification the user is fetched again, so the returned UserObj carries the
		// certified state before as() makes it the app's user.
		UserObj carrier = signIn("2");
		certify(carrier);
		carrier = call("/wmt/consumer/findConsumerById", auth(carrier), new TypeToken<BaseModel<UserObj>>() {
		}).getObject();
		as(carrier);
		return carrier;
	}

	private static BaseModel<Object> offer(UserObj carrier, String goods, String weight, String price) {
		// Posts an offer straight to the API as this carrier, without any screen.
		HashMap<String, String> form = auth(carrier);
		form.put("goodsId", goods);
		form.put("weight", weight);
		form.put("prePrice", price);
		return call("/wmt/goods/offerGoods", form, new TypeToken<BaseModel<Object>>() {
		});
	}

	private static FagActivity open(String goods) {
		// Waits until the goods have loaded, recognised by the goods name 煤炭 the tests' goods
		// carry.
		FagActivity fag = launch(FagActivity.class, new Intent(RuntimeEnvironment.getApplication(), FagActivity.class).putExtra("data", goods));
		waitFor(() -> "煤炭".equals(((TextView) fag.findViewById(R.id.tv_name)).getText().toString()));
		return fag;
	}

	/** Taps 我要报价 and waits for the quote dialog. */
	private static Dialog quoteDialog(FagActivity fag) {
		fag.findViewById(R.id.tv_quote).performClick();
		// The wait needs a shown dialog that has et_kg, so a toast or any other dialog opened by
		// the tap does not count as the quote dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.et_kg) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Fills in the quote dialog (price only when given) and submits it. */
	private static void submit(Dialog dialog, String weight, String price) {
		((TextView) dialog.findViewById(R.id.et_kg)).setText(weight);
		// With a null price the field keeps its prefilled value, which is how fixed-price quotes
		// are sent.
		if (price != null) {
			((TextView) dialog.findViewById(R.id.et_price)).setText(price);
		}
		dialog.findViewById(R.id.tv_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Map<String, Object> goodsRecord(String goods) {
		// Throws NoSuchElementException when no stored goods have this tid.
		return server.store.goods.stream().filter(g -> goods.equals(g.get("tid"))).findFirst().get();
	}
}
