/*
 * Runs personal and company certification end to end. Forms are filled, photos are picked through
 * the chooser dialog and a given picker result, and each submit is checked both on screen and in
 * the server's store. Reviews are then passed or rejected on the server, and the centre and check
 * screens are relaunched to show the outcome. Store reads lock the store object, as the other
 * helpers do.
 */
package com.zenmelia.weisutong.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.zoom.GalleryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

public class CertificationTest extends AppTest {

	/**
	 * The toast shown after a certification submit succeeds. The tests check for it before reading
	 * the stored record.
	 */
	private static final String SUBMITTED = "您的认证已提交，我们会在1个工作日内对提交信息进行审核，请耐心等待，谢谢";

	@Test
	public void approvedPersonalCertificationShowsAsCertified() {
		UserObj user = signIn("1");
		String certId = submitPersonal(user);
		Map<String, Object> cert = cert(user, "personAuthorized");
		// A fresh submit is stored with status 0, the typed card number and a front photo path
		// under personAuthorized/.
		assertEquals("0", cert.get("audioStatus"));
		assertEquals("11010519491231002X", cert.get("idcard"));
		assertTrue(((String) cert.get("frontIcon")).startsWith("personAuthorized/"));

		// Passing the review turns the centre's state icon to shipper_s and the check screen's
		// icon to authenticated.
		server.review("person", certId, true, null);

		PersonalActivity personal = launch(PersonalActivity.class);
		// Icons are compared by the resource they were created from, and resId gives 0 while no
		// image is set.
		waitFor(() -> resId(personal, R.id.iv_state) == R.drawable.shipper_s);
		click(personal, R.id.rl_shipper_center_certification);
		Activity check = next(personal);
		waitFor(() -> resId(check, R.id.iv_personState) == R.drawable.authenticated);
		assertEquals(View.VISIBLE, check.findViewById(R.id.sv_check_person).getVisibility());
		assertEquals("张三", text(check, R.id.tv_personName));
		assertEquals(View.GONE, check.findViewById(R.id.tv_recertification_person).getVisibility());
		// The test waits for the photo to load before tapping it, then expects the gallery to get
		// the stored frontIcon path.
		waitFor(() -> ((ImageView) check.findViewById(R.id.iv_qzcard)).getDrawable() != null);
		click(check, R.id.iv_qzcard);
		Intent zoom = shadowOf(check).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals(cert.get("frontIcon"), zoom.getSerializableExtra("data"));
		// The review also leaves an audit_notify message for the user.
		assertEquals("audit_notify", lastMessage(user).get("type"));
	}

	@Test
	public void rejectedPersonalCertificationShowsTheReasonAndCanBeRedone() {
		UserObj user = signIn("1");
		String certId = submitPersonal(user);
		// A rejection with a reason: the reason shows on the check screen and is part of the
		// user's last message.
		server.review("person", certId, false, "身份证照片不清晰");

		PersonalActivity personal = launch(PersonalActivity.class);
		waitFor(() -> resId(personal, R.id.iv_state) == R.drawable.shipper_f);
		click(personal, R.id.rl_shipper_center_certification);
		Activity check = next(personal);
		waitFor(() -> resId(check, R.id.iv_personState) == R.drawable.auth_faild);
		assertEquals("身份证照片不清晰", text(check, R.id.tv_result));
		assertTrue(((String) lastMessage(user).get("content")).contains("身份证照片不清晰"));
		// Redoing opens the personal form again, filled with the name from the rejected record.
		click(check, R.id.tv_recertification_person);
		assertEquals(View.VISIBLE, check.findViewById(R.id.sv_person).getVisibility());
		assertEquals("张三", text(check, R.id.et_name));
	}

	/**
	 * The same form is used for both user types. After submitting, a carrier is sent on to
	 * MyVehiclesActivity, while a shipper's screen just finishes.
	 */
	@Test
	public void personalFormGoesOnToVehiclesForACarrierOnly() {
		signIn("2");
		PersonAuthorizedActivity carrier = launch(PersonAuthorizedActivity.class);
		fillPersonal(carrier);
		click(carrier, R.id.tv_certification_person);
		// waitIdle waits for the submit's progress dialog to close before the finish is checked.
		waitIdle();
		assertTrue(carrier.isFinishing());
		assertEquals(MyVehiclesActivity.class.getName(), shadowOf(carrier).getNextStartedActivity().getComponent().getClassName());

		signIn("1");
		PersonAuthorizedActivity shipper = launch(PersonAuthorizedActivity.class);
		fillPersonal(shipper);
		click(shipper, R.id.tv_certification_person);
		waitIdle();
		assertTrue(shipper.isFinishing());
		assertNull(shadowOf(shipper).getNextStartedActivity());
	}

