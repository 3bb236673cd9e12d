/*
 * End-to-end order tests on both sides. Helpers create real records through the server's endpoints
 * (publishing fixed-price goods, taking weight, dispatching trucks, uploading slips) or write
 * records straight into server.store. Screens are then driven with clicks and checked against the
 * store. Several tests hold the store's monitor to keep the server from answering until they have
 * acted, and results between screens are handed back with returnResult. Photos is a content
 * provider that plays the phone's photo library for the slip picker.
 */
package com.zenmelia.weisutong.ui.fagorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.net.HttpUtil;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.CarPound;
import com.zenmelia.weisutong.obj.GpsInfoVo;
import com.zenmelia.weisutong.obj.OrdersVo;
import com.zenmelia.weisutong.obj.PictureUploadObj;
import com.zenmelia.weisutong.obj.SendCarsInfo;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.center.CommentsActivity;
import com.zenmelia.weisutong.ui.center.CompleteInvoiceActivity;
import com.zenmelia.weisutong.ui.center.FagShipmentsActivity;
import com.zenmelia.weisutong.ui.center.MyWaybillActivity;
import com.zenmelia.weisutong.ui.center.PicSelActivity;
import com.zenmelia.weisutong.ui.center.PreviewImageActivity;
import com.zenmelia.weisutong.ui.center.ShipperPublishEvaluateActivity;
import com.zenmelia.weisutong.ui.zoom.GalleryActivity;
import com.zenmelia.weisutong.widget.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import server.Store;

/** Orders on both sides, dispatch, weighing slips, delivery, completion and ratings. */
public class OrderTest extends AppTest {

	@Test
	public void carrierListsOrdersByStatusAndCancelsAnUnshippedOne() {
		UserObj shipper = signIn("1");
		UserObj carrier = signIn("2");
		// Both orders take 10 of their goods' tonnage, and only moving gets a truck, so the two
		// tabs tell them apart.
		String waiting = order(shipper, carrier, "10");
		String moving = order(shipper, carrier, "10");
		dispatch(carrier, moving, truck(carrier, "张三"), "5");
		as(carrier);
		FagOrderActivity orders = launch(FagOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.lv_list);
		// The unfiltered list holds both orders.
		waitFor(() -> ids(list).containsAll(Arrays.asList(waiting, moving)));
		click(orders, R.id.rl_topbar2);
		// Tab 2 lists the order with a truck; tab 1 lists the one without.
		waitFor(() -> ids(list).equals(Arrays.asList(moving)));
		click(orders, R.id.rl_topbar1);
		waitFor(() -> ids(list).equals(Arrays.asList(waiting)));

		// The remaining row is waiting, the only order in tab 1.
		row(list, 0).findViewById(R.id.tv_quxiao).performClick();
		cancel("运价或吨位有变");
		waitFor(() -> list.getAdapter().getCount() == 0);
		// Cancelling sets order_status "4" and stores the chosen reason.
		assertEquals("4", order(waiting).get("order_status"));
		assertEquals("运价或吨位有变", order(waiting).get("cancleReason"));
		// the tonnage goes back to the goods
		assertEquals("0", goodsOf(waiting).get("sendWeight"));
		// The shipper gets an order_notify message about the cancelled order.
		assertTrue(hasMessage(shipper, "order_notify", waiting));
	}

	@Test
	public void dispatchingAfterASecondPageReloadsTheFirstPage() {
		UserObj shipper = signIn("1");
		UserObj carrier = signIn("2");
		// 21 orders, one more than the first page of 20.
		for (int i = 0; i < 21; i++) {
			order(shipper, carrier, "10");
		}
		truck(carrier, "张三");
		as(carrier);
		FagOrderActivity orders = launch(FagOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.lv_list);
		waitFor(() -> list.getAdapter().getCount() == 20);
		// The footer refresh loads page two, bringing the list to 21.
		orders.onFooterRefresh((PullToRefreshView) orders.findViewById(R.id.lv_pull));
		waitFor(() -> list.getAdapter().getCount() == 21);
		Dialog dialog = sendCarDialog(list);
		// 4 tons for the first truck in the dialog.
		weigh(dialog, 0, "4");
		dialog.findViewById(R.id.tv_sure).performClick();
		waitFor(() -> "已派车".equals(ShadowToast.getTextOfLatestToast()));
		waitIdle();
		// After the dispatch, the list reloads page one only: 20 distinct ids with no rows kept
		// from page two and none repeated.
		assertEquals(20, new HashSet<String>(ids(list)).size());
		assertEquals(20, list.getAdapter().getCount());
		// Row 0 is the order just dispatched, now showing 4 tons sent.
		assertEquals("4", ((OrdersVo) list.getAdapter().getItem(0)).getSendTotalWeight());
	}

