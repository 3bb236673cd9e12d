/*
 * Lets the user create, change or delete a frequently used transport route between a sending
 * province and a receiving province, saved through the server. getData reads the mode and any
 * existing route from the launching intent. refreshView reads the flag and route that getData set,
 * and pre-fills both province fields in edit mode. Each province row opens ProvinceActivity, and
 * onActivityResult stores the chosen id and name. Save checks both ids before sending a create or
 * update request, and every successful request ends the screen with RESULT_OK.
 */
package com.zenmelia.weisutong.ui.invoice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.AddressBookVo;
import com.zenmelia.weisutong.obj.BaseModel;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 常运路线编辑界面
 */
public class EditlinesActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private LinearLayout ll_startline;
	private LinearLayout ll_endline;
	/**
	 * Request codes that tell onActivityResult which row the province pick belongs to. They must
	 * differ, or the start and end choices would overwrite each other.
	 */
	private final int STARTINDEX = 1006;
	private final int ENDINDEX = 1007;
	private TextView tv_startline;
	private TextView tv_endline;
	private TextView tv_save;
	/**
	 * In onClick any value other than 0 takes the update path. getData and refreshView treat only
	 * exactly 1 as edit mode, and only then is mAddressBookVo loaded.
	 */
	private int flag;// 0 新建 1 修改
	private AddressBookVo mAddressBookVo;
	/**
	 * startPid and endPid are what save sends and validates. The name fields only feed the labels.
	 */
	private String startPid;
	private String startPstr;
	private String endPid;
	private String endPstr;

	public EditlinesActivity() {
		super(R.layout.act_editlines);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_startline:
			startActivityForResult(ProvinceActivity.class, null, STARTINDEX);
			break;
		case R.id.tv_save:// 保存或修改
			// Validation checks the ids, not the visible text. In edit mode refreshView pre-fills
			// the ids, so saving without picking again keeps the old provinces.
			if (TextUtils.isEmpty(startPid)) {
				showToast("请选择发货地点");
			} else if (TextUtils.isEmpty(endPid)) {
				showToast("请选择收货地点");
			} else {
				if (flag == 0) {
					createConstantTransportLine();
				} else {
					updateConstantTransportLine();
				}
			}
			break;
		case R.id.ll_endline:
			startActivityForResult(ProvinceActivity.class, null, ENDINDEX);
			break;
		// tv_right gets this listener only in refreshView when flag is 1, so delete is reachable
		// only when an existing route is loaded.
		case R.id.tv_right:// 删除
			delConstantTransportLineById();
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		// All three operations end the same way: the caller gets RESULT_OK and can reload its
		// list. Other codes are ignored and the screen stays open.
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_CREATECONSTANTTRANSPORTLINE:
			setResult(RESULT_OK);
			finish();
			break;
		case InterfaceFinals.INF_UPDATECONSTANTTRANSPORTLINE:
			setResult(RESULT_OK);
			finish();
			break;
		case InterfaceFinals.INF_DELCONSTANTTRANSPORTLINEBYID:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	protected void getData() {
		@SuppressWarnings("unchecked")
		HashMap<String, Object> map = (HashMap<String, Object>) getIntent()
				.getSerializableExtra("data");
		// The "data" map must hold an Integer under "flag". If the key is missing, unboxing null
		// throws NullPointerException.
		flag = (Integer) map.get("flag");
		if (flag == 1) {
			mAddressBookVo = (AddressBookVo) map.get("AddressBookVo");
		}
	}

	@Override
	protected void findView() {
		tv_title.setText("常运路线");
		ll_startline = (LinearLayout) findViewById(R.id.ll_startline);
		ll_startline.setOnClickListener(this);
		ll_endline = (LinearLayout) findViewById(R.id.ll_endline);
		ll_endline.setOnClickListener(this);
		tv_startline = (TextView) findViewById(R.id.tv_startline);
		tv_endline = (TextView) findViewById(R.id.tv_endline);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_save.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {
		if (flag == 1) {
			tv_right.setText("删除");
			tv_right.setOnClickListener(this);
			// Pre-fills the ids from the existing route, so an unchanged side still passes the
			// empty check on save.
			startPid = mAddressBookVo.getFromProvinceId();
			endPid = mAddressBookVo.getReceiveProvinceId();
			tv_startline.setText(mAddressBookVo.getFromProvinceIdname());
			tv_endline.setText(mAddressBookVo.getReceiveProvinceIdname());
		}
	}

	/**
	 * 添加常运线路
	 */
	private void createConstantTransportLine() {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_CREATECONSTANTTRANSPORTLINE);
		task.setDialogMsg("保存中...");
		HashMap<String, String> datas = new HashMap<String, String>();
		// City and district ids are sent as empty strings, so the route is recorded only at
		// province level.
		datas.put("fromProvinceId", startPid);
		datas.put("fromCityId", "");
		datas.put("fromDistinctId", "");
		datas.put("toProvinceId", endPid);
		datas.put("toCityId", "");
		datas.put("toDistinctId", "");
		// consumerId, signature and token come with every request in this class to identify the
		// signed-in user.
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		task.execute(datas);
	}

	/**
	 * 修改常运线路
	 */
	private void updateConstantTransportLine() {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_UPDATECONSTANTTRANSPORTLINE);
		task.setDialogMsg("修改中...");
		HashMap<String, String> datas = new HashMap<String, String>();
		// The existing route's id tells the server which record to replace. It is only set in edit
		// mode.
		datas.put("id", mAddressBookVo.gettId());
		datas.put("fromProvinceId", startPid);
		datas.put("fromCityId", "");
		datas.put("fromDistinctId", "");
		datas.put("toProvinceId", endPid);
		datas.put("toCityId", "");
		datas.put("toDistinctId", "");
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		task.execute(datas);
	}

	/**
	 * 删除常运路线
	 */
	private void delConstantTransportLineById() {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_DELCONSTANTTRANSPORTLINEBYID);
		task.setDialogMsg("正在删除...");
		HashMap<String, String> datas = new HashMap<String, String>();
		// Deleting needs only the route id plus the same identity fields as create and update.
		datas.put("id", mAddressBookVo.gettId());
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		task.execute(datas);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the previous selection and label unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case STARTINDEX:
				// The id goes into the request, and the display name goes only to the label.
				startPid = data.getStringExtra("provinceid");
				startPstr = data.getStringExtra("province");
				tv_startline.setText(startPstr);
				break;
			case ENDINDEX:
				endPid = data.getStringExtra("provinceid");
				endPstr = data.getStringExtra("province");
				tv_endline.setText(endPstr);
				break;

			}
		}
	}
}
