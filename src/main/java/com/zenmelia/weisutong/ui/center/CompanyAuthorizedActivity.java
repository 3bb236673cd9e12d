/*
 * Collects a company name, a legal representative and one or two license photos, and submits them
 * for company verification. Each picked photo is uploaded at once. Tapping an image sets
 * isBusinessLicense and opens the picker, the picked file returns through onActivityResult to
 * photoUpload, and onSuccess stores the server path in business_license or transport_license and
 * shows it. User type "2" adds the transport license: its views are shown, validation requires it,
 * and the submit request sends it as roadIcon. For that type a dialog also opens whose message 1
 * closes the screen through mHandler.
 */
package com.zenmelia.weisutong.ui.center;

import com.zenmelia.weisutong.finals.InterfaceFinals;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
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
import com.zenmelia.weisutong.util.photoutil.AvatarHelper;
import com.zenmelia.weisutong.widget.MyDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

public class CompanyAuthorizedActivity extends BaseInteractActivity implements View.OnClickListener {
	private ImageView iv_business_license, iv_transport_license;
	private TextView tv_transport_license, tv_certification_company, tv_next;
	private EditText et_name, et_leal_person;
	private AvatarHelper mAvatarHelper;
	/**
	 * Both constants are 0, so every photo pick returns with request code 0. Which image it was
	 * for is carried by isBusinessLicense, not by the request code.
	 */
	private final int PHOTOCROP = 0, PHOTOCROP2 = 0;
	// true while picking the business license, false for the transport license
	private boolean isBusinessLicense;
	/**
	 * An empty string means no photo has been uploaded for that slot yet. The submit checks use
	 * TextUtils.isEmpty on these values, and companyAuthentication sends them exactly as stored.
	 */
	private String business_license = "", transport_license = "";

	public CompanyAuthorizedActivity() {
		super(R.layout.act_companyauthorized);
	}

	@Override
	protected void getData() {
		mAvatarHelper = new AvatarHelper(this);
	}

	@Override
	protected void findView() {
		tv_title.setText("企业信息认证");
		et_name = (EditText) findViewById(R.id.et_name);
		et_leal_person = (EditText) findViewById(R.id.et_leal_person);
		iv_business_license = (ImageView) findViewById(R.id.iv_business_license);
		iv_business_license.setOnClickListener(this);
		tv_transport_license = (TextView) findViewById(R.id.tv_transport_license);
		iv_transport_license = (ImageView) findViewById(R.id.iv_transport_license);
		iv_transport_license.setOnClickListener(this);
		tv_certification_company = (TextView) findViewById(R.id.tv_certification_company);
		tv_certification_company.setOnClickListener(this);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
		// The transport license and the skip dialog are tied to type "2". This check runs again
		// each time refreshView is called, so the dialog can reappear.
		if ("2".equals(getUserData().getType())) {
			tv_transport_license.setVisibility(View.VISIBLE);
			iv_transport_license.setVisibility(View.VISIBLE);
			MyDialog.showAuthorizedDialog(this, mHandler, "企业车主请进行企业信息认证,个体车主请点击跳过", 1);
		} else {
			tv_transport_license.setVisibility(View.GONE);
			iv_transport_license.setVisibility(View.GONE);
		}
		// Pre-fills the form from an earlier submission, if the user data holds one. Image URLs
		// are built as HOST + "/weimaotong/" + stored path, so a path "a.jpg" loads from
		// HOST/weimaotong/a.jpg.
		if (getUserData().getCompanyAuthorizedVo() != null) {
			et_name.setText(getUserData().getCompanyAuthorizedVo().getName());
			et_leal_person.setText(getUserData().getCompanyAuthorizedVo().getBusinessManName());
			business_license = getUserData().getCompanyAuthorizedVo().getBusinessIcon();
			// Uses the inherited options field as it stands at this point. onSuccess replaces
			// options after the first upload.
			ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/weimaotong/" + business_license, iv_business_license, options);
			if ("2".equals(getUserData().getType())) {
				transport_license = getUserData().getCompanyAuthorizedVo().getRoadIcon();
				ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/weimaotong/" + transport_license, iv_transport_license, options);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_business_license:
			// isBusinessLicense must be set before the picker opens, because onSuccess for the later upload
			// (code 11) reads it to decide which field gets the returned path.
			isBusinessLicense = true;
			mAvatarHelper.createSelector(PHOTOCROP);
			break;
		case R.id.iv_transport_license:
			isBusinessLicense = false;
			mAvatarHelper.createSelector(PHOTOCROP);
			break;
		case R.id.tv_certification_company:
			// Checks run in order and stop at the first missing item, so each tap shows at most
			// one toast. The transport license is only required when the user type is "2".
			if (TextUtils.isEmpty(et_name.getText().toString())) {
				showToast("请填写企业名称");
			} else if (TextUtils.isEmpty(et_leal_person.getText().toString())) {
				showToast("请填写法人代表");
			} else if (TextUtils.isEmpty(business_license)) {
				showToast("请上传营业执照");
			} else if ("2".equals(getUserData().getType()) && TextUtils.isEmpty(transport_license)) {
				showToast("请上传道路运输许可证");
			} else {
				companyAuthentication();
			}
			break;
		case R.id.tv_next:
			// Closes the screen without submitting anything.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled pick leaves any earlier uploaded path
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTOCROP:
				// The picker returns the local file path in the "data-url" extra. That file is
				// uploaded straight away.
				String mfilePath = data.getStringExtra("data-url");
				photoUpload(mfilePath);
				break;
			default:
				break;
			}
		}
	}