	@Test
	public void shipperCannotCancelOnceTrucksAreDispatched() {
		UserObj shipper = signIn("1");
		UserObj carrier = signIn("2");
		String id = order(shipper, carrier, "10");
		as(shipper);
		ShipperOrderActivity orders = launch(ShipperOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.lv_list);
		waitFor(() -> ids(list).equals(Arrays.asList(id)));
		View row = row(list, 0);
		// Before any dispatch, the row's button is 取消.
		assertEquals("取消", ((TextView) row.findViewById(R.id.tv_quxiao)).getText().toString());
		// meanwhile the carrier dispatches a truck
		dispatch(carrier, id, truck(carrier, "张三"), "10");
		row.findViewById(R.id.tv_quxiao).performClick();
		cancel("双方协商取消");
		waitFor(() -> "只有未发货的订单可以取消".equals(ShadowToast.getTextOfLatestToast()));
		// The server refuses the cancel; the order keeps status "2" and the row stays.
		assertEquals("2", order(id).get("order_status"));
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void dispatchRecordsTrucksAndRefusesMoreThanTheOrdersWeight() {
		UserObj shipper = signIn("1");
		UserObj carrier = signIn("2");
		String id = order(shipper, carrier, "10");
		// first is kept so that the concurrent dispatch below uses the same truck.
		String first = truck(carrier, "张三");
		truck(carrier, "李四");
		as(carrier);
		FagOrderActivity orders = launch(FagOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.lv_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		Dialog dialog = sendCarDialog(list);
		// a weight typed and cleared again is no weight
		ListView trucks = (ListView) dialog.findViewById(R.id.lv_list);
		// One row view is kept and reused below, as a scrolling list would reuse it.
		View reused = row(trucks, 0);
		TextView weight = (TextView) reused.findViewById(R.id.tv_fpweight);
		weight.setText("4");
		weight.setText("");
		dialog.findViewById(R.id.tv_sure).performClick();
		assertEquals("派车吨位不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// the first truck's row scrolls away and its view, showing the second truck, sets only that one's weight
		weight.setText("4");
		trucks.getAdapter().getView(1, reused, trucks);
		assertEquals("", weight.getText().toString());
		// 3 tons for the second truck; the first keeps the 4 set before the row was rebound, so 4
		// + 3 = 7 are sent.
		weight.setText("3");
		dialog.findViewById(R.id.tv_sure).performClick();
		waitFor(() -> "7".equals(((OrdersVo) list.getAdapter().getItem(0)).getSendTotalWeight()));
		assertEquals("已派车", ShadowToast.getTextOfLatestToast());
		// With trucks dispatched, the order's status becomes "2".
		assertEquals("2", ((OrdersVo) list.getAdapter().getItem(0)).getOrder_status());
		List<String> sent = new ArrayList<String>();
		for (Map<String, Object> car : server.store.orderCars) {
			if (id.equals(car.get("ordersId"))) {
				// Each orderCars record of this order gives the driver's name and weight, for
				// example 张三 4.
				sent.add(car.get("consumerName") + " " + car.get("sendWeight"));
			}
		}
		assertEquals(new HashSet<String>(Arrays.asList("张三 4", "李四 3")), new HashSet<String>(sent));
		// The shipper gets a sendcar_notify message.
		assertTrue(hasMessage(shipper, "sendcar_notify", id));

		// 4 more when 3 are left: the dialog itself refuses and stays open
		dialog = sendCarDialog(list);
		weigh(dialog, 0, "4");
		dialog.findViewById(R.id.tv_sure).performClick();
		assertEquals("派车失败，分配不能超过订单总吨数", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// Closes the dialog so the next sendCarDialog opens a fresh one.
		tap(dialog.findViewById(R.id.tv_close));

		// another device dispatched 2 meanwhile: the screen still sees 3 left, the server refuses 3
		dispatch(carrier, id, first, "2");
		dialog = sendCarDialog(list);
		// 3 tons on the second truck passes the screen's check (10 - 7 = 3) and reaches the
		// server.
		weigh(dialog, 1, "3");
		// The toast count is taken first, because the same message was shown just above and only a
		// new toast proves the server's refusal.
		int toasts = ShadowToast.shownToastCount();
		dialog.findViewById(R.id.tv_sure).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("派车失败，分配不能超过订单总吨数", ShadowToast.getTextOfLatestToast());
		// The refused 3 tons were not added.
		assertEquals("9", order(id).get("sendTotalWeight"));
	}

	@Test
	public void slipUploadThenDeliveryThenCompletionWalkTheOrdersStatuses() throws IOException {
		UserObj shipper = signIn("1");
		UserObj carrier = signIn("2");
		// A 30-ton order on goods with 30 tons, created with status "1".
		String id = order(shipper, carrier, "30");
		assertEquals("1", order(id).get("order_status"));
		dispatch(carrier, id, truck(carrier, "张三"), "10");
		assertEquals("2", order(id).get("order_status"));
		// The provider reports photo as the phone's only picture, for the picker below.
		Photos.path = photo().getPath();
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
		// A picture of the phone's own, checked later to still exist after the shipments screen
		// opens.
		File ownPicture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "mine.jpg");
		ownPicture.getParentFile().mkdirs();
		Files.write(ownPicture.toPath(), new byte[] { 1 });

		as(carrier);
		FagOrderActivity orders = launch(FagOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.lv_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// tv_scbd opens the shipments screen for the order's trucks.
		row(list, 0).findViewById(R.id.tv_scbd).performClick();
		FagShipmentsActivity shipments = (FagShipmentsActivity) next(orders);
		ListView cars = (ListView) shipments.findViewById(R.id.lv_upload);
		waitFor(() -> cars.getAdapter().getCount() == 1);
		// the phone's own pictures stay
		assertTrue(ownPicture.exists());
		// Delivery is refused while the truck has no slip.
		click(shipments, R.id.tv_submit);
		assertEquals("检测到有车辆未上传磅单，请先上传磅单", ShadowToast.getTextOfLatestToast());

		// the stand-in holds the upload back while the slip is chosen and delivery is tried again
		synchronized (server.store) {
			// Holding the store's monitor keeps the server from storing the slip while this block
			// runs.
			tap(cell(cars, 0, 0));
			PicSelActivity pick = (PicSelActivity) next(shipments);
			GridView photos = (GridView) pick.findViewById(R.id.id_gridView);
			assertEquals(1, photos.getAdapter().getCount());
			// Selects the single photo and confirms, then hands the choice back to the shipments
			// screen.
			photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
			click(pick, R.id.id_ok);
			returnResult(shipments, pick);
			int toasts = ShadowToast.shownToastCount();
			click(shipments, R.id.tv_submit);
			// Exactly one new toast: the submit is refused again, because the slip's upload has
			// not finished.
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("检测到有车辆未上传磅单，请先上传磅单", ShadowToast.getTextOfLatestToast());
		}
		// Once the monitor is released, the upload completes and the slip row gets its server id.
		waitFor(() -> {
			String tid = ((SendCarsInfo) cars.getAdapter().getItem(0)).getPoundList().get(0).getTid();
			return tid != null && !tid.isEmpty();
		});
		assertEquals(1, slips(id).size());

		click(shipments, R.id.tv_submit);
		// With the slip in place, submitting asks for confirmation, and confirming finishes the
		// screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		waitFor(shipments::isFinishing);
		// Delivery sets order_status "5" and notifies the shipper.
		assertEquals("5", order(id).get("order_status"));
		returnResult(orders, shipments);
		assertEquals("5", ((OrdersVo) list.getAdapter().getItem(0)).getOrder_status());
		assertTrue(hasMessage(shipper, "order_notify", id));

		as(shipper);
		ShipperOrderActivity mine = launch(ShipperOrderActivity.class);
		ListView shipperList = (ListView) mine.findViewById(R.id.lv_list);
		waitFor(() -> shipperList.getAdapter().getCount() == 1);
		View row = row(shipperList, 0);
		// For an order with status "5", the shipper's row shows tv_confirm.
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_confirm).getVisibility());
		row.findViewById(R.id.tv_confirm).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		waitFor(() -> "订单已完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", ((OrdersVo) shipperList.getAdapter().getItem(0)).getOrder_status());
		assertEquals("3", order(id).get("order_status"));
		// Completion writes "3" to both order_status and orderStatus.
		assertEquals("3", order(id).get("orderStatus"));
		assertTrue(hasMessage(carrier, "order_notify", id));

		// the goods' whole weight went into this completed order: it is listed as finished
		MyWaybillActivity waybill = launch(MyWaybillActivity.class);
		ListView goods = (ListView) waybill.findViewById(R.id.lv_list);
		click(waybill, R.id.rl_topbar3);
		// Tab 3 lists the order's goods, since all 30 tons are in this completed order.
		waitFor(() -> ids(goods).equals(Arrays.asList(goodsOf(id).get("tid"))));
		assertEquals("已完成", text(row(goods, 0), R.id.tv_state));
	}

	@Test
	public void goodsFinishOnlyWhenAllTheirWeightIsInCompletedOrders() {
		UserObj shipper = signIn("1");
		// Takes 10 of the goods' 30 tons and completes that order.
		String first = order(shipper, signIn("2"), "10");
		String goods = (String) goodsOf(first).get("tid");
		complete(shipper, first);
		// 20 tons are still open
		assertEquals("2", goodsOf(first).get("audioStatus"));
		String second = take(goods, signIn("2"), "10");
		String third = take(goods, signIn("2"), "10");
		complete(shipper, second);
		// all the weight is taken, but one order is still under way
		assertEquals("2", goodsOf(first).get("audioStatus"));
		complete(shipper, third);
		// All three orders complete: 3 x 10 = 30 tons, so the goods turn to "3".
		assertEquals("3", goodsOf(first).get("audioStatus"));
	}

	@Test
	public void aSlipIsServedPreviewedAndDeleted() throws IOException {
		UserObj shipper = signIn("1");
		UserObj carrier = signIn("2");
		String id = order(shipper, carrier, "10");
		dispatch(carrier, id, truck(carrier, "张三"), "10");
		File photo = photo();
		// Uploads the slip through the same endpoint the shipments screen uses.
		PictureUploadObj slip = upload(carrier, id, photo);
		// the slip is served where the upload grid and the preview load it
		assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch("/weimaotong" + slip.getPicturePath()));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch("/service" + slip.getPicturePath()));

		as(carrier);
		FagShipmentsActivity shipments = launch(FagShipmentsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FagShipmentsActivity.class).putExtra("data", id));
		ListView cars = (ListView) shipments.findViewById(R.id.lv_upload);
		waitFor(() -> cars.getAdapter().getCount() == 1);
		// The first cell of the truck's slip grid opens the preview of the uploaded slip.
		tap(cell(cars, 0, 0));
		PreviewImageActivity preview = (PreviewImageActivity) next(shipments);
		click(preview, R.id.tv_previewright);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		// After deleting, the preview starts the shipments screen again instead of only closing.
		waitFor(() -> shadowOf(preview).peekNextStartedActivity() != null);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		Intent back = shadowOf(preview).getNextStartedActivity();
		assertEquals(FagShipmentsActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(id, back.getStringExtra("data"));
		assertTrue(slips(id).isEmpty());
		// picturePath starts with a slash; dropping it gives the key under which the file was
		// stored.
		assertFalse(server.store.files.containsKey(slip.getPicturePath().substring(1)));
	}

