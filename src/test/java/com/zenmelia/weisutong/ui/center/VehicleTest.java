/*
 * Tests of vehicle certification. A carrier fills MyVehiclesActivity, picks a licence photo that
 * is uploaded to the store's files, and submits, which leaves the record pending. The server then
 * marks it passed or failed, and ReMyVehiclesActivity shows the status, the reason, a zoom on the
 * photo and a resubmit path. carAuth reads the record kept on the user, and photo writes a small
 * file for the picker to hand back.
 */
package com.zenmelia.weisutong.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.zoom.GalleryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class VehicleTest extends AppTest {

	@Test
	public void certificationWaitsForReviewThenShowsPassed() throws IOException {
		UserObj me = signIn("2");
		MyVehiclesActivity form = launch(MyVehiclesActivity.class);
		type(form, R.id.et_plate_number, "沪A12345");
		type(form, R.id.et_guache_number, "沪B6789挂");
		type(form, R.id.et_load_weight, "30");
		click(form, R.id.rl_van_type);
		// Confirms the van type wheel's current selection.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_surehint).performClick();
		click(form, R.id.iv_vehicle_registration);
		// The first item of the chooser leads to a picker, whose result is handed back by hand
		// with the file path under "data-url".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(form).getNextStartedActivity();
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data-url", photo()));
		// Waits for the upload's progress dialog to close before submitting, so the photo's stored
		// path is in the form.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(form, R.id.tv_vehicle_certification);
		waitFor(form::isFinishing);

		Map<String, Object> auth = carAuth(me);
		// A fresh submission is stored with audioStatus "0", the value this test reads as pending.
		assertEquals("0", auth.get("audioStatus"));
		assertEquals("沪A12345", auth.get("carNumber"));
		// travelIcon names a file the upload actually put into the store.
		assertTrue(server.store.files.containsKey(auth.get("travelIcon")));

		server.review("car", (String) auth.get("tid"), true, null);
		ReMyVehiclesActivity status = launch(ReMyVehiclesActivity.class);
		waitFor(() -> "沪A12345".equals(text(status, R.id.tv_re_plate_number)));
		// The certified icon is checked through the resource id the drawable was created from.
		assertEquals(R.drawable.authenticated, shadowOf(((ImageView) status.findViewById(R.id.iv_certification_status))
				.getDrawable()).getCreatedFromResId());
		// A passed certification hides the resubmit button.
		assertEquals(View.GONE, status.findViewById(R.id.tv_re_vehicle_certification).getVisibility());
		// The server also left an audit_notify message for the user.
		assertTrue(server.store.messages.stream().anyMatch(m -> me.getTid().equals(m.get("consumerId"))
				&& "audit_notify".equals(m.get("type"))));
	}

	@Test
	public void failedCertificationShowsTheReasonAndCanBeResubmitted() {
		UserObj me = signIn("2");
		// Seeds a certification through the endpoint, with travelIcon pointing at a path instead
		// of an upload.
		HashMap<String, String> params = auth(me);
		params.put("name", "京B54321");
		params.put("trailerNumber", "京C11111挂");
		params.put("carType", "平板车");
		params.put("carSave", "20");
		params.put("travelIcon", "carAuthorized/0.png");
		call("/wmt/consumer/carAuthentication", params, new TypeToken<BaseModel<Object>>() {
		});
		server.review("car", (String) carAuth(me).get("tid"), false, "行驶证照片不清晰");

		ReMyVehiclesActivity status = launch(ReMyVehiclesActivity.class);
		// A failed certification shows its reason in tv_car_result.
		waitFor(() -> "行驶证照片不清晰".equals(text(status, R.id.tv_car_result)));
		assertEquals(View.VISIBLE, status.findViewById(R.id.ll_car_result).getVisibility());
		click(status, R.id.iv_re_vehicle_registration);
		Intent zoom = shadowOf(status).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), zoom.getComponent().getClassName());
		// Tapping the licence opens GalleryActivity with the stored path as a serializable extra.
		assertEquals("carAuthorized/0.png", zoom.getSerializableExtra("data"));

		click(status, R.id.tv_re_vehicle_certification);
		MyVehiclesActivity form = (MyVehiclesActivity) next(status);
		// The resubmit form opens filled with the stored plate.
		assertEquals("京B54321", text(form, R.id.et_plate_number));
		click(form, R.id.tv_vehicle_certification);
		waitFor(form::isFinishing);
		// Resubmitting unchanged data resets the status to "0".
		assertEquals("0", carAuth(me).get("audioStatus"));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> carAuth(UserObj user) {
		synchronized (server.store) {
			return (Map<String, Object>) server.store.users.get(user.getTid()).get("carAuthorizedVo");
		}
	}

	private static String photo() throws IOException {
		// A temporary file with a few bytes, deleted on exit, whose path is handed back to the
		// screen as the picked photo.
		File file = File.createTempFile("travel", ".png");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		return file.getPath();
	}
}