	// closes the screen when the authorization dialog sends message 1
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_COMPANYAUTHENTICATION:
			// The verification request was accepted, so the screen closes and the toast says the
			// review is pending.
			finish();
			showToast("您的认证已提交，我们会在1个工作日内对提交信息进行审核，请耐心等待，谢谢");
			break;
		case InterfaceFinals.INF_PHOTOUPLOAD:
			PictureUploadObj puObj = (PictureUploadObj) res.getObject();
			// Rebuilds the display options on each upload. The frame drawable shows while loading,
			// for an empty URI and on failure, and images are cached in memory and on disk as
			// RGB_565.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.picture_frame).showImageForEmptyUri(R.drawable.picture_frame).showImageOnFail(R.drawable.picture_frame)
					.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
			// The field that receives the path depends on the image tapped most recently before
			// this response arrived.
			if (isBusinessLicense) {
				business_license = puObj.getPicturePath();
				ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/weimaotong/" + business_license, iv_business_license, options);
			} else {
				transport_license = puObj.getPicturePath();
				ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/weimaotong/" + transport_license, iv_transport_license, options);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 上传图片
	 * **/
	private void photoUpload(String filePath) {
		// The TypeToken subclass keeps the generic type BaseModel<PictureUploadObj>, so
		// BaseAsyncTask can parse the response into it.
		Type type = new TypeToken<BaseModel<PictureUploadObj>>() {
		}.getType();
		BaseAsyncTask<PictureUploadObj> task = new BaseAsyncTask<PictureUploadObj>(this, type, InterfaceFinals.INF_PHOTOUPLOAD);
		HashMap<String, String> files = new HashMap<String, String>();
		HashMap<String, String> params = new HashMap<String, String>();
		// The file travels in the files map under "photoFile", separate from the text params. Here
		// "folderName" is "authorized".
		files.put("photoFile", filePath);
		params.put("folderName", "authorized");
		task.execute(params, files);
	}

	private void companyAuthentication() {
		Type type = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, type, InterfaceFinals.INF_COMPANYAUTHENTICATION);
		task.setDialogMsg("正在提交...");
		HashMap<String, String> params = new HashMap<String, String>();
		// The request carries the user's id and token together with the fixed signature, then the
		// form text and the stored image paths.
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		params.put("name", et_name.getText().toString());
		params.put("businessManName", et_leal_person.getText().toString());
		params.put("businessIcon", business_license);
		// roadIcon is sent only for type "2", matching the validation in onClick.
		if ("2".equals(getUserData().getType())){
			params.put("roadIcon", transport_license);
		}
		task.execute(params);
	}
}
