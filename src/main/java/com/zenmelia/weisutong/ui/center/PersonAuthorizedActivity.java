/*
 * Collects a person's name, ID number and the front and back photos of their ID card, then submits
 * them for authentication. Each photo is picked through AvatarHelper, returned through
 * onActivityResult and uploaded right away. The upload response is routed by isZorf into zcard or
 * fcard and shown in the matching image. refreshView pre-fills the fields from any existing
 * record. A successful submission closes the screen and may open a vehicle screen.
 */
package com.zenmelia.weisutong.ui.center;

import com.zenmelia.weisutong.finals.InterfaceFinals;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zenmelia.weisutong.util.VerifyUtil;
import com.zenmelia.weisutong.util.photoutil.AvatarHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 个人信息认证
 */
public class PersonAuthorizedActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private EditText et_name, et_cardid;
	private ImageView iv_zcard, iv_fcard;
	/**
	 * Server-side picture paths returned by the upload, not local files. Empty means no photo yet,
	 * and submission needs both.
	 */
	private String zcard = "", fcard = "";
	private AvatarHelper mAvatarHelper;
	/**
	 * True for the front photo, false for the back. It is set before the selector opens and read
	 * only when the upload response arrives.
	 */
	private boolean isZorf;
	private File tempFile = null;
	/**
	 * Request code passed to createSelector and matched in onActivityResult to recognise the
	 * cropped photo.
	 */
	private final int PHOTOCROP = 0;
	private String pictureName;
	private TextView tv_certification_person;

	public PersonAuthorizedActivity() {
		super(R.layout.act_personauthorized);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_zcard:// 正面
			isZorf = true;
			mAvatarHelper.createSelector(PHOTOCROP);
			break;
		case R.id.iv_fcard:// 反面
			isZorf = false;
			mAvatarHelper.createSelector(PHOTOCROP);
			break;
		case R.id.tv_certification_person:// 提交
			// The checks run in order and stop at the first failure: name present, ID present, ID
			// passes VerifyUtil.isCardID, front photo uploaded, back photo uploaded.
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
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_PHOTOUPLOAD:
			PictureUploadObj puObj = (PictureUploadObj) res.getObject();
			// options is not declared here, so it comes from the base class; it is rebuilt on each
			// upload response. picture_frame serves as the loading, empty and failure image, and
			// images are cached in memory and on disk in RGB_565.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.picture_frame)
					.showImageForEmptyUri(R.drawable.picture_frame)
					.showImageOnFail(R.drawable.picture_frame)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.resetViewBeforeLoading(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true).build();
			if (isZorf) {
				zcard = puObj.getPicturePath();
				// The displayed URL is HOST plus a fixed folder segment plus the path the server
				// returned.
				ImageLoader.getInstance().displayImage(
						InterfaceFinals.HOST + "/weimaotong/" + zcard, iv_zcard, options);
			} else {
				fcard = puObj.getPicturePath();
				ImageLoader.getInstance().displayImage(
						InterfaceFinals.HOST + "/weimaotong/" + fcard, iv_fcard, options);
			}
			break;
		case InterfaceFinals.INF_PERSONAUTHENTICATION:
			// After closing, an existing car authorization record opens ReMyVehiclesActivity.
			// Without one, a user type "2" opens MyVehiclesActivity, and any other type opens
			// nothing.
			finish();
			showToast("您的认证已提交，我们会在1个工作日内对提交信息进行审核，请耐心等待，谢谢");
			if (getUserData().getCarAuthorizedVo() != null) {
				startActivity(ReMyVehiclesActivity.class);
			} else if (getUserData().getCarAuthorizedVo() == null
					&& "2".equals(getUserData().getType())) {
				startActivity(MyVehiclesActivity.class);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void getData() {
		// The helper is created in getData, and onClick relies on it when either card image is
		// tapped.
		mAvatarHelper = new AvatarHelper(this);
	}

	@Override
	protected void findView() {
		tv_title.setText("个人信息认证");
		tv_certification_person = (TextView) findViewById(R.id.tv_certification_person);
		tv_certification_person.setOnClickListener(this);
		et_name = (EditText) findViewById(R.id.et_name);
		et_cardid = (EditText) findViewById(R.id.et_cardid);
		iv_zcard = (ImageView) findViewById(R.id.iv_zcard);
		iv_zcard.setOnClickListener(this);
		iv_fcard = (ImageView) findViewById(R.id.iv_fcard);
		iv_fcard.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
		// Filling zcard and fcard from the stored record lets a resubmission pass the photo checks
		// without picking new photos.
		if (getUserData().getPersonAuthorized() != null) {
			et_name.setText(getUserData().getPersonAuthorized().getName());
			et_cardid.setText(getUserData().getPersonAuthorized().getIdcard());
			zcard = getUserData().getPersonAuthorized().getFrontIcon();
			fcard = getUserData().getPersonAuthorized().getBackIcon();

			ImageLoader.getInstance().displayImage(
					InterfaceFinals.HOST + "/weimaotong/" + zcard, iv_zcard, options);
			ImageLoader.getInstance().displayImage(
					InterfaceFinals.HOST + "/weimaotong/" + fcard, iv_fcard, options);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTOCROP:
				// The cropped image's local path comes in the "data-url" extra and is uploaded
				// immediately.
				String url = data.getStringExtra("data-url");
				photoUpload(url);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The local photo goes in the files map under photoFile. The params map only names the target
	 * folder.
	 */
	private void photoUpload(String url) {
		Type t = new TypeToken<BaseModel<PictureUploadObj>>() {
		}.getType();
		BaseAsyncTask<PictureUploadObj> task = new BaseAsyncTask<PictureUploadObj>(
				this, t, InterfaceFinals.INF_PHOTOUPLOAD);
		HashMap<String, String> files = new HashMap<String, String>();
		HashMap<String, String> params = new HashMap<String, String>();
		files.put("photoFile", url);
		params.put("folderName", "personAuthorized");
		task.execute(params, files);
	}

	/**
	 * Sends the identity fields with the uploaded front and back paths, along with the consumer
	 * id, token and signature constant.
	 */
	private void personAuthentication() {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_PERSONAUTHENTICATION);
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
}
