/*
 * Shows the signed-in user's vehicle certification record: plate and trailer numbers, van type,
 * load, a review status icon, the registration photo and, when present, the review outcome. Every
 * onResume sends a consumer lookup through BaseAsyncTask tagged INF_FINDCONSUMERBYID. onSuccess
 * stores the returned UserObj with setUserData, and initCarData then reads the car record back out
 * of that stored user to fill the views. Tapping the photo opens GalleryActivity, and tapping the
 * certification link opens MyVehiclesActivity.
 */
package com.zenmelia.weisutong.ui.center;

import com.zenmelia.weisutong.finals.InterfaceFinals;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.zoom.GalleryActivity;
import com.zenmelia.weisutong.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ReMyVehiclesActivity extends BaseInteractActivity implements View.OnClickListener {
	private LinearLayout ll_car_certification_status, ll_car_result;
	private TextView tv_car_certification_status, tv_car_applyDate,
			 tv_car_result, tv_car_resultDate,//
			tv_re_plate_number, tv_guache_number, tv_re_load_weight, tv_re_van_type, tv_re_vehicle_certification;
	private ImageView iv_re_operation_certificate, iv_re_vehicle_registration, iv_certification_status;

	public ReMyVehiclesActivity() {
		super(R.layout.re_vehicle_cetification);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_FINDCONSUMERBYID:
			UserObj user = (UserObj) res.getObject();
			// The user must be stored before initCarData runs, because that method reads
			// everything through getUserData rather than from the response object.
			setUserData(user);
			initCarData();

			break;
		}
	}

	@Override
	protected void getData() {
	}

	@Override
	protected void onResume() {
		// Runs on every resume, not only on creation, so changes made on the screens this one
		// opens are shown on return.
		findConsumerById();
		super.onResume();
	}

	@Override
	protected void findView() {
		tv_title.setText("我的车辆");

		ll_car_certification_status = (LinearLayout) findViewById(R.id.ll_car_certification_status);
		ll_car_certification_status.setOnClickListener(this);
		ll_car_result = (LinearLayout) findViewById(R.id.ll_car_result);
		ll_car_result.setOnClickListener(this);
		tv_re_plate_number = (TextView) findViewById(R.id.tv_re_plate_number);
		tv_guache_number = (TextView) findViewById(R.id.tv_re_guache_number);
		tv_re_plate_number.setOnClickListener(this);
		tv_re_load_weight = (TextView) findViewById(R.id.tv_re_load_weight);
		tv_re_load_weight.setOnClickListener(this);
		iv_re_vehicle_registration = (ImageView) findViewById(R.id.iv_re_vehicle_registration);
		iv_re_vehicle_registration.setOnClickListener(this);
		iv_certification_status = (ImageView) findViewById(R.id.iv_certification_status);
		iv_certification_status.setOnClickListener(this);
		tv_re_vehicle_certification = (TextView) findViewById(R.id.tv_re_vehicle_certification);
		tv_re_vehicle_certification.setOnClickListener(this);
		tv_re_van_type = (TextView) findViewById(R.id.tv_re_van_type);
		tv_re_van_type.setOnClickListener(this);

		tv_car_applyDate = (TextView) findViewById(R.id.tv_car_applyDate);
		tv_car_applyDate.setOnClickListener(this);
		tv_car_result = (TextView) findViewById(R.id.tv_car_result);
		tv_car_result.setOnClickListener(this);
		tv_car_resultDate = (TextView) findViewById(R.id.tv_car_resultDate);
		tv_car_resultDate.setOnClickListener(this);
		tv_car_certification_status = (TextView) findViewById(R.id.tv_car_certification_status);
		tv_car_certification_status.setOnClickListener(this);

	}

	@Override
	protected void refreshView() {
	}

	private void initCarData() {
		// 车辆
		if (getUserData() == null || getUserData().getCarAuthorizedVo() == null) {
			return;
		}
		tv_re_plate_number.setText(getUserData().getCarAuthorizedVo()
				.getCarNumber());
		tv_guache_number.setText(getUserData().getCarAuthorizedVo()
				.getTrailerNumber());

		tv_re_van_type.setText(getUserData().getCarAuthorizedVo().getCarType());
		tv_re_load_weight.setText(getUserData().getCarAuthorizedVo()
				.getCarSave());

		// Review status codes: "0" shows the in-progress icon, "2" the approved icon and "-1" the
		// failed icon, and the certification link is hidden only for "2". Any other value, null
		// included, leaves both the icon and the link as they were.
		if ("0".equals(getUserData().getCarAuthorizedVo()
				.getAudioStatus())) {
			iv_certification_status
					.setImageResource(R.drawable.authenticateding);
			tv_re_vehicle_certification.setVisibility(View.VISIBLE);

		} else if ("2".equals(getUserData().getCarAuthorizedVo()
				.getAudioStatus())) {
			iv_certification_status.setImageResource(R.drawable.authenticated);
			tv_re_vehicle_certification.setVisibility(View.GONE);
		} else if ("-1".equals(getUserData().getCarAuthorizedVo()
				.getAudioStatus())) {
			iv_certification_status.setImageResource(R.drawable.auth_faild);
			tv_re_vehicle_certification.setVisibility(View.VISIBLE);
		}

		ImageLoader.getInstance().displayImage(
				InterfaceFinals.HOST + "/weimaotong/"
						+ getUserData().getCarAuthorizedVo()
								.getTravelIcon(), iv_re_vehicle_registration,
				options);

		// The result row appears only when there is a review time and the status is not "2". For
		// example, status "-1" with a time shows the rejection reason and the formatted time,
		// while an approved record hides the row.
		if (TextUtils.isEmpty(getUserData().getCarAuthorizedVo()
				.getAudioTime())) {// 未认证
			ll_car_result.setVisibility(View.GONE);
		} else if ("2".equals(getUserData().getCarAuthorizedVo()
				.getAudioStatus())) {
			ll_car_result.setVisibility(View.GONE);
		} else {
			ll_car_result.setVisibility(View.VISIBLE);
			tv_car_result.setText(getUserData().getCarAuthorizedVo()
					.getReason());
			// audioTime is parsed as a long before formatting, so here it has to be a numeric
			// string; a non-numeric value makes Long.valueOf throw.
			tv_car_resultDate.setText(CommonUtils.getStrDate(Long
					.valueOf(getUserData().getCarAuthorizedVo()
							.getAudioTime()), CommonUtils.YYYYMMDDHHMMSS));
		}
	}

	private void findConsumerById() {
		final Type t = new TypeToken<BaseModel<UserObj>>() {
		}.getType();
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t,
				InterfaceFinals.INF_FINDCONSUMERBYID);
		final HashMap<String, String> params = new HashMap<String, String>();
		// Both the tid and the token are read from the stored user, so a user must already be set
		// before the first resume.
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		task.execute(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_re_vehicle_registration:
			// The gallery opens only once the image view holds a drawable, and it receives the
			// relative travelIcon path, not the full URL used to load the thumbnail.
			if (iv_re_vehicle_registration.getDrawable() != null)
				startActivity(GalleryActivity.class, getUserData()
						.getCarAuthorizedVo()
						.getTravelIcon());
			break;

		case R.id.tv_re_vehicle_certification:
			startActivity(MyVehiclesActivity.class);
			break;
		}

	}
}
