/*
 * Shows the signed-in user's orders in a paged pull-to-refresh list, filtered by the selected
 * status tab, and lets the user open an order, chat with its shipper, upload a delivery slip,
 * dispatch vehicles or cancel it. Every tab click goes through initNav, which resets page to 0,
 * sets orderStatus and calls findMyOrdersList. Replies arrive asynchronously in onSuccess and are
 * dispatched by interface code. Row actions record currentindex and ordersVo, which later handler
 * messages, replies and activity results read back. Dispatch takes two round trips: fetch the car
 * list, show a car dialog, then send the order when mHandler receives message 2.
 */
package com.zenmelia.weisutong.ui.fagorder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.zenmelia.weisutong.obj.MyCarInfo;
import com.zenmelia.weisutong.obj.OrdersVo;
import com.zenmelia.weisutong.ui.center.FagShipmentsActivity;
import com.zenmelia.weisutong.ui.center.MyCarTeamActivity;
import com.zenmelia.weisutong.ui.charmsg.ChatActivity;
import com.zenmelia.weisutong.util.UserUtils;
import com.zenmelia.weisutong.widget.MyDialog;
import com.zenmelia.weisutong.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class FagOrderActivity extends BaseInteractActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	private RelativeLayout rl_all;
	private RelativeLayout rl_topbar1;
	private RelativeLayout rl_topbar2;
	private RelativeLayout rl_topbar3;

	private PullToRefreshView lv_pull;
	private ListView lv_list;
	private RelativeLayout rl_topbar4;
	private RelativeLayout rl_topbar5;
	/**
	 * Request code for FagShipmentsActivity. onActivityResult matches it to update the row the
	 * slip was uploaded for.
	 */
	private final int DELIVERYINDEX = 1113;
	private final int COMPLETEINDEX = 1117;
	/**
	 * flag holds the "data" extra. page is the zero-based page index sent as nextPage.
	 */
	private int flag, page;
	private ArrayList<OrdersVo> list;
	/**
	 * Empty means the All tab. Each other tab sets a status string from "1" to "5".
	 */
	private String orderStatus = "";
	/**
	 * Position of the row last acted on. It stays -1 until a row action happens, and it is read
	 * later by the cancel reply, handler message 1 and onActivityResult.
	 */
	private int currentindex = -1;
	private boolean isPme = false;
	private OrderAdapter adapter;
	/**
	 * Order chosen for dispatch. Handler message 2 reads its tid, so it must not change between
	 * the car request and the dialog result.
	 */
	private OrdersVo ordersVo;
	private HashMap<String, String> map;

	@Override
	public void onClick(View v) {
		initNav(v);
	}

	@Override
	public void onCancel(BaseModel res) {
		super.onCancel(res);
		// A cancelled car-list request is treated the same as having no cars. The prompt gets code
		// 3, which mHandler maps to opening MyCarTeamActivity.
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_FINDMYCARUSERLIST: // 车辆信息列表
			MyDialog.showDeleteCarDialog1(
					FagOrderActivity.this,
					mHandler,
					"没有车辆信息，请先去添加",
					"提示",
					3);
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_FINDMYORDERSLIST: // 我的订单
			ArrayList<OrdersVo> gObjs = (ArrayList<OrdersVo>) res.getObject();
			// Page 0 replaces the list and later pages append to it. Example: if page 2 comes back
			// empty, page drops back to 1, so the next footer pull asks for page 2 again instead
			// of skipping ahead.
			if (page == 0) {
				list.clear();
			}
			if (gObjs != null && gObjs.size() > 0) {
				list.addAll(gObjs);
			} else {
				if (page != 0) {
					page--;
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case InterfaceFinals.INF_CANCLEORDER: // 取消订单
			// Removes the row captured when Cancel was pressed. This assumes the list has not been
			// reloaded or reordered while the request was pending.
			list.remove(currentindex);
			adapter.notifyDataSetChanged();
			break;
		case InterfaceFinals.INF_FINDMYCARUSERLIST: // 车辆信息列表
			ArrayList<MyCarInfo> cars = (ArrayList<MyCarInfo>) res
					.getObject();
			// Only a null result shows the no-car prompt. An empty list still opens the car team
			// dialog.
			if (cars != null) {
				// Overwrites each car's id with its 1-based position in this list, so the first
				// car becomes "1".
				for (int i = 0; i < cars.size(); i++) {
					cars.get(i).setId((i + 1) + "");
				}
				MyDialog.showCarTeamDialog(FagOrderActivity.this, mHandler,
						cars, ordersVo);
			} else {
				MyDialog.showDeleteCarDialog1(
						FagOrderActivity.this,
						mHandler,
						"没有车辆信息，请先去添加",
						"提示",
						3);
			}
			break;
		case InterfaceFinals.INF_SENDCARORDER: // 派车
			// Reloads from the first page with the same filter so updated dispatched weights are
			// shown.
			showToast("已派车");
			page = 0;
			findMyOrdersList();
			break;
		default:
			break;
		}

	}

	public FagOrderActivity() {
		super(R.layout.act_fagorder);
	}

	protected void getData() {
		// Any nonzero "data" extra opens the first status tab instead of All.
		flag = getIntent().getIntExtra("data", 0);

	}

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

		if (flag != 0) {
			initNav(rl_topbar1);
		} else {

			initNav(rl_all);
		}
		lv_pull = (PullToRefreshView) findViewById(R.id.lv_pull);
		lv_pull.setOnHeaderRefreshListener(this);
		lv_pull.setOnFooterRefreshListener(this);
		lv_list = (ListView) findViewById(R.id.lv_list);
		list = new ArrayList<OrdersVo>();
		adapter = new OrderAdapter(FagOrderActivity.this, list);
		adapter.setShipper(false);
		lv_list.setAdapter(adapter);
		adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				// Recorded before the switch so later handler messages and activity results act on
				// this same row.
				currentindex = position;
				switch (v.getId()) {
				case R.id.item_prent: // 点击订单
					startActivity(OrderDetatilsActiivity.class, list.get(
							position).getTid());
					break;
				case R.id.iv_message: // 消息
					// Stores the shipper's mobile as the nick in the local user record, keyed by
					// that mobile, before ChatActivity opens with it as userId.
					User local_user = UserUtils.getUserInfo(list.get(position).getShipperMobile());
					local_user.setAvatar("1");
					local_user.setNick(list.get(position).getShipperMobile());
					UserUtils.saveUserInfo(local_user);
					Intent intent = new Intent(FagOrderActivity.this, ChatActivity.class);
					intent.putExtra("userId", list.get(position).getShipperMobile());
					startActivity(intent);
					break;
				case R.id.tv_scbd: // 上传标单
					startActivityForResult(FagShipmentsActivity.class, 
							list.get(position).getTid(), DELIVERYINDEX);
					break;
				case R.id.tv_paiche://派车
					ordersVo = list.get(position);
					// Both weights are strings parsed as doubles, and a non-numeric value throws.
					// Example: sent 20 with my weight 20 shows the toast and sends nothing, while
					// sent 15 with 20 fetches the car list.
					if (Double.parseDouble(ordersVo.getSendTotalWeight()) >= Double
							.parseDouble(ordersVo.getMyweight())) {
						showToast("该订单没有更多可派单的吨量");
					} else {
						findMyCarUserList();
					}

					break;
				case R.id.tv_quxiao: // 取消
					// The dialog reports the entered reason back through mHandler as message 1.
					MyDialog.showCancleDialog(FagOrderActivity.this, mHandler);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Receives dialog results. Message 1 carries a cancel reason, message 2 carries the dispatch
	 * target and weights, and message 3 opens the car team screen.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// This local map hides the field of the same name. The reason is both shown as a
				// toast and sent with the cancel request.
				HashMap<String, String> map = (HashMap<String, String>) msg.obj;
				String commentContent = map.get("commentContent");
				showToast(commentContent);
				cancleOrder(list.get(currentindex)
						.getTid(), commentContent);
				break;
			case 2: // 派车
				// The order id comes from ordersVo, and the receiving consumer's tId and the
				// weights come from the message bundle.
				SendCarOrder(ordersVo.getTid(), msg
						.getData().getString("tId"), msg.getData().getString(
						"sendWeights"));
				break;
			case 3:
				startActivity(MyCarTeamActivity.class);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void refreshView() {

	}

	@SuppressLint("NewApi")
	private void initNav(View v) {
		// Each tab switch restarts from the first page. An unknown view resets page without
		// fetching anything.
		page = 0;
		switch (v.getId()) {
		case R.id.rl_all:
			rl_all.setSelected(true);
			rl_topbar1.setSelected(false);
			rl_topbar2.setSelected(false);
			rl_topbar3.setSelected(false);
			rl_topbar4.setSelected(false);
			rl_topbar5.setSelected(false);
			// rl_topbar4 maps to "4" and rl_topbar5 to "5", so layout order and status codes
			// differ for those two tabs.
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
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed uploads leave the list untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case DELIVERYINDEX: // 我要发货完成，返回执行的操作
				// In the All tab the row stays and is marked status "5". In a filtered tab it no
				// longer matches the filter, so it is removed.
				if ("".equals(orderStatus)) {
					list.get(currentindex).setOrder_status("5");
				} else {
					list.remove(currentindex);
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 我的订单列表
	 */
	private void findMyOrdersList() {
		// The anonymous TypeToken subclass keeps the full generic type so the task can parse the
		// list of orders.
		Type t = new TypeToken<BaseModel<ArrayList<OrdersVo>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<OrdersVo>> task = new BaseAsyncTask<ArrayList<OrdersVo>>(
				this, t, InterfaceFinals.INF_FINDMYORDERSLIST);
		task.setDialogMsg("加载中...");
		HashMap<String, String> datas = new HashMap<String, String>();
		// Sent zero-based. The same orderStatus filter as the selected tab is applied.
		datas.put("nextPage", page + "");
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		datas.put("orderStatus", orderStatus);
		task.execute(datas);
	}

	/**
	 * 取消订单
	 * 
	 * @param tid
	 */
	private void cancleOrder(String tid, String reason) {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_CANCLEORDER);
		task.setDialogMsg("取消中...");
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		datas.put("orderId", tid);
		datas.put("reason", reason);
		task.execute(datas);
	}

	/**
	 * 车辆信息列表
	 */
	private void findMyCarUserList() {
		Type t = new TypeToken<BaseModel<ArrayList<MyCarInfo>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<MyCarInfo>> task = new BaseAsyncTask<ArrayList<MyCarInfo>>(
				this, t, InterfaceFinals.INF_FINDMYCARUSERLIST);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		task.execute(params);
	}

	/**
	 * 派车
	 */
	private void SendCarOrder(String orderId, String consumerId2, String mWeight) {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_SENDCARORDER, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		params.put("orderId", orderId);
		params.put("consumerId2", consumerId2);
		params.put("sendWeights", mWeight);
		task.execute(params);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The pull animation ends at once, before the request finishes.
		lv_pull.onFooterRefreshComplete();
		// Advanced before the request. onSuccess steps it back if the page is empty.
		page++;
		findMyOrdersList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		lv_pull.onHeaderRefreshComplete();
		// Reloads the first page with the current tab's filter. Its reply then replaces the whole
		// list.
		page = 0;
		findMyOrdersList();

	}

}
