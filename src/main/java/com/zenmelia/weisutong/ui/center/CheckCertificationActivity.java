/*
 * Shows the user's real-name certification for a person and for a company, and lets the user fill
 * in and submit the personal form. Each resume fetches the user record from the server; onSuccess
 * caches it with setUserData and then initPersonData and initCompanyData fill the review panels
 * from it. The personal form takes a name, an ID number and two ID-card photos. Each photo is
 * picked through AvatarHelper, returned in onActivityResult and uploaded on its own; isZorf tells
 * the shared upload callback which side the returned path belongs to. All network replies come
 * back through onSuccess and are told apart by interface code, and toStatus decides whether
 * leaving or submitting jumps to HomeActivity.
 */
package com.zenmelia.weisutong.ui.center;

import com.zenmelia.weisutong.finals.InterfaceFinals;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.PictureUploadObj;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.HomeActivity;
import com.zenmelia.weisutong.ui.zoom.GalleryActivity;
import com.zenmelia.weisutong.util.CommonUtils;
import com.zenmelia.weisutong.util.VerifyUtil;
import com.zenmelia.weisutong.util.photoutil.AvatarHelper;
import com.zenmelia.weisutong.widget.MyDialog;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

public class CheckCertificationActivity extends BaseInteractActivity implements View.OnClickListener {

	private LinearLayout ll_result, ll_comResult;
	private TextView tv_applyDate, tv_result, tv_resultDate, tv_personName, tv_cardid, tv_compantName, tv_leal_person,
			tv_comapplyDate, tv_comResult, tv_comResultDate, tv_transport_license, tv_recetification,
			tv_recertification_person, tv_certification_person;
	private ScrollView sv_check_company, sv_check_person, sv_person;
	private TextView person;
	private TextView company;
	private TextView tv_person;
	private TextView tv_company;
	/**
	 * Read from the int extra "data" in getData and falls back to 0 when that fails.
	 */
	private int toStatus;// 为1时返回首页
	private EditText et_name, et_cardid;
	private ImageView iv_zcard, iv_fcard, iv_qzcard, iv_qfcard, iv_business_license, iv_transport_license,
			iv_personState, iv_companyState;
	/**
	 * Server-side paths of the uploaded front and back card images; an empty string means that
	 * side is missing, which blocks submission.
	 */
	private String zcard = "", fcard = "";
	private AvatarHelper mAvatarHelper;
	private String pictureName;
	private File tempFile = null;
	/**
	 * Request code given to the photo selector and matched again in onActivityResult.
	 */
	private final int PHOTOCROP = 0;
	// true上传身份证正面，false上传反面
	private boolean isZorf;

	public CheckCertificationActivity() {
		super(R.layout.certification);
	}

	@Override
	public void onSuccess(BaseModel res) {
		// All three requests of this screen report here, and the interface code passed to each
		// BaseAsyncTask picks the branch.
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_FINDCONSUMERBYID:
			UserObj user = (UserObj) res.getObject();
			// The user must be cached first because both init methods read it back through
			// getUserData.
			setUserData(user);
			initPersonData();
			initCompanyData();
			break;
		case InterfaceFinals.INF_PHOTOUPLOAD:
			PictureUploadObj puObj = (PictureUploadObj) res.getObject();
			// The frame drawable stands in while an image loads, when its path is empty, or when
			// loading fails; images are cached in memory and on disk and decoded as RGB_565.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.picture_frame)
					.showImageForEmptyUri(R.drawable.picture_frame).showImageOnFail(R.drawable.picture_frame)
					.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
			if (isZorf) {
				zcard = puObj.getPicturePath();
				// The display URL is HOST, a fixed folder segment and the returned path; for a
				// returned path "a.jpg" the image loads from HOST + "/weimaotong/a.jpg".
				ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/weimaotong/" + zcard, iv_zcard, options);
			} else {
				fcard = puObj.getPicturePath();
				ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/weimaotong/" + fcard, iv_fcard, options);
			}
			break;
		case InterfaceFinals.INF_PERSONAUTHENTICATION:
			// The toast is shown in both cases; only a toStatus of 1 also opens the home screen.
			if (toStatus == 1) {
				startActivity(HomeActivity.class);
			}
			showToast("您的认证已提交，我们会在1个工作日内对提交信息进行审核，请耐心等待，谢谢");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Refetching on every resume means a status changed in CompanyAuthorizedActivity, or by a
		// personal submission, shows up once the user is back on this screen.
		findConsumerById();
		super.onResume();
	}

