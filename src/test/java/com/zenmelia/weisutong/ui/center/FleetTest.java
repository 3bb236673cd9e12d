/*
 * Robolectric tests of the carrier fleet screens, run against the test server whose records sit in
 * server.store. They cover the personal centre's invitation dot and entries, adding, editing and
 * deleting a truck in CarDetailsActivity, searching for and inviting a user, and answering
 * invitations in ApplicantActivity. Each test signs users in through AppTest and often seeds data
 * by posting straight to an endpoint with call. It then drives the activities by typing and
 * clicking, and checks both the views and the store. Replies arrive off the main thread, so every
 * check of loaded data goes through waitFor.
 */
package com.zenmelia.weisutong.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.InvertLogVo;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class FleetTest extends AppTest {

	@Test
	public void carrierCentreShowsTheInvitationDotAndOpensTheFleetScreens() {
		UserObj owner = signIn("2");
		UserObj me = signIn("2");
		certify(me);
		// The invitation is posted as owner with consumerId1 set to me, so me has one pending
		// invitation before the home screen opens.
		HashMap<String, String> form = auth(owner);
		form.put("consumerId1", me.getTid());
		invite(form);
		HomeActivity home = launch(HomeActivity.class);
		// Switches to the personal centre tab, whose user request fills in the invitation count.
		click(home, R.id.ll_bottom3);
		// the centre's own user request shows the dot; another screen's may update the user first
		waitFor(() -> home.findViewById(R.id.iv_dot).getVisibility() == View.VISIBLE);
		// The count matches the single invitation posted above.
		assertEquals(1, home.getUserData().getInvertCount());
		// next(home) takes the activity started by the latest click, so each click is followed by
		// its own check.
		click(home, R.id.my_carteam);
		assertTrue(next(home) instanceof MyCarTeamActivity);
		click(home, R.id.my_applicant);
		assertTrue(next(home) instanceof ApplicantActivity);
		click(home, R.id.rl_lines);
		assertTrue(next(home) instanceof com.zenmelia.weisutong.ui.invoice.CargosActivity);
	}

	@Test
	public void addedTruckShowsInTheFleet() {
		UserObj me = signIn("2");
		MyCarTeamActivity team = launch(MyCarTeamActivity.class);
		// tv_addcart starts CarDetailsActivity for a new truck.
		click(team, R.id.tv_addcart);
		CarDetailsActivity details = (CarDetailsActivity) next(team);
		// Fills every field except the truck type, which comes from the wheel dialog below.
		fillTruck(details, "沪A12345");
		click(details, R.id.ll_cardetailstype);
		Dialog wheel = ShadowDialog.getLatestDialog();
		// Confirms the wheel's current selection, then idles the main looper so the work posted by
		// the dialog reaches the form before submitting.
		wheel.findViewById(R.id.tv_surehint).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(details, R.id.tv_submit);
		waitFor(details::isFinishing);

		// The result is handed back by hand with receiveResult, using the intent details was
		// started with, so the fleet screen reloads its list.
		shadowOf(team).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
		ListView list = (ListView) team.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("沪A12345", text(row, R.id.tv_carnumber));
		assertEquals("王师傅", text(row, R.id.tv_name));
		// The type text is whatever the wheel's default selection wrote into tv_cartype, so the
		// row is compared with that view rather than with a literal.
		assertEquals(((TextView) details.findViewById(R.id.tv_cartype)).getText().toString(), text(row, R.id.tv_carttype));
		// Exactly one car record belongs to me in the store after the submit.
		assertEquals(1, cars(me).size());
	}

	@Test
	public void truckWithMalformedPlateIsRefused() {
		UserObj me = signIn("2");
		// toStatus "1" with no car id opens an empty form, unlike the "0"-with-id intents used
		// below for an existing truck.
		CarDetailsActivity details = launch(CarDetailsActivity.class, truckIntent("1", null));
		// The plate "沪A1234" is one character shorter than the "沪A12345" accepted in
		// addedTruckShowsInTheFleet.
		fillTruck(details, "沪A1234");
		// The type is typed in directly, so the only fault left in the form is the plate.
		type(details, R.id.tv_cartype, "厢式车");
		click(details, R.id.tv_submit);
		// The refusal happens on the device: a toast, the screen stays open, and nothing reaches
		// the store.
		assertEquals("主车牌号格式不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(details.isFinishing());
		assertTrue(cars(me).isEmpty());
	}

	@Test
	public void truckIsEditedAndDeleted() {
		UserObj me = signIn("2");
		HashMap<String, String> form = auth(me);
		// Seeds one truck for me through the endpoint, with driver 李师傅 and type 平板车.
		form.put("name", "京B54321");
		form.put("carType", "平板车");
		form.put("driverName", "李师傅");
		call("/wmt/consumer/addCarListInfo", form, new TypeToken<BaseModel<Object>>() {
		});
		// Me has no other cars, so the first matching record is the one just added.
		String carId = (String) cars(me).get(0).get("tid");

		CarDetailsActivity edit = launch(CarDetailsActivity.class, truckIntent("0", carId));
		// Waits until the stored plate is shown, so the record has loaded into the form before
		// fillTruck types over it.
		waitFor(() -> "京B54321".equals(((TextView) edit.findViewById(R.id.tv_zcnumber)).getText().toString()));
		// Same plate, but fillTruck sets the driver to 王师傅, which is the change checked below.
		fillTruck(edit, "京B54321");
		click(edit, R.id.tv_submit);
		waitFor(edit::isFinishing);
		assertEquals("王师傅", cars(me).get(0).get("driverName"));
		// The type was not retyped, so the stored 平板车 survives the edit.
		assertEquals("平板车", cars(me).get(0).get("carType"));

		CarDetailsActivity delete = launch(CarDetailsActivity.class, truckIntent("0", carId));
		// tv_right asks for deletion, and the dialog's tv_confirm carries it out.
		click(delete, R.id.tv_right);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
		waitFor(delete::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(cars(me).isEmpty());
	}

	@Test
	public void invitedUserAgreesAndJoinsTheFleet() {
		UserObj driver = signIn("2");
		UserObj owner = signIn("2");
		// Opened as owner, the user signed in last.
		MyCarTeamActivity team = launch(MyCarTeamActivity.class);
		click(team, R.id.tv_right);
		SearchFagActivity search = (SearchFagActivity) next(team);
		// Searching by the driver's mobile is expected to find exactly that one user.
		type(search, R.id.et_search, driver.getMobile());
		ListView found = (ListView) search.findViewById(R.id.lv_list);
		waitFor(() -> found.getAdapter().getCount() == 1);
		// The row's tv_applicant button sends the invitation from the search screen.
		found.getAdapter().getView(0, null, found).findViewById(R.id.tv_applicant).performClick();
		waitFor(() -> "已邀请对方加入车队，等待对方确认".equals(ShadowToast.getTextOfLatestToast()));
		// The server raises the invited user's invertCount to 1.
		assertEquals(1, server.store.users.get(driver.getTid()).get("invertCount"));

		// Switches the current user to driver before opening the invitations screen, which lists
		// invitations sent to that user.
		search.setUserData(driver);
		ApplicantActivity applicant = launch(ApplicantActivity.class);
		ListView invitations = (ListView) applicant.findViewById(R.id.lv_list);
		waitFor(() -> invitations.getAdapter().getCount() == 1);
		View row = invitations.getAdapter().getView(0, null, invitations);
		// The row shows the inviter's phone, not the invited user's.
		assertEquals(owner.getMobile(), text(row, R.id.tv_phone));
		row.findViewById(R.id.iv_agree).performClick();
		// Agreeing removes the row, and the count on the server drops back to 0.
		waitFor(() -> invitations.getAdapter().getCount() == 0);
		assertEquals(0, server.store.users.get(driver.getTid()).get("invertCount"));

		// Back to owner, whose fleet should now list the driver.
		applicant.setUserData(owner);
		MyCarTeamActivity fleet = launch(MyCarTeamActivity.class);
		ListView list = (ListView) fleet.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View member = list.getAdapter().getView(0, null, list);
		assertEquals(driver.getName(), text(member, R.id.tv_name));
		// 没有车辆认证的车主：车的字段为空，不显示 "null"
		assertEquals(" 吨", text(member, R.id.tv_capacityton));
	}

	@Test
	public void invitationRules() {
		UserObj driver = signIn("2");
		UserObj owner = signIn("2");
		// 未注册的手机号：提示没有结果
		SearchFagActivity search = launch(SearchFagActivity.class);
		// newMobile gives a number no user has, so the search shows tv_result instead of rows.
		type(search, R.id.et_search, newMobile());
		waitFor(() -> search.findViewById(R.id.tv_result).getVisibility() == View.VISIBLE);

		// 同一人只能有一条待答复的邀请
		HashMap<String, String> form = auth(owner);
		form.put("consumerId1", driver.getTid());
		// A reply code of 1 is the success code every call in these tests checks for.
		assertEquals(1, invite(form).getCode());
		type(search, R.id.et_search, driver.getMobile());
		ListView found = (ListView) search.findViewById(R.id.lv_list);
		waitFor(() -> found.getAdapter().getCount() == 1);
		// Inviting the same person again from the screen is refused with the duplicate toast while
		// the first invitation is unanswered.
		found.getAdapter().getView(0, null, found).findViewById(R.id.tv_applicant).performClick();
		waitFor(() -> "已邀请过对方，请等待对方确认".equals(ShadowToast.getTextOfLatestToast()));

		// 拒绝后邀请消失，车队里没有此人
		search.setUserData(driver);
		ApplicantActivity applicant = launch(ApplicantActivity.class);
		ListView invitations = (ListView) applicant.findViewById(R.id.lv_list);
		waitFor(() -> invitations.getAdapter().getCount() == 1);
		invitations.getAdapter().getView(0, null, invitations).findViewById(R.id.iv_notAgree).performClick();
		waitFor(() -> invitations.getAdapter().getCount() == 0);
		assertEquals(0, server.store.users.get(driver.getTid()).get("invertCount"));
		// No car record under the owner: a refused invitation adds nobody to the fleet.
		assertTrue(cars(owner).isEmpty());
	}

	@Test
	public void twoInvitationsAnsweredBeforeEitherReplyEachLeaveTheirOwnRow() {
		UserObj driver = signIn("2");
		UserObj first = signIn("2");
		UserObj second = signIn("2");
		// Both owners invite the same driver, so the driver has two pending invitations.
		for (UserObj owner : new UserObj[] { first, second }) {
			HashMap<String, String> form = auth(owner);
			form.put("consumerId1", driver.getTid());
			assertEquals(1, invite(form).getCode());
		}
		as(driver);
		ApplicantActivity applicant = launch(ApplicantActivity.class);
		ListView invitations = (ListView) applicant.findViewById(R.id.lv_list);
		waitFor(() -> invitations.getAdapter().getCount() == 2);
		// Records which owner row 1 belongs to, because this test does not fix the list order.
		String agreed = ((InvertLogVo) invitations.getAdapter().getItem(1)).getConsumerId1();
		// Both answers are clicked back to back, before either reply comes in; getView with a null
		// convert view builds a fresh row bound to its own item.
		invitations.getAdapter().getView(0, null, invitations).findViewById(R.id.iv_notAgree).performClick();
		invitations.getAdapter().getView(1, null, invitations).findViewById(R.id.iv_agree).performClick();
		waitFor(() -> invitations.getAdapter().getCount() == 0);
		// Only the owner whose invitation was agreed gains one car record, and the refused owner
		// gains none.
		assertEquals(1, cars(agreed.equals(first.getTid()) ? first : second).size());
		assertTrue(cars(agreed.equals(first.getTid()) ? second : first).isEmpty());
	}

	/**
	 * Types every truck field except the type and is shared by the add and edit flows; the driver
	 * name 王师傅 is what the edit test checks for.
	 */
	private static void fillTruck(Activity details, String plate) {
		type(details, R.id.tv_zcnumber, plate);
		type(details, R.id.tv_gcnumber, "沪B6789挂");
		type(details, R.id.tv_carweight, "30");
		type(details, R.id.tv_distributionsj, "13812345678");
		type(details, R.id.tv_distributionname, "王师傅");
		type(details, R.id.tv_idcard, "31010119800101123X");
	}

	/**
	 * The screen reads its arguments from a Bundle under the extra "data": toStatus, and carId,
	 * which may be null.
	 */
	private static Intent truckIntent(String toStatus, String carId) {
		Bundle bundle = new Bundle();
		bundle.putString("toStatus", toStatus);
		bundle.putString("carId", carId);
		return new Intent(RuntimeEnvironment.getApplication(), CarDetailsActivity.class).putExtra("data", bundle);
	}

	/**
	 * Posts the invite form and returns the reply, so callers can check its code.
	 */
	private static BaseModel<Object> invite(HashMap<String, String> form) {
		return call("/wmt/caruser/invertCarUser", form, new TypeToken<BaseModel<Object>>() {
		});
	}

	/**
	 * Copies the owner's car records into a new list while holding the store's monitor, so the
	 * result does not change when the server later adds or removes cars.
	 */
	private static List<Map<String, Object>> cars(UserObj owner) {
		synchronized (server.store) {
			return server.store.cars.stream().filter(c -> owner.getTid().equals(c.get("consumerId")))
					.collect(java.util.stream.Collectors.toList());
		}
	}
}
