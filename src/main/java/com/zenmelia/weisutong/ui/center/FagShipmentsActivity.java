/*
 * Lets the user upload weighing-slip images for each vehicle of an order and then confirm
 * delivery. findView attaches an adapter over `list` and requests the vehicles' slip data; the
 * reply fills `list` and gives each vehicle with fewer than 8 slips an add slot (an entry with
 * addTag false and no url). The adapter and the confirm dialog post to `handler`: message 1 picks
 * images for a vehicle, 2 previews one slip, and 3 confirms delivery. Each chosen image becomes a
 * pending entry with an empty tid and is uploaded in its own request. Each upload reply turns one
 * pending entry into a stored one.
 */
package com.zenmelia.weisutong.ui.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.UploadBdAdapter;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.OnePound;
import com.zenmelia.weisutong.obj.PictureUploadObj;
import com.zenmelia.weisutong.obj.SendCarsInfo;
import com.zenmelia.weisutong.util.photoutil.AvatarHelper;
import com.zenmelia.weisutong.utils.ToolsUtils;
import com.zenmelia.weisutong.widget.MyDialog;
import com.zenmelia.weisutong.widget.MyEditText;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class FagShipmentsActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private final int PHOTOCROP = 0;
	private File tempFile = null;
	/**
	 * Static, so only one count dialog exists across instances; the dismiss listener clears it so
	 * the next call can build a new one.
	 */
	private static AlertDialog alertDialog;
	private static Dialog mDialog;
	/**
	 * Set in the constructor, so it points at the most recently created instance, and cleared when
	 * that instance is destroyed.
	 */
	public static FagShipmentsActivity instance; // 当前Activity
	/**
	 * Request code used for the image picker started by handler message 1.
	 */
	protected static final int SUBMITIMAGE = 111;
	protected static final int DELETEIMAGE = 112;
	private TextView tv_submit;
	private EditText et_kg;
	private MyEditText et_remark;
	private FrameLayout fl_confirmhint;
	private ImageView iv_img;
	private ListView lv_upload;
	private TextView tv_nums;
	private UploadBdAdapter adapter;
	private String orderId;
	private String pictureName;
	private ArrayList<SendCarsInfo> list;
	private PictureUploadObj puObj;
	private List<OnePound> imageList;
	private boolean endTag;
	/**
	 * Starts true; the submit check sets it to false and resets it to true after the warning.
	 */
	private boolean poundStatus = true;
	/**
	 * uploadBd is the vehicle whose images are being picked or whose upload reply is being
	 * handled; sendCarsInfo is set when a preview opens.
	 */
	private SendCarsInfo uploadBd, sendCarsInfo;
	private OnePound onePound;
	/**
	 * Returns the most recently constructed instance, or null once that instance is destroyed.
	 */
	public static FagShipmentsActivity getDetailsActivity() {
		return instance;
	}

	public FagShipmentsActivity() {
		super(R.layout.fag_shipments);
		instance = this;
	}

	private AvatarHelper mAvatarHelper;
	private String filePath = "";


	/**
	 * Handles messages from the adapter and from the dialog. Message 1 carries the vehicle in
	 * msg.obj. Message 2 carries a slip and a vehicle in its bundle under "data" and
	 * "sendCarsInfo". Message 3 confirms delivery.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Intent intent;
			switch (msg.what) {
				case 1:
					uploadBd = (SendCarsInfo) msg.obj;
					startActivityForResult(PicSelActivity.class, null,SUBMITIMAGE);
					break;
				case 2:
					intent=new Intent(FagShipmentsActivity.this, PreviewImageActivity.class);
					onePound=(OnePound) msg.getData().getSerializable("data");
					sendCarsInfo = (SendCarsInfo) msg.getData().getSerializable("sendCarsInfo");
					intent.putExtra("data", onePound);
					intent.putExtra("data1", orderId);
					startActivity(intent);
					break;
				case 3:
					deliveryOrder();
					break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_submit:
				// A vehicle whose first slip has no tid yet (the add slot, or an image still
				// uploading or whose upload failed) counts as not uploaded; the flag is reset after
				// warning so the next tap checks again.
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getPoundList() !=null&&TextUtils.isEmpty(list.get(i).getPoundList().get(0).getTid())) {
						poundStatus = false;
					}
				}
				// The confirm dialog receives the handler and code 3, which the handler maps to
				// deliveryOrder().
				if (poundStatus) {
					MyDialog.showDeleteCarDialog(this,handler,"确认全部货物运达并上传磅单？","提示",3);
				}else{
					showToast("检测到有车辆未上传磅单，请先上传磅单");
					poundStatus = true;
				}
				break;
			case R.id.iv_img:
				startActivity(PicSelActivity.class);
				break;
			case R.id.fl_confirmhint:
				fl_confirmhint.setVisibility(View.GONE);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SUBMITIMAGE:
				// data is null when the picker returns without a result, so nothing changes.
				if (null != data) {// 选择图片返回
					List<String> list = new ArrayList<String>();
					list =data.getStringArrayListExtra("data");
					 imageList = new ArrayList<OnePound>();
					if(list!=null&& list.size()>0) {
						for (int i = 0; i < this.list.size(); i++) {
							if (this.list.get(i).getTid() == uploadBd.getTid()) {
								// The vehicle already has entries. The last entry is dropped as
								// the add slot, new pending entries are added up to 8 in total,
								// and an add slot is added back only if there is room. Example: 3
								// slips plus a slot, and 6 picked images, gives 3 + 5 = 8 entries
								// and no slot.
								if(this.list.get(i).getPoundList().size()>0){
									imageList =(ArrayList<OnePound>) this.list.get(i)
											.getPoundList();
									imageList.remove(imageList.size() - 1);
									for (int j = 0; j < list.size(); j++) {
										if (imageList.size() < 8) {
											OnePound imageItem = new OnePound();
											imageItem.setTid("");
											imageItem.setUrl(list.get(j));
											imageItem.setAddTag(true);
											imageItem.setUploadStatus(false);
											imageList.add(imageItem);
										}
									}
									if (imageList.size() < 8) {
										OnePound imageItem = new OnePound();
										imageItem.setAddTag(false);
										imageList.add(imageItem);
									}
									this.list.get(i).setPoundList((ArrayList<OnePound>) imageList);
								}else{
									for (int j = 0; j < list.size(); j++) {
										if (imageList.size() < 8) {
											OnePound imageItem = new OnePound();
											imageItem.setTid("");
											imageItem.setUrl(list.get(j));
											imageItem.setAddTag(true);
											imageItem.setUploadStatus(false);
											imageList.add(imageItem);
										}
									}
									if (imageList.size() < 8) {
										OnePound imageItem = new OnePound();
										imageItem.setAddTag(false);
										imageList.add(imageItem);
									}
									this.list.get(i).setPoundList((ArrayList<OnePound>) imageList);
								}

								adapter.notifyDataSetChanged();
							}
						}
						// imageList is the vehicle's own list, so this removes the add slot from
						// the vehicle while its uploads are pending; each upload reply puts it
						// back.
						if (imageList.get(imageList.size() - 1).getUrl()==null) {
							imageList.remove(imageList.size() - 1);
						}
						for (int j = 0; j < list.size(); j++) {
							// Each chosen path is passed through ToolsUtils.scal, and the returned
							// file's path is uploaded, one request per image.
							File file=ToolsUtils.scal(list.get(j));
							String filePath=file.getPath();
							photoUpload(filePath);
						}

					}



				}

				break;
			default:
				break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
			case InterfaceFinals.INF_DELIVERYORDER:// 确认运达
				showToast(res.getMessage());
				setResult(RESULT_OK);
				finish();
				break;
			case InterfaceFinals.INF_FINDSENDCARSPOUNDINFO:// 根据订单Id 获取磅单信息
				list.addAll((Collection<? extends SendCarsInfo>) res.getObject());
				  for (int j = 0; j < list.size(); j++) {
					  // Vehicles that already have 8 slips get no add slot, which caps each
					  // vehicle at 8 entries.
					  if(list.get(j).getPoundList().size()<8){
						  OnePound onePound=new OnePound();
						  onePound.setAddTag(false);
						  list.get(j).getPoundList().add(onePound);
					  }
				  }
				adapter.notifyDataSetChanged();
				break;
			case InterfaceFinals.INF_PHOTOUPLOADLIST:// 磅单上传
				puObj = (PictureUploadObj) res.getObject();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getTid() == uploadBd.getTid()) {
						// The add slot comes off first so the new entry is appended before a slot
						// is added again.
						if (list.get(i).getPoundList().get(list.get(i).getPoundList().size()-1).getUrl()==null) {
							list.get(i).getPoundList().remove(list.get(i).getPoundList().size()-1);
						}
						for(int j=0;j<list.get(i).getPoundList().size();j++){
							// Replaces only the first pending entry, one per reply; the new entry
							// goes into imageList, which the reply set to this vehicle's list.
							if(list.get(i).getPoundList().get(j).getTid().equals("")){
								list.get(i).getPoundList().remove(j);
								OnePound onePound=new OnePound();
								onePound.setAddTag(true);
								onePound.setUploadStatus(true);
								onePound.setTid(puObj.getPictureId());
								onePound.setUrl(puObj.getPicturePath());
								imageList.add(onePound);
								break;
							}
						}
						// Example: pending entries p1 and p2. The first reply gives [p2,u1,slot].
						// The second removes the slot, replaces p2, and gives [u1,u2,slot].
						if (imageList.size() < 8) {
							if(imageList.get(imageList.size()-1).getUrl()!=null){
								OnePound imageItem = new OnePound();
								imageItem.setAddTag(false);
								imageList.add(imageItem);
							}
						}
						list.get(i).setPoundList((ArrayList<OnePound>) imageList);
						break;
					}
				}
				adapter.notifyDataSetChanged();
				break;
		}
	}

	@Override
	protected void getData() {
		orderId = getIntent().getStringExtra("data");
		mAvatarHelper = new AvatarHelper(this);
		// Clears the app's earlier scaled copies before any new images are selected.
		ToolsUtils.RecursionDeleteFile(ToolsUtils.getScalDir());

	}

	@Override
	protected void findView() {
		tv_title.setText("上传磅单");
		fl_confirmhint = (FrameLayout) findViewById(R.id.fl_confirmhint);
		lv_upload = (ListView) findViewById(R.id.lv_upload);
		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(this);
		fl_confirmhint.setOnClickListener(this);
		list = new ArrayList<SendCarsInfo>();
		adapter = new UploadBdAdapter(this, list, handler);
		lv_upload.setAdapter(adapter);
		findsendCarsPoundInfo();
	}

	@Override
	protected void refreshView() {

	}

	@Override
	protected void onDestroy() {
		// Cleared only when the static field still points here, because a newer instance may
		// already have replaced it in its constructor.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	private void findsendCarsPoundInfo() {
		Type t = new TypeToken<BaseModel<List<SendCarsInfo>>>() {
		}.getType();
		BaseAsyncTask<List<SendCarsInfo>> task = new BaseAsyncTask<List<SendCarsInfo>>(
				this, t, InterfaceFinals.INF_FINDSENDCARSPOUNDINFO);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		params.put("orderId", orderId);
		task.execute(params);
	}
	/**
	 * Uploads one image file as "photoFile" into the "orderCars" folder. The reply is handled in
	 * onSuccess under INF_PHOTOUPLOADLIST.
	 */
	private void photoUpload(String filePath) { // 磅单图片上传
		Type t = new TypeToken<BaseModel<PictureUploadObj>>() {
		}.getType();
		// The reply is handled for the vehicle this image was chosen for.
		final SendCarsInfo car = uploadBd;
		BaseAsyncTask<PictureUploadObj> task = new BaseAsyncTask<PictureUploadObj>(
				this, t, InterfaceFinals.INF_PHOTOUPLOADLIST, false) {
			@Override
			protected void onPostExecute(BaseModel<PictureUploadObj> result) {
				// These are restored before super.onPostExecute, so any reply handling reached
				// from there targets the captured vehicle, even if another vehicle's images were
				// picked in the meantime.
				uploadBd = car;
				imageList = car.getPoundList();
				super.onPostExecute(result);
			}
		};

		HashMap<String, String> files = new HashMap<String, String>();
		HashMap<String, String> params = new HashMap<String, String>();// 存放参数
		files.put("photoFile", filePath);

		params.put("folderName", "orderCars");
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		// consumerId here carries the vehicle record's tid, not the user's.
		params.put("consumerId", uploadBd.getTid());

		task.execute(params, files);
	}
	/**
	 * Confirms delivery of orderId; on success, onSuccess shows the server message and finishes
	 * with RESULT_OK.
	 */
	private void deliveryOrder() {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(
				this, t, InterfaceFinals.INF_DELIVERYORDER);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		params.put("orderId", orderId);
		task.execute(params);
	}
	/**
	 * 提示确认输入数量
	 */
	public void showSureCount(Activity context, String count) {
		// Does nothing while a count dialog is already showing. show() is called first so that the
		// layout set on the window afterwards is not replaced by the dialog's own content.
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.show();
			alertDialog.setTitle(null);
			alertDialog.setCanceledOnTouchOutside(false);

			alertDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							alertDialog = null;
						}
					});
			Window window = alertDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setLayout(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			window.setContentView(R.layout.dialog_count_sure);
			View view = window.getDecorView();

			TextView input_count = (TextView) view
					.findViewById(R.id.input_count);
			input_count.setText(count);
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
					// Confirm sends the delivery request and closes the dialog; cancel only closes
					// it.
					deliveryOrder();
					alertDialog.dismiss();
					alertDialog = null;
				}
			});

		}
	}
}
