/*
 * Covers publishing a goods source from the form. The route runs home screen, waybill screen,
 * form, with both ends picked from the address book, and the goods then wait for review in the
 * shipper's list. The form's own checks refuse a publish with a missing field before anything is
 * stored. Goods rejected through the review endpoint show the reason and can be edited back to
 * pending. The settlement dialog keeps decimal terms. shipper() seeds two addresses through the
 * API, and fill, pickAddress and tapInDialog drive the pickers and dialogs, idling the main looper
 * after each tap.
 */
package com.zenmelia.weisutong.ui.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.obj.AddressBookVo;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.GoodsVo;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.HomeActivity;
import com.zenmelia.weisutong.ui.center.MyWaybillActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;


/** The shipper publishes a goods source from the address book, and edits one that failed review. */
public class IssueInvoiceTest extends AppTest {

	@Test
	public void publishedGoodsWaitForReviewInMyGoods() {
		UserObj shipper = shipper();
		certify(shipper);
		HomeActivity home = launch(HomeActivity.class);
		// Navigation waits until the home screen has loaded the user's personal certification,
		// which certify set up.
		waitFor(() -> home.getUserData().getPersonAuthorized() != null);
		click(home, R.id.ll_bottom3);
		click(home, R.id.rl_shipper_manifest);
		MyWaybillActivity waybill = (MyWaybillActivity) next(home);
		click(waybill, R.id.iv_issue_invoice);
		IssueInvoiceActivity form = (IssueInvoiceActivity) next(waybill);
		fill(form);
		click(form, R.id.ll_payType);
		// tv_pay2 overrides the pay type fill picked with tv_pay4, so the stored payType is the
		// one asserted below.
		tapInDialog(R.id.tv_pay2);
		click(form, R.id.tv_fabu);
		waitFor(form::isFinishing);
		assertEquals("货单已发布", ShadowToast.getTextOfLatestToast());

		// Only this goods record is in the store, so index 0 is the one just published; an
		// audioStatus of "0" is the pending state the test name refers to.
		Map<String, Object> goods = server.store.goods.get(0);
		assertEquals(shipper.getTid(), goods.get("consumerId"));
		assertEquals("0", goods.get("audioStatus"));
		// The city ids are those of the two seeded addresses: 130100 from the Hebei one picked as
		// start, and 310100 from the Shanghai one picked as end.
		assertEquals("130100", goods.get("fromCityId"));
		assertEquals("310100", goods.get("receiveCityId"));
		assertEquals("30", goods.get("weight"));
		assertEquals("现金", goods.get("payType"));
		// rl_topbar1 switches the waybill screen to the shipper's own goods, which must list
		// exactly the stored record.
		click(waybill, R.id.rl_topbar1);
		ListView mine = (ListView) waybill.findViewById(R.id.lv_list);
		waitFor(() -> mine.getAdapter().getCount() == 1);
		assertEquals(goods.get("tid"), ((GoodsVo) mine.getAdapter().getItem(0)).getTid());
	}

