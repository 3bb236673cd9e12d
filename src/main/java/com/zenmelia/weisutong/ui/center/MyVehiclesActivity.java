/*
 * Collects a truck's plate, trailer plate, type, load weight and driving-licence photo and submits
 * them for vehicle certification. Tapping the licence image opens AvatarHelper's picker with
 * PHOTOCROP; onActivityResult uploads the returned file through photoUpload, and onSuccess stores
 * the server path in vr and displays it. The submit view validates the fields and vr in order,
 * then carAuthentication posts everything and a success reply closes the screen. Truck types come
 * from an asset XML loaded in getData, and refreshView pre-fills the form from the user's stored
 * car record when one exists.
 */
package com.zenmelia.weisutong.ui.center;

import com.zenmelia.weisutong.finals.InterfaceFinals;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.zenmelia.weisutong.util.XmlParserHandler;
import com.zenmelia.weisutong.util.photoutil.AvatarHelper;
import com.zenmelia.weisutong.widget.MyDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class MyVehiclesActivity extends BaseInteractActivity implements
		View.OnClickListener {

	/**
	 * Request code handed to createSelector and matched again in onActivityResult.
	 */
	private final int PHOTOCROP = 0;
	private EditText et_plate_number, et_guache_number, et_load_weight;
	private ImageView iv_vehicle_registration, iv_operation_certificate;
	private RelativeLayout rl_van_type;
	private TextView tv_vehicle_certification, tv_van_type;
	/**
	 * Tells the upload reply which picture it belongs to; only the licence-image click sets it, to
	 * true.
	 */
	private boolean isVehicleRegistration;
	/**
	 * Server paths of uploaded pictures; they start empty, and vr must be non-empty before
	 * submitting is allowed.
	 */
	private String vr = "", oc = "";
	/**
	 * Truck type names parsed from cartype_data.xml and offered by MyDialog; stays an empty list
	 * if parsing fails.
	 */
	private ArrayList<String> carType = new ArrayList<String>();
	private AvatarHelper mAvatarHelper;

	public MyVehiclesActivity() {
		super(R.layout.vehicle_certification);
	}

	@Override
	protected void findView() {
		tv_title.setText("我的车辆");
		et_plate_number = (EditText) findViewById(R.id.et_plate_number);
		et_guache_number = (EditText) findViewById(R.id.et_guache_number);
		rl_van_type = (RelativeLayout) findViewById(R.id.rl_van_type);
		tv_vehicle_certification = (TextView) findViewById(R.id.tv_vehicle_certification);
		et_load_weight = (EditText) findViewById(R.id.et_load_weight);
		et_load_weight.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Single characters are left alone; longer input is passed with the field to
				// VerifyUtil.checkDecimal on every change.
				if (s.toString().length() > 1) {
					VerifyUtil.checkDecimal(s.toString(), et_load_weight, 2);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		iv_vehicle_registration = (ImageView) findViewById(R.id.iv_vehicle_registration);
		tv_van_type = (TextView) findViewById(R.id.tv_van_type);
		et_plate_number.setOnClickListener(this);
		rl_van_type.setOnClickListener(this);
		et_load_weight.setOnClickListener(this);
		iv_vehicle_registration.setOnClickListener(this);
		tv_vehicle_certification.setOnClickListener(this);
		tv_van_type.setOnClickListener(this);
	}

	@Override
	protected void getData() {
		// Created here so the helper exists before any picker click; the type list is parsed
		// synchronously on the calling thread.
		mAvatarHelper = new AvatarHelper(this);
		initDatas("cartype_data.xml");
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_PHOTOUPLOAD:
			PictureUploadObj puObj = (PictureUploadObj) res.getObject();
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.picture_frame) // 设置图片一直在下载或则没有下载好前所设定的图片
					.showImageForEmptyUri(R.drawable.picture_frame) // 设置下载的图片为空时要显示的图片
					.showImageOnFail(R.drawable.picture_frame) // 下载或解析图片出错时要显示的图片
					.cacheInMemory(true).cacheOnDisk(true) // 缓存使用
					.resetViewBeforeLoading(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
					.considerExifParams(true).build(); // 构建完成
			// Upload replies are shown by joining the returned path to HOST plus "/weimaotong/",
			// the same URL form refreshView uses for a stored record.
			if (isVehicleRegistration) {
				vr = puObj.getPicturePath();
				ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/weimaotong/" + vr,
						iv_vehicle_registration, options);
			} else {
				ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/weimaotong/" + oc,
						iv_operation_certificate, options);
			}
			break;
		case InterfaceFinals.INF_CARAUTHENTICATION:
			// The toast is shown through the activity after finish, telling the user review is
			// pending.
			finish();
			showToast("您的认证已提交，我们会在1个工作日内对提交信息进行审核，请耐心等待，谢谢");
			break;
		}
	}

	@Override
	protected void refreshView() {
		// Without a stored car record the form keeps whatever is typed or empty, and vr stays as
		// it was.
		if (getUserData().getCarAuthorizedVo() != null) {
			et_plate_number.setText(getUserData().getCarAuthorizedVo()
					.getCarNumber());
			et_guache_number.setText(getUserData().getCarAuthorizedVo()
					.getTrailerNumber());
			tv_van_type.setText(getUserData().getCarAuthorizedVo().getCarType());
			et_load_weight.setText(getUserData().getCarAuthorizedVo()
					.getCarSave());
			vr = getUserData().getCarAuthorizedVo().getTravelIcon();
			ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/weimaotong/" + vr,
					iv_vehicle_registration, options);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored; on success the "data-url" extra carries the local file path
		// to upload.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PHOTOCROP:
				String url = data.getStringExtra("data-url");
				photoUpload(url);
				break;
			}
		}
	}

	/**
	 * Sends the file map and parameter map together, filing the picture under folderName
	 * carAuthorized; the reply returns as INF_PHOTOUPLOAD with the saved path.
	 */
	private void photoUpload(String filePath) {
		Type t = new TypeToken<BaseModel<PictureUploadObj>>() {
		}.getType();
		BaseAsyncTask<PictureUploadObj> task = new BaseAsyncTask<PictureUploadObj>(
				this, t, InterfaceFinals.INF_PHOTOUPLOAD);
		HashMap<String, String> files = new HashMap<String, String>();
		HashMap<String, String> params = new HashMap<String, String>();
		files.put("photoFile", filePath);
		params.put("folderName", "carAuthorized");
		task.execute(params, files);
	}

	private void carAuthentication() {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_CARAUTHENTICATION);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		// The plate number goes under the key "name"; the other fields use their own keys.
		params.put("name", et_plate_number.getText().toString());
		params.put("trailerNumber", et_guache_number.getText().toString());
		params.put("carType", tv_van_type.getText().toString());
		params.put("carSave", et_load_weight.getText().toString());
		params.put("travelIcon", vr);
		params.put("operatingIcon", oc);
		task.execute(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_van_type:
			// MyDialog reports the chosen type to mHandler as message code 1, which handleMessage
			// writes into tv_van_type.
			MyDialog.showDialog(MyVehiclesActivity.this, carType, "货车类型",
					mHandler, 1);
			break;
		case R.id.iv_vehicle_registration:
			isVehicleRegistration = true;
			mAvatarHelper.createSelector(PHOTOCROP);
			break;
		case R.id.tv_vehicle_certification:
			// Checks run in order and the first failure toasts and breaks out of the switch, so
			// carAuthentication runs only when every check passes.
			if (TextUtils.isEmpty(et_plate_number.getText().toString())) {
				showToast("请填写车牌号");
				break;
			}
			if (TextUtils.isEmpty(et_guache_number.getText().toString())) {
				showToast("请填写挂车车牌号");
				break;
			}
			if (TextUtils.isEmpty(et_load_weight.getText().toString())) {
				showToast("请填写货车载重量");
				break;
			}
			// The format check comes after the empty check so an empty weight gets the more
			// specific message.
			if (!VerifyUtil.isDecimal(et_load_weight.getText().toString())) {
				showToast("货车载重量填写格式不对");
				break;
			}
			if (TextUtils.isEmpty(vr)) {
				showToast("请上传车辆行驶证");
				break;
			}
			carAuthentication();
			break;
		}
	}

	private void initDatas(String xmlName) {
		AssetManager asset = getAssets();
		InputStream input;
		try {
			input = asset.open(xmlName);
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();

			// carType is replaced only after a successful parse; any exception leaves the earlier
			// list.
			carType = handler.getDataList();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives the truck-type choice from MyDialog on the main thread and shows msg.obj as text.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tv_van_type.setText(String.valueOf(msg.obj));
				break;

			default:
				break;
			}
		}

	};
}