	@Test
	public void orderDetailShowsTheTrucksAndMailsTheContract() {
		UserObj shipper = signIn("1");
		UserObj carrier = signIn("2");
		String id = order(shipper, carrier, "10");
		dispatch(carrier, id, truck(carrier, "张三"), "6");
		as(carrier);
		FagOrderActivity orders = launch(FagOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.lv_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// The row's body opens the order detail.
		row(list, 0).findViewById(R.id.item_prent).performClick();
		OrderDetatilsActiivity detail = (OrderDetatilsActiivity) next(orders);
		waitFor(() -> "进行中".equals(text(detail, R.id.tv_state)));
		assertEquals(order(id).get("orderNumber"), text(detail, R.id.tv_orderNumber));
		// The summary shows 6吨, but the truck tab below shows 6.0吨, as a decimal.
		assertEquals("6吨", text(detail, R.id.tv_sendTotalWeight));

		click(detail, R.id.rl_topbar2);
		ListView trucks = (ListView) detail.findViewById(R.id.lv_list);
		waitFor(() -> trucks.getAdapter().getCount() == 1);
		assertEquals("6.0吨", text(detail, R.id.tv_maxWeight));
		// tv_driverdetailes opens a dialog with the driver's name; lv_surecancle closes it.
		row(trucks, 0).findViewById(R.id.tv_driverdetailes).performClick();
		Dialog driver = ShadowDialog.getLatestDialog();
		assertEquals("姓名：张三", ((TextView) driver.findViewById(R.id.tv_carname)).getText().toString());
		tap(driver.findViewById(R.id.lv_surecancle));

		click(detail, R.id.tv_download);
		Dialog mail = ShadowDialog.getLatestDialog();
		((TextView) mail.findViewById(R.id.et_email)).setText("carrier@example.com");
		mail.findViewById(R.id.tv_submit).performClick();
		// Waits for a mail record matching both the typed email and this order.
		waitFor(() -> server.store.mails.stream().anyMatch(m -> "carrier@example.com".equals(m.get("email")) && id.equals(m.get("orderId"))));

		// the shipper's detail has no contract button
		as(shipper);
		OrderDetatilsActiivity shipperDetail = launch(OrderDetatilsActiivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetatilsActiivity.class).putExtra("data", id));
		waitFor(() -> "进行中".equals(text(shipperDetail, R.id.tv_state)));
		assertEquals(View.GONE, shipperDetail.findViewById(R.id.tv_download).getVisibility());
	}

