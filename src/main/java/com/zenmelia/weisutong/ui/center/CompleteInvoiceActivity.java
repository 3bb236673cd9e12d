/*
 * Completes an order with a photo, a weight and a remark. Tapping the image opens the picker, the
 * file comes back through onActivityResult, and it is uploaded; puObj holds the upload result.
 * Submit requires an uploaded photo and a decimal weight, then opens a confirmation dialog showing
 * the weight. Confirming calls receiveOrder. Its success clears the recorded GPS data, stops the
 * GPS service, returns RESULT_OK and closes. The order id comes from the launching intent's "data"
 * extra.
 */
package com.zenmelia.weisutong.ui.center;

import com.zenmelia.weisutong.finals.InterfaceFinals;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.PictureUploadObj;
import com.zenmelia.weisutong.util.VerifyUtil;
import com.zenmelia.weisutong.util.photoutil.AvatarHelper;
import com.zenmelia.weisutong.widget.MyEditText;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

public class CompleteInvoiceActivity extends BaseInteractActivity implements View.OnClickListener {
	private final int PHOTOCROP = 0;
	private ImageView iv_img;
	private EditText et_kg;
	private MyEditText et_remark;
	private TextView tv_nums, tv_submit;
	private AvatarHelper mAvatarHelper;
	/**
	 * Stays null until an upload succeeds. The submit check relies on it, and receiveOrder reads
	 * its picture path.
	 */
	private PictureUploadObj puObj;
	private String orderId;
	private String pictureName;
	private File tempFile = null;

	public CompleteInvoiceActivity() {
		super(R.layout.fag_completeinvoice);
	}

	@Override
	protected void getData() {
		mAvatarHelper = new AvatarHelper(this);
		orderId = getIntent().getStringExtra("data");
	}

	@Override
	protected void findView() {
		tv_title.setText("完成");
		iv_img = (ImageView) findViewById(R.id.iv_img);
		iv_img.setOnClickListener(this);
		et_kg = (EditText) findViewById(R.id.et_kg);
		et_kg.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Input of one character is not passed to VerifyUtil.checkDecimal. Checking starts
				// from the second character.
				if (s.toString().length() > 1) {
					VerifyUtil.checkDecimal(s.toString(), et_kg, 2);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_remark = (MyEditText) findViewById(R.id.et_remark);
		et_remark.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the current length against 100, so 37 characters display "37/100". tv_nums
				// is looked up below; that works because the watcher only fires on later edits.
				tv_nums.setText(s.length() + "/100");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		tv_nums = (TextView) findViewById(R.id.tv_nums);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	protected void onDestroy() {
		// alertDialog is static, so a dialog still open when this screen is destroyed is dismissed
		// here. Its dismiss listener then resets the field to null.
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_img:
			mAvatarHelper.createSelector(PHOTOCROP);
			break;
		case R.id.tv_submit:
			// Checks run in order: the photo must be uploaded, then the weight must be non-empty,
			// then it must pass VerifyUtil.isDecimal.
			if (puObj != null) {
				if (TextUtils.isEmpty(et_kg.getText().toString())) {
					showToast("请填写货品重量");
				} else if (!VerifyUtil.isDecimal(et_kg.getText().toString())) {
					showToast("货品重量填写格式不对");
				} else {
					showSureCount(this, et_kg.getText().toString());
				}
			} else {
				showToast("您还没有上传照片");
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_PHOTOUPLOAD:
			puObj = (PictureUploadObj) res.getObject();
			ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/weimaotong/" + puObj.getPicturePath(), iv_img, options);
			break;
		case InterfaceFinals.INF_RECEIVEORDER:
			// Order completion ends tracking. The recorded GPS data is cleared, then the service
			// is stopped by action. setPackage limits that intent to this app.
			setRecordGpsVo(null);
			Intent service = new Intent();
			service.setAction("com.zenmelia.weisutong.filter.GpsService");
			service.setPackage(getPackageName());
			stopService(service);
			// RESULT_OK tells the calling screen that the order was completed.
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PHOTOCROP:
				// Same path as the picker result elsewhere: the "data-url" extra is uploaded at
				// once.
				String mfilePath = data.getStringExtra("data-url");
				photoUpload(mfilePath);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 上传图片
	 * **/
	private void photoUpload(String filePath) {
		Type type = new TypeToken<BaseModel<PictureUploadObj>>() {
		}.getType();
		BaseAsyncTask<PictureUploadObj> task = new BaseAsyncTask<PictureUploadObj>(this, type, InterfaceFinals.INF_PHOTOUPLOAD);
		HashMap<String, String> files = new HashMap<String, String>();
		HashMap<String, String> params = new HashMap<String, String>();
		files.put("photoFile", filePath);
		// Uploads go to the "orderCars" folder value.
		params.put("folderName", "orderCars");
		task.execute(params, files);
	}

	private void receiveOrder() {
		Type type = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, type, InterfaceFinals.INF_RECEIVEORDER);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		params.put("orderId", orderId);
		// puObj is non-null here, because the dialog that calls this method only opens after the
		// photo check passes.
		params.put("icon", puObj.getPicturePath());
		params.put("weigth", et_kg.getText().toString());
		params.put("remark", et_remark.getText().toString());
		task.execute(params);
	}

	/**
	 * These are static, so they are shared by all instances. A non-null alertDialog means a
	 * confirmation is already showing, and further submit taps do nothing until it is dismissed;
	 * a screen destroyed while it shows dismisses it.
	 */
	private static Dialog mDialog;
	private static AlertDialog alertDialog;
	private static int input_count;

	public void showSureCount(Activity context, String count) {
		// A dialog is only built when none is open; otherwise the call does nothing.
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(context).create();
			// The dialog is shown first, then its window content is replaced by the custom
			// dialog_count_sure layout. Outside taps do not close it.
			alertDialog.show();
			alertDialog.setTitle(null);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// Resetting the field on any dismissal, including the back button, lets the
					// next submit open a new dialog.
					alertDialog = null;
				}
			});
			Window window = alertDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_count_sure);
			View view = window.getDecorView();
			TextView input = ((TextView) view.findViewById(R.id.input_count));
			input.setText(count);
			TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
			TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
			tv_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					alertDialog = null;
				}
			});
			tv_sure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The request starts before the dialog closes. Its result arrives later in
					// onSuccess under INF_RECEIVEORDER.
					receiveOrder();
					alertDialog.dismiss();
					alertDialog = null;
				}
			});
		}
	}
}