	@Override
	protected void getData() {
		try {
			toStatus = Integer.valueOf(getIntent().getIntExtra("data", 0));
		} catch (Exception e) {
			e.printStackTrace();
			toStatus = 0;
		}
		// The helper is bound to this activity, so its selector returns the picked image through
		// onActivityResult.
		mAvatarHelper = new AvatarHelper(this);
	}

	private void initPersonData() {
		// Without a personal record the review panel is left as the layout defines it.
		if (getUserData() != null && getUserData().getPersonAuthorized() != null) {

			tv_personName.setText(getUserData().getPersonAuthorized().getName());
			tv_cardid.setText(getUserData().getPersonAuthorized().getIdcard());
			// 是否显示重新认证
			// 0认证中 2认证成功 -1认证失败
			if ("0".equals(getUserData().getPersonAuthorized().getAudioStatus())) {
				iv_personState.setImageResource(R.drawable.authenticateding);
				tv_recertification_person.setVisibility(View.VISIBLE);
			} else if ("2".equals(getUserData().getPersonAuthorized().getAudioStatus())) {
				iv_personState.setImageResource(R.drawable.authenticated);
				tv_recertification_person.setVisibility(View.GONE);
			} else if ("-1".equals(getUserData().getPersonAuthorized().getAudioStatus())) {
				iv_personState.setImageResource(R.drawable.auth_faild);
				tv_recertification_person.setVisibility(View.VISIBLE);
			}

			ImageLoader.getInstance().displayImage(
					InterfaceFinals.HOST + "/weimaotong/" + getUserData().getPersonAuthorized().getFrontIcon(), iv_qzcard, options);
			ImageLoader.getInstance().displayImage(
					InterfaceFinals.HOST + "/weimaotong/" + getUserData().getPersonAuthorized().getBackIcon(), iv_qfcard, options);
			// The result row stays hidden until an audit time exists. It also stays hidden for
			// status "2". Otherwise it shows the reason and the audit time, which is parsed as a
			// long, so it must be numeric.
			if (TextUtils.isEmpty(getUserData().getPersonAuthorized().getAudioTime())) {
				ll_result.setVisibility(View.GONE);
			} else {
				// 认证成功没有结果
				if ("2".equals(getUserData().getPersonAuthorized().getAudioStatus())) {
					ll_result.setVisibility(View.GONE);
				} else {
					ll_result.setVisibility(View.VISIBLE);
					tv_result.setText(getUserData().getPersonAuthorized().getReason());
					tv_resultDate.setText(CommonUtils.getStrDate(Long.valueOf(getUserData().getPersonAuthorized()
							.getAudioTime()), CommonUtils.YYYYMMDDHHMMSS));
				}
			}
		}
	}