	@Test
	public void aTrucksSlipsAndStateOpenFromTheOrderDetail() throws IOException {
		UserObj shipper = signIn("1");
		UserObj carrier = signIn("2");
		String id = order(shipper, carrier, "10");
		dispatch(carrier, id, truck(carrier, "张三"), "10");
		File photo = photo();
		upload(carrier, id, photo);
		// The truck record carrying the slip, whose id ties the GPS point below to it.
		String car = (String) slipsCar(id).get("tid");
		// One GPS point is added directly to the store for that truck.
		server.store.gps.add(Store.rec("tid", server.store.newId(), "orderCarId", car, "address", "河北省石家庄市长安区",
				"longitude", "114.5", "latitude", "38.0", "createTime", Store.now()));

		as(shipper);
		OrderDetatilsActiivity detail = launch(OrderDetatilsActiivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetatilsActiivity.class).putExtra("data", id));
		waitFor(() -> "进行中".equals(text(detail, R.id.tv_state)));
		click(detail, R.id.rl_topbar2);
		ListView trucks = (ListView) detail.findViewById(R.id.lv_list);
		waitFor(() -> trucks.getAdapter().getCount() == 1);

		// tv_bddetailes opens the truck's slip list.
		row(trucks, 0).findViewById(R.id.tv_bddetailes).performClick();
		CarPoundActivity pounds = (CarPoundActivity) next(detail);
		ListView slips = (ListView) pounds.findViewById(R.id.lv_list);
		waitFor(() -> slips.getAdapter().getCount() == 1);
		String url = ((CarPound.Pound) slips.getAdapter().getItem(0)).getUrl();
		// The slip url is served under /pics/ with the uploaded bytes.
		assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch("/pics/" + url));
		row(slips, 0).findViewById(R.id.iv_pound).performClick();
		Activity gallery = next(pounds);
		assertTrue(gallery instanceof GalleryActivity);
		// Tapping the slip opens the gallery with one page.
		assertEquals(1, ((ViewPager) gallery.findViewById(R.id.gallery01)).getAdapter().getCount());

		// tv_state opens the truck's state screen.
		row(trucks, 0).findViewById(R.id.tv_state).performClick();
		CarStateActivity state;
		// the slip images open nothing before the weights are in
		synchronized (server.store) {
			// While the monitor is held, the screen cannot load the weights, so neither slip image
			// starts an activity.
			state = (CarStateActivity) next(detail);
			state.findViewById(R.id.iv_icon).performClick();
			state.findViewById(R.id.iv_outicon).performClick();
			assertNull(shadowOf(state).getNextStartedActivity());
		}
		// Once loaded, tv_kg shows the dispatched 10 tons, with two spaces after 出货.
		waitFor(() -> "出货  10吨".equals(text(state, R.id.tv_kg)));
		click(state, R.id.rl_topbar2);
		ListView track = (ListView) state.findViewById(R.id.lv_list);
		waitFor(() -> track.getAdapter() != null && track.getAdapter().getCount() == 1);
		// The track tab lists the GPS point with its address.
		assertEquals("河北省石家庄市长安区", ((GpsInfoVo) track.getAdapter().getItem(0)).getAddress());
	}

	@Test
	public void completingWithASlipRecordsTheReceivedWeight() throws IOException {
		UserObj shipper = signIn("1");
		UserObj carrier = signIn("2");
		String id = order(shipper, carrier, "10");
		dispatch(carrier, id, truck(carrier, "张三"), "10");
		upload(carrier, id, photo());
		as(carrier);
		// The same intent is used for both screens below.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompleteInvoiceActivity.class).putExtra("data", id);
		// a screen destroyed while its confirmation shows (a rotation) leaves the next one able to confirm
		ActivityController<CompleteInvoiceActivity> rotated = Robolectric.buildActivity(CompleteInvoiceActivity.class, intent).setup();
		sureDialog(rotated.get());
		rotated.pause().stop().destroy();

		CompleteInvoiceActivity complete = launch(CompleteInvoiceActivity.class, intent);
		click(complete, R.id.tv_submit);
		// Before a photo is picked, submitting only says there is none.
		assertEquals("您还没有上传照片", ShadowToast.getTextOfLatestToast());
		Dialog sure = sureDialog(complete);
		// The confirmation repeats the typed 9.5.
		assertEquals("9.5", ((TextView) sure.findViewById(R.id.input_count)).getText().toString());
		sure.findViewById(R.id.tv_sure).performClick();
		waitFor(complete::isFinishing);
		// Confirming sets RESULT_OK and stores the received weight, the remark and the photo key
		// on the order.
		assertEquals(Activity.RESULT_OK, shadowOf(complete).getResultCode());
		assertEquals("3", order(id).get("order_status"));
		assertEquals("9.5", order(id).get("receiveWeight"));
		assertEquals("少了半吨", order(id).get("receiveRemark"));
		assertTrue(server.store.files.containsKey(order(id).get("receiveIcon")));
	}

	/** Uploads a photo on the completion screen, enters 9.5 t and submits until the confirmation shows. */
	private static Dialog sureDialog(CompleteInvoiceActivity complete) throws IOException {
		// Opens the photo chooser and takes its first item, then hands a new file back under
		// "data-url".
		click(complete, R.id.iv_img);
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choose).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent pick = shadowOf(complete).getNextStartedActivity();
		shadowOf(complete).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data-url", photo().getPath()));
		type(complete, R.id.et_kg, "9.5");
		type(complete, R.id.et_remark, "少了半吨");
		// the photo uploads in the background; submitting before it is back only says so
		waitFor(() -> {
			// Clicks submit on every poll until a showing dialog has input_count, which marks the
			// confirmation rather than a progress dialog.
			click(complete, R.id.tv_submit);
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.input_count) != null;
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void aRatingChangesTheCarriersAverages() {
		UserObj shipper = signIn("1");
		UserObj carrier = signIn("2");
		String id = order(shipper, carrier, "10");
		// The status is set straight in the store, to "3" in both fields, so the order shows as
		// completed without the completion flow.
		order(id).put("order_status", "3");
		order(id).put("orderStatus", "3");
		as(shipper);
		ShipperOrderActivity orders = launch(ShipperOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.lv_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		TextView rate = (TextView) row(list, 0).findViewById(R.id.tv_quxiao);
		// A completed order's button reads 评论.
		assertEquals("评论", rate.getText().toString());
		rate.performClick();
		ShipperPublishEvaluateActivity evaluate = (ShipperPublishEvaluateActivity) next(orders);
		((RatingBar) evaluate.findViewById(R.id.rt_priceRate)).setRating(4);
		((RatingBar) evaluate.findViewById(R.id.rt_travelRate)).setRating(5);
		((RatingBar) evaluate.findViewById(R.id.rt_serviceRate)).setRating(3);
		type(evaluate, R.id.et_commentContent, "准时送达");
		click(evaluate, R.id.tv_submit);
		waitFor(evaluate::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		returnResult(orders, evaluate);
		// After the rating and the result handed back, the row hides the rating button.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_quxiao).getVisibility());
		// The carrier's average is (4 + 5 + 3) / 3 = 4.0.
		assertEquals("4.0", server.store.users.get(carrier.getTid()).get("totalCommentRate"));

		as(carrier);
		CommentsActivity comments = launch(CommentsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class).putExtra("data", carrier.getTid()));
		// The comments screen shows the average and each part of the rating, with one comment
		// listed.
		waitFor(() -> "4.0".equals(text(comments, R.id.tv_totalRate)));
		assertEquals("4.0", text(comments, R.id.tv_priceRate));
		assertEquals("5.0", text(comments, R.id.tv_travelRate));
		assertEquals("3.0", text(comments, R.id.tv_serviceRate));
		assertEquals(1, ((ListView) comments.findViewById(R.id.lv_list)).getAdapter().getCount());

		// the same order cannot be rated twice
		as(shipper);
		ShipperPublishEvaluateActivity again = launch(ShipperPublishEvaluateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShipperPublishEvaluateActivity.class).putExtra("data", id));
		type(again, R.id.et_commentContent, "再评一次");
		click(again, R.id.tv_submit);
		// A second rating of the same order is refused, and only one comment is stored for it.
		waitFor(() -> "该订单已经评价过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.store.comments.stream().filter(c -> id.equals(c.get("orderId"))).count());
	}

	/** The phone's photo library as the picker sees it: one photo at {@link #path}. */
	public static class Photos extends ContentProvider {
		/**
		 * Set by the test before the provider is registered; every query returns it.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The provider only answers queries: inserts return null, and deletes and updates
			// change nothing.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Publishes fixed-price goods (30 tons at 100) as the shipper and lets the carrier take the weight: returns the order made. */
	private static String order(UserObj shipper, UserObj carrier, String weight) {
		// Wraps take around goods from openGoods with offerType "2" and prePrice "100".
		return take(openGoods(shipper, "offerType", "2", "prePrice", "100"), carrier, weight);
	}

	/** The carrier takes the weight of the fixed-price goods: returns the order made. */
	private static String take(String goods, UserObj carrier, String weight) {
		HashMap<String, String> form = auth(carrier);
		form.put("goodsId", goods);
		form.put("weight", weight);
		form.put("prePrice", "100");
		// Takes the weight at the goods' price 100 and expects success.
		assertEquals(1, call("/wmt/goods/offerGoods", form, new TypeToken<BaseModel<Object>>() {
		}).getCode());
		// Relies on the store keeping the newest order at index 0, so the order returned is the
		// one just made.
		return (String) server.store.orders.get(0).get("tid");
	}

	/** Adds a truck with its driver to the carrier's fleet; returns its id. */
	private static String truck(UserObj carrier, String driver) {
		String tid = server.store.newId();
		// The truck is written straight into the store; plate and trailer are built from its id so
		// each is distinct, and the driver's phone is a new mobile.
		server.store.cars.add(Store.rec("tid", tid, "consumerId", carrier.getTid(), "carNumber", "冀A1" + tid,
				"trailerNumber", "冀B1" + tid, "carType", "高栏车", "carSave", "30", "driverTel", newMobile(),
				"driverName", driver, "idcard", "130102199001011234", "memberId", null));
		return tid;
	}

	/** The shipper confirms the order complete, as the order list does, once its trucks are on the way. */
	private static void complete(UserObj shipper, String order) {
		// Forces status "2" first, so the receive endpoint accepts the order even when no truck
		// was dispatched.
		order(order).put("order_status", "2");
		HashMap<String, String> form = auth(shipper);
		form.put("orderId", order);
		assertEquals(1, call("/wmt/orders/receiveOrder", form, new TypeToken<BaseModel<Object>>() {
		}).getCode());
	}

	private static void dispatch(UserObj carrier, String order, String truck, String weight) {
		HashMap<String, String> form = auth(carrier);
		form.put("orderId", order);
		// Trucks and weights go as comma-separated lists; one entry each still ends with a comma.
		form.put("consumerId2", truck + ",");
		form.put("sendWeights", weight + ",");
		assertEquals(1, call("/wmt/orders/SendCar2Order", form, new TypeToken<BaseModel<Object>>() {
		}).getCode());
	}

	/** Uploads a weighing slip for the order's first dispatched truck, as the shipments screen does. */
	private static PictureUploadObj upload(UserObj carrier, String order, File photo) {
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("folderName", "orderCars");
		form.put("token", carrier.getToken());
		// consumerId carries the dispatched truck's record id, not a user id.
		form.put("consumerId", (String) slipsCar(order).get("tid"));
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("photoFile", photo.getPath());
		// Posts the form and the file to the slip upload endpoint and parses the reply as a
		// PictureUploadObj.
		String json = HttpUtil.postFile(InterfaceFinals.HOST + "/service/wmt/picture/uploadPoundList?", form, files);
		BaseModel<PictureUploadObj> reply = new Gson().fromJson(json, new TypeToken<BaseModel<PictureUploadObj>>() {
		}.getType());
		assertEquals(1, reply.getCode());
		return reply.getObject();
	}

	private static File photo() throws IOException {
		File file = File.createTempFile("slip", ".jpg");
		// The content includes System.nanoTime, so byte comparisons cannot match a file written by
		// another test.
		Files.write(file.toPath(), ("slip " + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static byte[] fetch(String path) throws IOException {
		// Reads a path on the app's host, as the screens would load it.
		try (InputStream in = new URL(InterfaceFinals.HOST + path).openStream()) {
			return in.readAllBytes();
		}
	}

	/** In the cancel dialog: picks the reason from the list and submits. */
	private static void cancel(String reason) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Opens the list of reasons, then clicks the one of the three whose text matches.
		dialog.findViewById(R.id.ll_selectQ).performClick();
		for (int id : new int[] { R.id.tv_n1, R.id.tv_n2, R.id.tv_n3 }) {
			if (reason.equals(((TextView) dialog.findViewById(id)).getText().toString())) {
				dialog.findViewById(id).performClick();
			}
		}
		// Submits even if no reason matched, then idles so the cancel request is sent.
		dialog.findViewById(R.id.tv_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps 派车 on the first order and waits for the fleet dialog. */
	private static Dialog sendCarDialog(ListView orders) {
		row(orders, 0).findViewById(R.id.tv_paiche).performClick();
		// Waits for a showing dialog with tv_addcar, which tells the fleet dialog apart from any
		// loading dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_addcar) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Types the weight for the truck at the position of the dispatch dialog. */
	private static void weigh(Dialog dialog, int position, String weight) {
		// Types into a freshly built row view, which still writes to that position's truck.
		ListView trucks = (ListView) dialog.findViewById(R.id.lv_list);
		((TextView) row(trucks, position).findViewById(R.id.tv_fpweight)).setText(weight);
	}

	private static void tap(View view) {
		// Idles the main looper after the click, so whatever the click posts has run.
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(ListView list, int position) {
		// Builds a new view each call, so a view taken earlier does not show later changes to the
		// data.
		return list.getAdapter().getView(position, null, list);
	}

	/** The image cell at the position in the slip grid of the truck's row. */
	private static View cell(ListView cars, int row, int position) {
		// Builds the truck's row, then the cell of its slip grid, and returns the image inside it.
		GridView grid = (GridView) row(cars, row).findViewById(R.id.gv_bangdan);
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_bangdan);
	}

	private static Map<String, Object> order(String id) {
		// Finds the order record by id; get throws if it is missing.
		return server.store.orders.stream().filter(o -> id.equals(o.get("tid"))).findFirst().get();
	}

	private static Map<String, Object> goodsOf(String order) {
		// The goods record that the order's goodsId points to.
		return server.store.goods.stream().filter(g -> g.get("tid").equals(order(order).get("goodsId"))).findFirst().get();
	}

	/** The order's first dispatched truck. */
	private static Map<String, Object> slipsCar(String order) {
		// The order's first orderCars record, which all these tests treat as its only truck.
		return server.store.orderCars.stream().filter(c -> order.equals(c.get("ordersId"))).findFirst().get();
	}

	private static List<?> slips(String order) {
		// The slips stored on that truck record under poundList.
		return (List<?>) slipsCar(order).get("poundList");
	}
}