	@Test
	public void aPublishWithAnEmptyRequiredFieldIsRefusedByTheForm() {
		shipper();
		IssueInvoiceActivity form = launch(IssueInvoiceActivity.class);
		// The count is taken before any tap, so the last assertion shows that none of the refused
		// publishes reached the store.
		int stored = server.store.goods.size();
		click(form, R.id.tv_fabu);
		// With nothing filled in, the start address is the first check to fail.
		assertEquals("请选择出发地", ShadowToast.getTextOfLatestToast());

		fill(form);
		type(form, R.id.et_kg, "");
		click(form, R.id.tv_fabu);
		assertEquals("请填写货品重量", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_kg, "30");
		// ll_price switches the offer to a fixed price, whose amount is then required.
		click(form, R.id.ll_price);
		click(form, R.id.tv_fabu);
		assertEquals("请填写一口价的价钱", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals(stored, server.store.goods.size());
	}

	@Test
	public void goodsFailingReviewShowTheReasonAndCanBeEditedBackToPending() throws Exception {
		UserObj shipper = shipper();
		IssueInvoiceActivity form = launch(IssueInvoiceActivity.class);
		fill(form);
		click(form, R.id.tv_fabu);
		waitFor(form::isFinishing);
		String tid = (String) server.store.goods.get(0).get("tid");
		// The review endpoint is called over HTTP with pass=0 and a URL-encoded reason, and the
		// reply must contain code 1.
		try (InputStream in = new URL(InterfaceFinals.HOST + "/admin/review?kind=goods&id=" + tid + "&pass=0&reason="
				+ URLEncoder.encode("地址不详", "UTF-8")).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":1"));
		}
		// The rejection must leave an audit_notify message for the owner whose mark is the goods
		// tid.
		assertTrue(server.store.messages.stream().anyMatch(m -> shipper.getTid().equals(m.get("consumerId"))
				&& "audit_notify".equals(m.get("type")) && tid.equals(m.get("mark"))));

		Intent open = new Intent(RuntimeEnvironment.getApplication(), ShipperInvoiceActivity.class).putExtra("data", tid);
		ShipperInvoiceActivity detail = launch(ShipperInvoiceActivity.class, open);
		TextView state = (TextView) detail.findViewById(R.id.tv_state);
		waitFor(() -> "发布失败".equals(state.getText().toString()));
		assertTrue(((TextView) detail.findViewById(R.id.tv_result)).getText().toString().contains("地址不详"));

		click(detail, R.id.tv_edit);
		IssueInvoiceActivity edit = (IssueInvoiceActivity) next(detail);
		assertEquals("编辑货单", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("30", ((TextView) edit.findViewById(R.id.et_kg)).getText().toString());
		// The edit form is filled from the stored goods: weight 30 and the pay type fill chose
		// with tv_pay4.
		assertEquals("承兑汇票", ((TextView) edit.findViewById(R.id.tv_payType)).getText().toString());
		type(edit, R.id.et_kg, "25");
		click(edit, R.id.ll_jiesuan);
		// The settlement dialog is confirmed unchanged, so only the weight differs from the
		// rejected goods.
		tapInDialog(R.id.tv_ok);
		click(edit, R.id.tv_fabu);
		waitFor(edit::isFinishing);
		assertEquals("25", server.store.goods.get(0).get("weight"));
		// Passing the edit's result back makes the detail reload, and the state it then shows is
		// pending review.
		returnResult(detail, edit);
		waitFor(() -> "待审核".equals(state.getText().toString()));
	}

	/** A shipper logged into the app, with a Hebei and a Shanghai address in the address book. */
	private static UserObj shipper() {
		// The two addresses are created through the API, so pickAddress can find each one by its
		// detail text.
		UserObj shipper = signIn("1");
		HashMap<String, String> form = auth(shipper);
		address(form, "130000", "130100", "中山路1号");
		address(form, "310000", "310100", "外滩2号");
		return shipper;
	}

	private static void address(HashMap<String, String> auth, String provinceId, String cityId, String detail) {
		// Each address gets its own copy of the auth form, so the fields of one call never leak
		// into the next.
		HashMap<String, String> form = new HashMap<String, String>(auth);
		form.put("fromProvinceId", provinceId);
		form.put("fromCityId", cityId);
		// The key is spelled as it stands, and "0" means no district.
		form.put("fromDistinctId", "0");
		form.put("fromAddress", detail);
		// The anonymous TypeToken subclass keeps the generic type, so call can parse the reply as
		// BaseModel<Object>.
		call("/wmt/addressbook/createAddressBook", form, new TypeToken<BaseModel<Object>>() {
		});
	}

