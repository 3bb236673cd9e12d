/*
 * Shows the user's regular transport routes and their regular goods, and lets them add or edit
 * routes. getData sends two BaseAsyncTask requests, and both responses arrive in onSuccess, told
 * apart by interface code. The goods response sets tv_cargos, and the route response replaces the
 * contents of the list backing the adapter. The add button, row taps and the goods row each open
 * another screen for a result, and onActivityResult reloads only the data that the returning
 * screen could have changed. onSuccess relies on list, adapter and tv_cargos, which findView
 * creates.
 */
package com.zenmelia.weisutong.ui.invoice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.AddressLinesAdapter;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.AddressBookVo;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.widget.CustomMeasureHeightListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class LinesActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private LinearLayout ll_cargos;

	private TextView tv_cargos;

	private CustomMeasureHeightListView lv_list;

	private ArrayList<AddressBookVo> list;

	private AddressLinesAdapter adapter;

	private ImageView iv_addlines;

	/**
	 * Request code for EditlinesActivity, shared by the add and update paths so that either one
	 * triggers a route reload when it returns RESULT_OK.
	 */
	private final int FORRESULTINDEX = 161006;

	/**
	 * Request code for CargosActivity; a successful return reloads only the goods text, not the
	 * routes.
	 */
	private final int CARGOSINDEX = 161007;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_cargos:
			startActivityForResult(CargosActivity.class, 1, CARGOSINDEX);
			break;
		case R.id.iv_addlines:
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Flag 0 opens the edit screen in add mode, so no route object is passed with it.
			map.put("flag", 0);// 0--add 1--update
			startActivityForResult(EditlinesActivity.class, map, FORRESULTINDEX);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_FINDCONSTANTTRANSPORTLINEVOLIST:
			ArrayList<AddressBookVo> mlist = (ArrayList<AddressBookVo>) res
					.getObject();
			// The same list instance is cleared and refilled rather than replaced, because the
			// adapter was built on it; notifyDataSetChanged then redraws the rows.
			list.clear();
			list.addAll(mlist);
			adapter.notifyDataSetChanged();
			break;
		case InterfaceFinals.INF_FINDCONSTANTTRANSPORTGOODSBYID:
			UserObj user = (UserObj) res.getObject();
			tv_cargos.setText(user.getKindGoods());
			break;
		}

	}

	public LinesActivity() {
		super(R.layout.act_lines);
	}

	@Override
	protected void getData() {
		findConstantTransportgoodsById();
		findConstantTransportLineVoList();
	}

	@Override
	protected void findView() {
		tv_title.setText("常运路线");
		ll_cargos = (LinearLayout) findViewById(R.id.ll_cargos);
		ll_cargos.setOnClickListener(this);
		tv_cargos = (TextView) findViewById(R.id.tv_cargos);
		lv_list = (CustomMeasureHeightListView) findViewById(R.id.lv_list);
		iv_addlines = (ImageView) findViewById(R.id.iv_addlines);
		iv_addlines.setOnClickListener(this);
		list = new ArrayList<AddressBookVo>();
		// The adapter keeps this list, so every later refresh must mutate it in place.
		adapter = new AddressLinesAdapter(this, list);
		lv_list.setAdapter(adapter);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Update mode also passes the tapped row's object under "AddressBookVo", taken
				// from list by the row position.
				map.put("flag", 1);// 0--add 1--update
				map.put("AddressBookVo", list.get(position));
				startActivityForResult(EditlinesActivity.class, map,
						FORRESULTINDEX);
			}
		});
	}

	@Override
	protected void refreshView() {

	}

	/**
	 * 查询用户常运路线集合信息
	 */
	private void findConstantTransportLineVoList() {
		// The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
		// response into a BaseModel holding a list of AddressBookVo.
		Type t = new TypeToken<BaseModel<ArrayList<AddressBookVo>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<AddressBookVo>> task = new BaseAsyncTask<ArrayList<AddressBookVo>>(
				LinesActivity.this, t, InterfaceFinals.INF_FINDCONSTANTTRANSPORTLINEVOLIST);
		task.setDialogMsg("加载中...");
		HashMap<String, String> datas = new HashMap<String, String>();
		// Only page "0" is ever requested, with pageSize 10000, so at most that one page of routes
		// is shown.
		datas.put("nextPage", "0");
		datas.put("consumerId", getUserData().getTid());// 用户id
		// Each request here sends the user's tid as consumerId, the signature constant, and the
		// session token from getUserData().
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		datas.put("pageSize", "10000");
		task.execute(datas);
	}

	/**
	 * 查询常运货物对象
	 */
	private void findConstantTransportgoodsById() {
		Type t = new TypeToken<BaseModel<UserObj>>() {
		}.getType();
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(
				LinesActivity.this, t, InterfaceFinals.INF_FINDCONSTANTTRANSPORTGOODSBYID);
		task.setDialogMsg("加载中...");
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("consumerId", getUserData().getTid());// 用户id
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		task.execute(datas);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled returns leave the shown data unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case FORRESULTINDEX:
				findConstantTransportLineVoList();
				break;
			case CARGOSINDEX:
				findConstantTransportgoodsById();
				break;
			}
		}
	}
}