	private void initCompanyData() {
		if (getUserData() != null && getUserData().getCompanyAuthorizedVo() != null) {

			tv_compantName.setText(getUserData().getCompanyAuthorizedVo().getName());
			tv_leal_person.setText(getUserData().getCompanyAuthorizedVo().getBusinessManName());
			// 是否显示重新认证
			// 0认证中 2认证成功 -1认证失败
			if ("0".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())) {
				iv_companyState.setImageResource(R.drawable.authenticateding);
				tv_recetification.setVisibility(View.VISIBLE);
			} else if ("2".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())) {
				iv_companyState.setImageResource(R.drawable.authenticated);
				tv_recetification.setVisibility(View.GONE);
			} else if ("-1".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())) {
				iv_companyState.setImageResource(R.drawable.auth_faild);
				tv_recetification.setVisibility(View.VISIBLE);
			}
			ImageLoader.getInstance().displayImage(
					InterfaceFinals.HOST + "/weimaotong/" + getUserData().getCompanyAuthorizedVo().getBusinessIcon(),
					iv_business_license, options);
			// The transport-license image and its label appear only for user type "2"; other types
			// hide both.
			if ("2".equals(getUserData().getType())) {
				iv_transport_license.setVisibility(View.VISIBLE);
				tv_transport_license.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						InterfaceFinals.HOST + "/weimaotong/" + getUserData().getCompanyAuthorizedVo().getRoadIcon(),
						iv_transport_license, options);
			} else {
				tv_transport_license.setVisibility(View.GONE);
				iv_transport_license.setVisibility(View.GONE);
			}
			// Unlike the audit time, the apply time is parsed without an emptiness check, so this
			// line relies on the company record always having one.
			tv_comapplyDate.setText("申请日期:"
					+ CommonUtils.getStrDate(
							Long.valueOf(getUserData().getCompanyAuthorizedVo().getApplyTime()),
							CommonUtils.YYYYMMDDHHMMSS));
			if (TextUtils.isEmpty(getUserData().getCompanyAuthorizedVo().getAudioTime())) {
				ll_comResult.setVisibility(View.GONE);
			} else {
				// 认证成功没有结果
				if ("2".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())) {
					ll_comResult.setVisibility(View.GONE);
				} else {
					ll_comResult.setVisibility(View.VISIBLE);
					tv_comResult.setText(getUserData().getCompanyAuthorizedVo().getReason());
					tv_comResultDate.setText(CommonUtils.getStrDate(Long.valueOf(getUserData()
							.getCompanyAuthorizedVo().getAudioTime()), CommonUtils.YYYYMMDDHHMMSS));
				}
			}

		}
	}

	@Override
	protected void findView() {
		tv_title.setText("实名认证");
		ll_left.setOnClickListener(this);
		// The right-hand button is made visible here; its click opens the call dialog.
		ll_right.setVisibility(View.VISIBLE);
		ll_right.setOnClickListener(this);
		person = (TextView) findViewById(R.id.person);
		company = (TextView) findViewById(R.id.company);
		tv_personName = (TextView) findViewById(R.id.tv_personName);
		tv_cardid = (TextView) findViewById(R.id.tv_cardid);
		iv_personState = (ImageView) findViewById(R.id.iv_personState);
		iv_qzcard = (ImageView) findViewById(R.id.iv_qzcard);
		iv_qzcard.setOnClickListener(this);
		iv_qfcard = (ImageView) findViewById(R.id.iv_qfcard);
		iv_qfcard.setOnClickListener(this);
		ll_result = (LinearLayout) findViewById(R.id.ll_result);
		tv_applyDate = (TextView) findViewById(R.id.tv_applyDate);
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_resultDate = (TextView) findViewById(R.id.tv_resultDate);
		tv_recertification_person = (TextView) findViewById(R.id.tv_recertification_person);
		tv_recertification_person.setOnClickListener(this);

		ll_comResult = (LinearLayout) findViewById(R.id.ll_comResult);
		tv_compantName = (TextView) findViewById(R.id.tv_compantName);
		tv_leal_person = (TextView) findViewById(R.id.tv_leal_person);
		iv_companyState = (ImageView) findViewById(R.id.iv_companyState);
		iv_business_license = (ImageView) findViewById(R.id.iv_business_license);
		iv_business_license.setOnClickListener(this);
		iv_transport_license = (ImageView) findViewById(R.id.iv_transport_license);
		iv_transport_license.setOnClickListener(this);
		tv_transport_license = (TextView) findViewById(R.id.tv_transport_license);
		tv_comapplyDate = (TextView) findViewById(R.id.tv_comapplyDate);
		tv_comResult = (TextView) findViewById(R.id.tv_comResult);
		tv_comResultDate = (TextView) findViewById(R.id.tv_comResultDate);
		tv_recetification = (TextView) findViewById(R.id.tv_recetification);
		tv_recetification.setOnClickListener(this);
		sv_check_company = (ScrollView) findViewById(R.id.sv_check_company);
		sv_check_person = (ScrollView) findViewById(R.id.sv_check_person);
		tv_person = (TextView) findViewById(R.id.tv_person);
		tv_company = (TextView) findViewById(R.id.tv_company);
		sv_person = (ScrollView) findViewById(R.id.sv_person);
		tv_certification_person = (TextView) findViewById(R.id.tv_certification_person);
		tv_certification_person.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_cardid = (EditText) findViewById(R.id.et_cardid);
		iv_zcard = (ImageView) findViewById(R.id.iv_zcard);
		iv_zcard.setOnClickListener(this);
		iv_fcard = (ImageView) findViewById(R.id.iv_fcard);
		iv_fcard.setOnClickListener(this);
		// The person tab is selected before the tab listeners are set, and setTabSelection reads
		// getUserData, so a cached user must already exist when the views are built.
		setTabSelection(0);
		person.setOnClickListener(this);
		company.setOnClickListener(this);
	}

	/**
	 * Index 0 is the person tab and 1 the company tab. The person tab shows the review panel when
	 * a record exists and the entry form when it does not. The company tab only switches when a
	 * company record exists; otherwise it opens CompanyAuthorizedActivity and leaves the current
	 * tab selected.
	 */
	private void setTabSelection(int index) {
		switch (index) {
		case 0:

			tv_person.setSelected(true);
			tv_company.setSelected(false);
			if (getUserData().getPersonAuthorized() != null) {
				sv_person.setVisibility(View.GONE);
				sv_check_person.setVisibility(View.VISIBLE);
			} else {
				sv_check_person.setVisibility(View.GONE);
				sv_person.setVisibility(View.VISIBLE);
			}
			sv_check_company.setVisibility(View.GONE);
			break;
		case 1:
			if (getUserData().getCompanyAuthorizedVo() != null) {
				tv_company.setSelected(true);
				tv_person.setSelected(false);
				sv_check_person.setVisibility(View.GONE);
				sv_person.setVisibility(View.GONE);
				sv_check_company.setVisibility(View.VISIBLE);
			} else {
				startActivity(CompanyAuthorizedActivity.class);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void refreshView() {
		// Prefilling zcard and fcard with the stored paths lets a re-submission pass the photo
		// checks without uploading new pictures.
		if (getUserData().getPersonAuthorized() != null) {
			et_name.setText(getUserData().getPersonAuthorized().getName());
			et_cardid.setText(getUserData().getPersonAuthorized().getIdcard());
			zcard = getUserData().getPersonAuthorized().getFrontIcon();
			fcard = getUserData().getPersonAuthorized().getBackIcon();
			ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/weimaotong/" + zcard, iv_zcard, options);
			ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/weimaotong/" + fcard, iv_fcard, options);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			if (toStatus == 1) {
				startActivity(HomeActivity.class);

			} else {
				finish();
			}
			break;
		case R.id.iv_business_license:
			// The gallery opens only once the image view holds a drawable, and it is given the
			// stored server path rather than the bitmap.
			if (iv_business_license.getDrawable() != null) {
				startActivity(GalleryActivity.class, getUserData().getCompanyAuthorizedVo().getBusinessIcon());
			}
			break;
		case R.id.iv_transport_license:
			if (iv_transport_license.getDrawable() != null) {
				startActivity(GalleryActivity.class, getUserData().getCompanyAuthorizedVo().getRoadIcon());
			}
			break;
		case R.id.person:
			setTabSelection(0);
			break;
		case R.id.company:
			setTabSelection(1);
			break;
		case R.id.iv_zcard:
			// The flag is set before the selector opens, so the upload result lands in the
			// front-side slot.
			isZorf = true;
			mAvatarHelper.createSelector(PHOTOCROP);
			break;
		case R.id.iv_fcard:
			isZorf = false;
			mAvatarHelper.createSelector(PHOTOCROP);
			break;
		case R.id.tv_certification_person:
			// The checks run in order and the first failure shows its toast and stops; the request
			// is sent only when the name, a valid ID number and both uploaded photos are all
			// present.
			if (TextUtils.isEmpty(et_name.getText().toString())) {
				showToast("请填写姓名");
			} else if (TextUtils.isEmpty(et_cardid.getText().toString())) {
				showToast("请填写身份证号");
			} else if (!VerifyUtil.isCardID(et_cardid.getText().toString())) {
				showToast("身份证号不正确");
			} else if (TextUtils.isEmpty(zcard)) {
				showToast("请上传身份证正面");
			} else if (TextUtils.isEmpty(fcard)) {
				showToast("请上传身份证反面");
			} else {
				personAuthentication();
			}

			break;
		case R.id.tv_recetification:
			startActivity(CompanyAuthorizedActivity.class);
			break;
		case R.id.iv_qzcard:
			if (iv_qzcard.getDrawable() != null) {
				startActivity(GalleryActivity.class, getUserData().getPersonAuthorized().getFrontIcon());
			}
			break;
		case R.id.iv_qfcard:
			if (iv_qfcard.getDrawable() != null) {
				startActivity(GalleryActivity.class, getUserData().getPersonAuthorized().getBackIcon());
			}
			break;
		case R.id.tv_recertification_person:
			// Re-certification only swaps the review panel for the entry form, which refreshView
			// has already filled with the stored values.
			sv_check_person.setVisibility(View.GONE);
			sv_person.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_right:
			// The dialog is given mHandler and the code 1, and mHandler places the call when it
			// receives message 1.
			MyDialog.showTellDialog(this, mHandler, "021-55505678", 1);
			break;
		default:
			break;
		}

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// ACTION_CALL dials at once instead of opening the dialer, and the platform allows
				// it only with the call-phone permission.
				Intent shipperTell = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "021-55505678"));
				startActivity(shipperTell);
				break;

			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String url;
		// Only a successful result for PHOTOCROP is handled; its "data-url" extra is the local
		// file that gets uploaded.
		if (resultCode == RESULT_OK) {
			if (requestCode == PHOTOCROP) {
				url = data.getStringExtra("data-url");
				photoUpload(url);
			}
		}
	}

	/**
	 * The reply arrives in onSuccess under INF_FINDCONSUMERBYID and replaces the cached user
	 * before the panels are redrawn.
	 */
	private void findConsumerById() {
		Type t = new TypeToken<BaseModel<UserObj>>() {
		}.getType();

		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t, InterfaceFinals.INF_FINDCONSUMERBYID);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		task.execute(params);

	}

	/**
	 * The local file goes in the files map under "photoFile", and the upload is filed under the
	 * "personAuthorized" folder; the path it returns is what zcard or fcard later stores.
	 */
	private void photoUpload(String url) {
		Type t = new TypeToken<BaseModel<PictureUploadObj>>() {
		}.getType();

		BaseAsyncTask<PictureUploadObj> task = new BaseAsyncTask<PictureUploadObj>(this, t, InterfaceFinals.INF_PHOTOUPLOAD);

		HashMap<String, String> files = new HashMap<String, String>();
		HashMap<String, String> params = new HashMap<String, String>();
		files.put("photoFile", url);
		params.put("folderName", "personAuthorized");
		task.execute(params, files);

	}

	/**
	 * The photo fields send the server paths kept in zcard and fcard, not local files; onClick
	 * only calls this after every field has passed its check.
	 */
	private void personAuthentication() {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();

		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, InterfaceFinals.INF_PERSONAUTHENTICATION);
		task.setDialogMsg("正在提交...");

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		params.put("name", et_name.getText().toString());
		params.put("idCard", et_cardid.getText().toString());
		params.put("frontIcon", zcard);
		params.put("backIcon", fcard);
		task.execute(params);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (toStatus == 1) {
			startActivity(HomeActivity.class);

		}
	}
}