	@Test
	public void carrierCompanyCertificationNeedsTheRoadLicence() {
		UserObj user = signIn("2");
		CheckCertificationActivity check = launch(CheckCertificationActivity.class);
		waitIdle();
		click(check, R.id.company);
		Activity company = next(check);
		// 车主先看到“个体车主可跳过”的提示，选“马上认证”
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick();
		type(company, R.id.et_name, "上海速通物流有限公司");
		type(company, R.id.et_leal_person, "李四");
		pickPhoto(company, R.id.iv_business_license);
		click(company, R.id.tv_certification_company);
		// Without the road licence photo, the submit stops at this toast.
		assertEquals("请上传道路运输许可证", ShadowToast.getTextOfLatestToast());

		pickPhoto(company, R.id.iv_transport_license);
		click(company, R.id.tv_certification_company);
		waitIdle();
		assertEquals(SUBMITTED, ShadowToast.getTextOfLatestToast());
		Map<String, Object> cert = cert(user, "companyAuthorizedVo");
		assertEquals("0", cert.get("audioStatus"));
		// Company uploads are stored under authorized/, while personal ones go under
		// personAuthorized/.
		assertTrue(((String) cert.get("roadIcon")).startsWith("authorized/"));

		server.review("company", (String) cert.get("tid"), true, null);
		FagPersonalActivity personal = launch(FagPersonalActivity.class);
		// With the company certification passed, the carrier centre's first state icon becomes
		// fag_s.
		waitFor(() -> resId(personal, R.id.iv_state1) == R.drawable.fag_s);

		// 只有企业认证：企业认证页只显示企业的记录，个人的表单不叠在上面
		CheckCertificationActivity again = launch(CheckCertificationActivity.class);
		waitIdle();
		click(again, R.id.company);
		assertEquals(View.VISIBLE, again.findViewById(R.id.sv_check_company).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.sv_person).getVisibility());
	}

	/** 在实名认证页填表、上传两面照片并提交，返回认证记录的 id */
	private String submitPersonal(UserObj user) {
		CheckCertificationActivity check = launch(CheckCertificationActivity.class);
		waitIdle();
		fillPersonal(check);
		click(check, R.id.tv_certification_person);
		waitIdle();
		assertEquals(SUBMITTED, ShadowToast.getTextOfLatestToast());
		// The id is read from the store because server reviews address the record by it.
		return (String) cert(user, "personAuthorized").get("tid");
	}

	private void fillPersonal(Activity screen) {
		type(screen, R.id.et_name, "张三");
		type(screen, R.id.et_cardid, "11010519491231002X");
		pickPhoto(screen, R.id.iv_zcard);
		pickPhoto(screen, R.id.iv_fcard);
	}

	/** 点图片，在选择框里选“从相册选择”，取图页返回一张图片，等上传完成 */
	private void pickPhoto(Activity screen, int imageId) {
		click(screen, imageId);
		// Item 0 of the chooser opens the picker. Its result is answered with RESULT_OK and the
		// file's path in data-url.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent picker = shadowOf(screen).getNextStartedActivity();
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data-url", photo(screen)));
		waitIdle();
	}

	private static String photo(Activity screen) {
		File file = new File(screen.getFilesDir(), "photo.jpg");
		try {
			// A 40×25 JPEG written to the app's files directory is enough for the upload. New RGB
			// images are all black.
			ImageIO.write(new BufferedImage(40, 25, BufferedImage.TYPE_INT_RGB), "jpg", file);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return file.getPath();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> cert(UserObj user, String key) {
		synchronized (server.store) {
			// Returns the record map held under the key, or null if the user has none.
			return (Map<String, Object>) server.store.users.get(user.getTid()).get(key);
		}
	}

	private static Map<String, Object> lastMessage(UserObj user) {
		synchronized (server.store) {
			Map<String, Object> last = null;
			// Every message is scanned and the last match is kept, so the result is the user's
			// latest entry in the store's list, or null if there is none.
			for (Map<String, Object> m : server.store.messages) {
				if (user.getTid().equals(m.get("consumerId"))) {
					last = m;
				}
			}
			return last;
		}
	}

	private static int resId(Activity screen, int id) {
		ImageView image = (ImageView) screen.findViewById(id);
		// getCreatedFromResId comes from Robolectric's drawable shadow.
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}
}
