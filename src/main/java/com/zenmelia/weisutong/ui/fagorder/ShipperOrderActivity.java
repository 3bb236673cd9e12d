/*
 * Shows the shipper's own orders, filtered by status tabs and paged by pull-to-refresh, with
 * per-row actions to cancel, rate the carrier, chat, confirm completion or open details. A tab
 * click goes through initNav, which resets the page, marks one tab selected, sets orderStatus and
 * calls findMyOrdersList. Each result comes back in onSuccess and is handled according to its
 * interface code. A row action first records currentindex. The dialog reply to mHandler, the
 * cancel or receive result in onSuccess, and the rating result in onActivityResult all use
 * currentindex to find the row to change.
 */
package com.zenmelia.weisutong.ui.fagorder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.OnCustomListener;
import com.zenmelia.weisutong.adapter.OrderAdapter;
import com.zenmelia.weisutong.domain.User;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.OrdersVo;
import com.zenmelia.weisutong.ui.center.ShipperPublishEvaluateActivity;
import com.zenmelia.weisutong.ui.charmsg.ChatActivity;
import com.zenmelia.weisutong.util.UserUtils;
import com.zenmelia.weisutong.widget.MyDialog;
import com.zenmelia.weisutong.widget.PullToRefreshView;
import com.zenmelia.weisutong.widget.PullToRefreshView.OnFooterRefreshListener;
import com.zenmelia.weisutong.widget.PullToRefreshView.OnHeaderRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ShipperOrderActivity extends BaseInteractActivity implements
		OnClickListener, OnHeaderRefreshListener, OnFooterRefreshListener {

	private RelativeLayout rl_all, rl_topbar1, rl_topbar2, rl_topbar3, rl_topbar4, rl_topbar5;
	private PullToRefreshView lv_pull;
	private ListView lv_list;
	/**
	 * Backing list handed to the adapter; it is changed in place and followed by
	 * notifyDataSetChanged so the adapter sees the same instance.
	 */
	private ArrayList<OrdersVo> list;
	/**
	 * Zero-based page index sent as nextPage; initNav and header refresh reset it to 0, footer
	 * refresh increments it, and onSuccess rolls it back when a later page comes back empty.
	 */
	private int page;
	private OrderAdapter adapter;
	/**
	 * Request code for the rating screen, matched in onActivityResult.
	 */
	private final int COMMENTSINDEX = 1111;

	public ShipperOrderActivity() {
		super(R.layout.act_fagorder);
	}

	@Override
	public void onClick(View v) {
		// Every view registered with this listener is a status tab, so each click goes straight to
		// initNav.
		initNav(v);
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Chooses the case by the interface code the BaseAsyncTask was created with.
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_FINDMYORDERSLIST:
			ArrayList<OrdersVo> gObjs = (ArrayList<OrdersVo>) res.getObject();
			// Page 0 is a fresh load, so the old rows are replaced rather than appended to.
			if (page == 0) {
				list.clear();
			}
			// Example: at page 2 an empty or null result sets page back to 1, so the next footer
			// pull asks for page 2 again instead of skipping to 3.
			if (!(gObjs == null || gObjs.size() <= 0)) {
				list.addAll(gObjs);
			} else if (page != 0) {
				page--;
			}
			adapter.notifyDataSetChanged();
			break;
		case InterfaceFinals.INF_CANCLEORDER:
			// Removes the row tapped before the cancel dialog, as recorded in currentindex.
			list.remove(currentindex);
			adapter.notifyDataSetChanged();
			break;
		case InterfaceFinals.INF_RECEIVEORDER:
			showToast(res.getMessage());
			// In the "all" view the row stays and is shown with status "3"; in any status tab the
			// row is removed from the list.
			if ("".equals(orderStatus)) {
				list.get(currentindex).setOrder_status("3");
			} else {
				list.remove(currentindex);
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		tv_title.setText("我的订单");

		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
		rl_all.setOnClickListener(this);
		rl_topbar1 = (RelativeLayout) findViewById(R.id.rl_topbar1);
		rl_topbar1.setOnClickListener(this);
		rl_topbar2 = (RelativeLayout) findViewById(R.id.rl_topbar2);
		rl_topbar2.setOnClickListener(this);
		rl_topbar3 = (RelativeLayout) findViewById(R.id.rl_topbar3);
		rl_topbar3.setOnClickListener(this);
		rl_topbar4 = (RelativeLayout) findViewById(R.id.rl_topbar4);
		rl_topbar4.setOnClickListener(this);
		rl_topbar5 = (RelativeLayout) findViewById(R.id.rl_topbar5);
		rl_topbar5.setOnClickListener(this);
		// Selects the "all" tab and starts the first list request.
		initNav(rl_all);
		lv_pull = (PullToRefreshView) findViewById(R.id.lv_pull);
		lv_pull.setOnHeaderRefreshListener(this);
		lv_pull.setOnFooterRefreshListener(this);

		lv_list = (ListView) findViewById(R.id.lv_list);
		list = new ArrayList<OrdersVo>();
		adapter = new OrderAdapter(this, list);
		adapter.setShipper(true);
		lv_list.setAdapter(adapter);

		adapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				// Records the tapped row so that the later handler message, the result in
				// onSuccess or the return from the rating screen can find it.
				currentindex = position;
				switch (v.getId()) {
				case R.id.tv_quxiao:
					// status "1": cancel the order; status "3": rate the carrier
					if ("1".equals(list.get(position).getOrder_status())) {
						// The dialog replies through mHandler with what 1 and a map holding the
						// reason.
						MyDialog.showCancleDialog(
								ShipperOrderActivity.this, mHandler);
					} else if ("3".equals(list.get(position).getOrder_status())) {
						// Opens the rating screen for this order's tid; the result returns with
						// COMMENTSINDEX.
						startActivityForResult(
								ShipperPublishEvaluateActivity.class, list
										.get(position).getTid(), COMMENTSINDEX);
					}
					break;
				case R.id.iv_message:
					// Saves a local user entry keyed by the carrier's mobile, with avatar "2" and
					// the mobile as its nickname, before opening chat with that mobile as userId.
					User local_user = UserUtils.getUserInfo(list
							.get(position).getBearerMobile());
					local_user.setAvatar("2");
					local_user.setNick(list
							.get(position).getBearerMobile());
					UserUtils.saveUserInfo(local_user);
					Intent intent = new Intent(
							ShipperOrderActivity.this,
							ChatActivity.class);
					intent.putExtra(
							"userId",
							list.get(position).getBearerMobile());
					startActivity(intent);
					break;
				case R.id.tv_confirm:
					// The trailing 2 is the message code the dialog sends to mHandler, which leads
					// to receiveOrder.
					MyDialog.showDeleteCarDialog(ShipperOrderActivity.this,
							mHandler, "请确认订单已全部运输完成，并上传全部订单", "完成确认", 2);
					break;
				case R.id.item_prent:
					startActivity(
							OrderDetatilsActiivity.class,
							list.get(position).getTid());
					break;
				}
			}
		});
	}

	@Override
	protected void refreshView() {

	}

	/**
	 * Status filter sent with every list request: "" for all, "1" to "5" for the tabs; onSuccess
	 * also checks it to decide between updating and removing a received order.
	 */
	private String orderStatus = "";

	@SuppressLint("NewApi")
	private void initNav(View v) {
		// Any tab switch restarts from the first page, so the next onSuccess clears the list.
		page = 0;
		switch (v.getId()) {
		case R.id.rl_all:
			rl_all.setSelected(true);
			rl_topbar1.setSelected(false);
			rl_topbar2.setSelected(false);
			rl_topbar3.setSelected(false);
			rl_topbar4.setSelected(false);
			rl_topbar5.setSelected(false);

			orderStatus = "";
			findMyOrdersList();
			break;
		case R.id.rl_topbar1:
			rl_all.setSelected(false);
			rl_topbar1.setSelected(true);
			rl_topbar2.setSelected(false);
			rl_topbar3.setSelected(false);
			rl_topbar4.setSelected(false);
			rl_topbar5.setSelected(false);

			orderStatus = "1";
			findMyOrdersList();
			break;
		case R.id.rl_topbar2:
			rl_all.setSelected(false);
			rl_topbar1.setSelected(false);
			rl_topbar2.setSelected(true);
			rl_topbar3.setSelected(false);
			rl_topbar4.setSelected(false);
			rl_topbar5.setSelected(false);

			orderStatus = "2";
			findMyOrdersList();
			break;
		case R.id.rl_topbar3:
			rl_all.setSelected(false);
			rl_topbar1.setSelected(false);
			rl_topbar2.setSelected(false);
			rl_topbar3.setSelected(true);
			rl_topbar4.setSelected(false);
			rl_topbar5.setSelected(false);

			orderStatus = "3";
			findMyOrdersList();
			break;
		// Note that rl_topbar5 maps to "5" and rl_topbar4, handled next, to "4".
		case R.id.rl_topbar5:
			rl_all.setSelected(false);
			rl_topbar1.setSelected(false);
			rl_topbar2.setSelected(false);
			rl_topbar3.setSelected(false);
			rl_topbar4.setSelected(false);
			rl_topbar5.setSelected(true);

			orderStatus = "5";
			findMyOrdersList();
			break;
		case R.id.rl_topbar4:
			rl_all.setSelected(false);
			rl_topbar1.setSelected(false);
			rl_topbar2.setSelected(false);
			rl_topbar3.setSelected(false);
			rl_topbar4.setSelected(true);
			rl_topbar5.setSelected(false);

			orderStatus = "4";
			findMyOrdersList();
			break;
		}
	}

	// 1: cancel dialog confirmed with a reason; 2: completion confirmed
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) msg.obj;
				// The cancel dialog stores its reason under the key "commentContent".
				String reason = map.get("commentContent");
				showToast(reason);
				cancleOrder(list.get(currentindex).getTid(), reason);
				break;

			case 2:
				receiveOrder();
				break;
			}
		}
	};

	private void findMyOrdersList() {
		// The anonymous TypeToken subclass keeps the generic type so the response can be parsed as
		// a BaseModel holding a list of OrdersVo.
		Type t = new TypeToken<BaseModel<ArrayList<OrdersVo>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<OrdersVo>> task = new BaseAsyncTask<ArrayList<OrdersVo>>(
				this, t, InterfaceFinals.INF_FINDMYORDERSLIST);
		task.setDialogMsg("加载中...");
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("nextPage", page + "");
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		// An empty value asks for orders of every status.
		datas.put("orderStatus", orderStatus);
		task.execute(datas);
	}

	private void cancleOrder(String orderId, String reason) {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, InterfaceFinals.INF_CANCLEORDER);
		// Sends the order id and reason; on success onSuccess drops the row at currentindex.
		task.setDialogMsg("取消中...");
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		datas.put("orderId", orderId);
		datas.put("reason", reason);
		task.execute(datas);
	}

	/**
	 * Row index of the last action, -1 until a row is tapped.
	 */
	private int currentindex = -1;

	private void receiveOrder() {
		Type t = new TypeToken<BaseModel<Object>>() {}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, InterfaceFinals.INF_RECEIVEORDER);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		// Uses the row recorded when completion was confirmed.
		params.put("orderId", list.get(currentindex).getTid());
		task.execute(params);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Ends the footer animation straight away; the request runs under its own loading dialog.
		lv_pull.onFooterRefreshComplete();
		page++;
		findMyOrdersList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		lv_pull.onHeaderRefreshComplete();
		// Pulling down always reloads from the first page of the current tab.
		page = 0;
		findMyOrdersList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return marks the rated row as commented ("1"), locally and without
		// reloading the list.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case COMMENTSINDEX:
				list.get(currentindex).setIsComments("1");
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