	@Test
	public void settlementTermsTakeDecimalsAndEachDialogStartsAtPayOnDelivery() {
		shipper();
		IssueInvoiceActivity form = launch(IssueInvoiceActivity.class);
		click(form, R.id.ll_jiesuan);
		// ll_yufu picks prepay, whose percentage is then typed into et_yufu of the same dialog.
		tapInDialog(R.id.ll_yufu);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_yufu)).setText("50.5");
		tapInDialog(R.id.tv_ok);
		// The decimal is kept as typed: 50.5 is shown as prepay of 50.5 percent.
		assertEquals("预付(50.5%)", text(form, R.id.tv_jiesuanType));
		click(form, R.id.ll_jiesuan);
		tapInDialog(R.id.ll_sendkg);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_sendkg)).setText("12.5");
		tapInDialog(R.id.tv_ok);
		// The tonnage term likewise keeps 12.5 and replaces the prepay term chosen before.
		assertEquals("运完(12.5吨)计算一次", text(form, R.id.tv_jiesuanType));
		// prepay chosen, then cancelled: the next dialog confirms pay on delivery, as it shows
		click(form, R.id.ll_jiesuan);
		tapInDialog(R.id.ll_yufu);
		tapInDialog(R.id.tv_cancle);
		click(form, R.id.ll_jiesuan);
		// OK on a fresh dialog, with no option tapped, yields pay on delivery even though prepay
		// was chosen in the cancelled one.
		tapInDialog(R.id.tv_ok);
		assertEquals("货到付款", text(form, R.id.tv_jiesuanType));
	}

	/** Fills every field of the form as a user would: both ends from the address book, the pickers and dialogs, the numbers. */
	private static void fill(IssueInvoiceActivity form) {
		// Both ends come from the address book seeded by shipper(), so fill only works after that
		// call.
		pickAddress(form, R.id.ll_startAddress, "中山路1号");
		pickAddress(form, R.id.ll_endAddress, "外滩2号");
		click(form, R.id.ll_name);
		// tv_surehint confirms the name and car type dialogs with whatever they preselect.
		tapInDialog(R.id.tv_surehint);
		click(form, R.id.ll_carType);
		tapInDialog(R.id.tv_surehint);
		type(form, R.id.et_kg, "30");
		// The date dialog's positive button accepts its preset date; the looper is idled so the
		// listener sets tv_date.
		click(form, R.id.ll_date);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		type(form, R.id.et_sunhao, "2");
		click(form, R.id.ll_jiesuan);
		tapInDialog(R.id.tv_ok);
		click(form, R.id.ll_payType);
		tapInDialog(R.id.tv_pay4);
		// Each field set only through a dialog must be non-empty, which catches a dialog that
		// closed without writing back.
		for (int id : new int[] { R.id.tv_name, R.id.tv_carType, R.id.tv_date, R.id.tv_jiesuanType }) {
			assertFalse(((TextView) form.findViewById(id)).getText().toString().isEmpty());
		}
	}

	/** Taps a view of the dialog shown last, and lets its dismissal run as it would between two taps. */
	private static void tapInDialog(int id) {
		// getLatestDialog is the dialog shown last, so this must run right after the tap that
		// opened the wanted dialog.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pickAddress(Activity form, int row, String detail) {
		// The row opens the address list in picking mode, which finishes as soon as a row is
		// tapped.
		click(form, row);
		AddressListActivity list = (AddressListActivity) next(form);
		ListView addresses = (ListView) list.findViewById(R.id.lv_list);
		waitFor(() -> addresses.getAdapter().getCount() > 0);
		// Each row whose detail text matches is tapped, and there is no break after a match.
		for (int i = 0; i < addresses.getAdapter().getCount(); i++) {
			if (detail.equals(((AddressBookVo) addresses.getAdapter().getItem(i)).getFromAddress())) {
				View view = addresses.getAdapter().getView(i, null, addresses);
				addresses.performItemClick(view, i, i);
			}
		}
		assertTrue(list.isFinishing());
		// Robolectric does not route activity results by itself, so the list's result code and
		// intent are delivered to the form by hand.
		shadowOf(form).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
