/*
 * Shows one freight order, whose id comes in as the intent extra "data", and lets the user call,
 * chat with, or share it. getData requests the order, and onSuccess fills the detail panel through
 * initOrderDetatil once the reply arrives. The second tab fetches the order's cars into the list
 * the adapter shares, then shows their summed send weight. Share and contract-email choices come
 * back from MyDialog through mHandler, and share() hands them to ShareSDK. ShareSDK results are
 * posted through UIHandler to handleMessage, which shows short-lived notifications and removes
 * them after a delay.
 */
package com.zenmelia.weisutong.ui.fagorder;

import com.zenmelia.weisutong.finals.InterfaceFinals;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.WeiSuTongApplication;
import com.zenmelia.weisutong.adapter.OnCustomListener;
import com.zenmelia.weisutong.adapter.OrderCarInfoAdapter;
import com.zenmelia.weisutong.domain.User;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.OrderCarsVo;
import com.zenmelia.weisutong.obj.OrdersVo;
import com.zenmelia.weisutong.obj.ShareObj;
import com.zenmelia.weisutong.ui.charmsg.ChatActivity;
import com.zenmelia.weisutong.util.UserUtils;
import com.zenmelia.weisutong.widget.MyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：订单详情界面<br>
 */
public class OrderDetatilsActiivity extends BaseInteractActivity implements
		View.OnClickListener, PlatformActionListener, Handler.Callback {
	/**
	 * The two tab headers; only one is selected at a time, and onClick swaps which content view is
	 * visible.
	 */
	private RelativeLayout rl_topbar1, rl_topbar2;
	private LinearLayout ll_orderdetatils;
	private TextView tv_maxWeight;
	private TextView tv_orderNumber, tv_state, tv_startAddress, tv_endAddress;
	private TextView tv_date, tv_startAddress1, tv_address1, tv_endAddress1,
			tv_address2, tv_name, tv_kg, tv_sendTotalWeight;
	private TextView tv_carType, tv_sunhao, tv_price, tv_carTime, tv_remark;
	// 发货方
	private TextView tv_shipperName, tv_companyName;
	private ImageView iv_qiye;
	private ImageView iv_shipperTell, iv_shipperMessage;
	// 承运方
	private TextView tv_fag_kg, tv_bearerName;
	private ImageView iv_fagTell, iv_fagMessage;
	private LinearLayout ll_maxWeight;
	private ListView lv_list;
	/**
	 * The same list object is handed to OrderCarInfoAdapter in findView, and onSuccess refills it
	 * in place. It must therefore be created in getData before findView builds the adapter, and
	 * never be replaced afterwards.
	 */
	private ArrayList<OrderCarsVo> list;
	private OrderCarInfoAdapter adapter;
	/**
	 * Null until the order request succeeds; the call and chat buttons in onClick read their phone
	 * numbers and names from it.
	 */
	private OrdersVo mOrdersVo;
	/**
	 * Order id taken from the launching intent; it is reused for both requests, the contract
	 * email, the share URL and the car-row screens.
	 */
	private String orderId;
	private TextView tv_shopPay, tv_payType;
	private TextView tv_download;

	/**
	 * The base class is given the layout resource for this screen.
	 */
	public OrderDetatilsActiivity() {
		super(R.layout.act_orderdetatils);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_topbar1:
			// First tab: hides the car list and its weight total and shows the detail panel. It
			// does not refetch the order.
			rl_topbar1.setSelected(true);
			rl_topbar2.setSelected(false);
			lv_list.setVisibility(View.GONE);
			ll_maxWeight.setVisibility(View.GONE);
			ll_orderdetatils.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_topbar2:
			// The car list is requested again on every switch to this tab. ll_maxWeight is left as
			// it is here and only appears once a non-empty result arrives.
			rl_topbar2.setSelected(true);
			rl_topbar1.setSelected(false);
			lv_list.setVisibility(View.VISIBLE);
			ll_orderdetatils.setVisibility(View.GONE);
			findOrdersCarsListById(orderId);
			break;
		case R.id.tv_right:
			// mHandler receives the chosen platform as message what 1, 2 or 3.
			MyDialog.showShareDialog(this, mHandler);
			break;
		case R.id.iv_shipperTell:// 发货方电话
			// ACTION_CALL places the call directly instead of opening the dialer, so the app needs
			// the phone-call permission.
			Intent shipperTell = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ mOrdersVo.getShipperMobile()));
			startActivity(shipperTell);
			break;
		case R.id.iv_shipperMessage:// 发货方聊天
			// The locally stored user for the shipper's mobile gets avatar "1" and the shipper's
			// name, then is saved before the chat opens. ChatActivity is keyed by that mobile
			// number.
			User shipper_user = UserUtils.getUserInfo(mOrdersVo
					.getShipperMobile());
			shipper_user.setAvatar("1");
			shipper_user
					.setNick(mOrdersVo.getShipperName());
			UserUtils.saveUserInfo(shipper_user);
			Intent shipperIntent = new Intent(this, ChatActivity.class);
			shipperIntent.putExtra("userId", mOrdersVo.getShipperMobile());
			startActivity(shipperIntent);
			break;
		case R.id.iv_fagTell:// 承运方电话
			Intent fagTell = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ mOrdersVo.getBearerMobile()));
			startActivity(fagTell);
			break;
		case R.id.iv_fagMessage:// 承运方聊天
			User fag_user = UserUtils.getUserInfo(mOrdersVo.getBearerMobile());
			fag_user.setAvatar("2");
			fag_user
					.setNick(mOrdersVo.getBearerName());
			UserUtils.saveUserInfo(fag_user);
			Intent fagIntent = new Intent(this, ChatActivity.class);
			fagIntent.putExtra("userId", mOrdersVo.getBearerMobile());
			startActivity(fagIntent);
			break;
		case R.id.tv_download:
			// The dialog gets mHandler; what 4 with an email string in obj makes mHandler send the
			// contract.
			MyDialog.showDownloadDialog(this, mHandler);
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Each reply is routed by the interface code that the request task was created with.
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_FINDORDERSVOBYID:
			// Replaces any earlier order and redraws every detail field.
			mOrdersVo = (OrdersVo) res.getObject();
			initOrderDetatil();
			break;
		case InterfaceFinals.INF_FINDORDERSCARSLISTBYID:
			ArrayList<OrderCarsVo> gObjs = (ArrayList<OrderCarsVo>) res
					.getObject();
			// Replaces the contents rather than appending, so fetching again on each tab switch
			// does not duplicate rows.
			list.clear();
			list.addAll(gObjs);
			adapter.notifyDataSetChanged();
			// An empty result leaves the total line hidden. Every sendWeight must be a numeric
			// string, or parseDouble throws. Example: "10.5" and "20.25" sum to 30.75 and display
			// as "30.75吨".
			if (list.size() > 0) {
				double max = 0;
				for (int i = 0; i < list.size(); i++) {
					max = max
							+ Double.parseDouble(list.get(i).getSendWeight());
				}
				ll_maxWeight.setVisibility(View.VISIBLE);
				// Rounded to the two decimals a weight has, so the double sum shows no noise.
				tv_maxWeight.setText(Math.round(max * 100) / 100.0 + "吨");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void getData() {
		// ShareSDK is initialised here, before any share() call can run.
		ShareSDK.initSDK(this);
		orderId = (String) getIntent().getSerializableExtra("data");
		findOrdersVoById(orderId);
		// Prepares the image file whose path the share messages attach.
		initImagePath();
		list = new ArrayList<OrderCarsVo>();
	}

	@Override
	protected void findView() {
		tv_title.setText("订单详情");
		// tv_right, from the base layout, becomes the share button.
		tv_right.setBackgroundResource(R.drawable.share_icon);
		tv_right.setOnClickListener(this);

		rl_topbar1 = (RelativeLayout) findViewById(R.id.rl_topbar1);
		rl_topbar1.setOnClickListener(this);
		// The details tab starts selected, matching the initial visibility of the detail panel.
		rl_topbar1.setSelected(true);
		rl_topbar2 = (RelativeLayout) findViewById(R.id.rl_topbar2);
		rl_topbar2.setOnClickListener(this);

		tv_maxWeight = (TextView) findViewById(R.id.tv_maxWeight);
		ll_maxWeight = (LinearLayout) findViewById(R.id.ll_maxWeight);

		tv_orderNumber = (TextView) findViewById(R.id.tv_orderNumber);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_startAddress = (TextView) findViewById(R.id.tv_startAddress);
		tv_endAddress = (TextView) findViewById(R.id.tv_endAddress);
		tv_date = (TextView) findViewById(R.id.tv_date);
		// 货源地
		tv_startAddress1 = (TextView) findViewById(R.id.tv_startAddress1);
		tv_address1 = (TextView) findViewById(R.id.tv_address1);
		// 目的地
		tv_endAddress1 = (TextView) findViewById(R.id.tv_endAddress1);
		tv_address2 = (TextView) findViewById(R.id.tv_address2);
		// 货物信息
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_kg = (TextView) findViewById(R.id.tv_kg);
		tv_sendTotalWeight = (TextView) findViewById(R.id.tv_sendTotalWeight);
		// 发货信息
		tv_carType = (TextView) findViewById(R.id.tv_carType);
		tv_sunhao = (TextView) findViewById(R.id.tv_sunhao);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_carTime = (TextView) findViewById(R.id.tv_carTime);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_shopPay = (TextView) findViewById(R.id.tv_shopPay);
		tv_payType = (TextView) findViewById(R.id.tv_payType);
		// 电子合同
		tv_download = (TextView) findViewById(R.id.tv_download);
		tv_download.setOnClickListener(this);
		// 发货方
		tv_shipperName = (TextView) findViewById(R.id.tv_shipperName);
		tv_companyName = (TextView) findViewById(R.id.tv_companyName);
		iv_qiye = (ImageView) findViewById(R.id.iv_qiye);
		iv_shipperTell = (ImageView) findViewById(R.id.iv_shipperTell);
		iv_shipperTell.setOnClickListener(this);
		iv_shipperMessage = (ImageView) findViewById(R.id.iv_shipperMessage);
		iv_shipperMessage.setOnClickListener(this);
		// 承运方
		tv_fag_kg = (TextView) findViewById(R.id.tv_fag_kg);
		tv_bearerName = (TextView) findViewById(R.id.tv_bearerName);
		iv_fagTell = (ImageView) findViewById(R.id.iv_fagTell);
		iv_fagTell.setOnClickListener(this);
		iv_fagMessage = (ImageView) findViewById(R.id.iv_fagMessage);
		iv_fagMessage.setOnClickListener(this);
		ll_orderdetatils = (LinearLayout) findViewById(R.id.ll_orderdetatils);
		lv_list = (ListView) findViewById(R.id.lv_list);
		// Binds the adapter to the shared list; row buttons report back through the listener below
		// with the row position.
		adapter = new OrderCarInfoAdapter(this, list);
		lv_list.setAdapter(adapter);

		adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, final int position) {
				switch (v.getId()) {
				case R.id.iv_message:
					// Compares the row's consumer mobile with the logged-in user name so users
					// cannot open a chat with themselves. Other users are saved with avatar "2"
					// and the row's consumer name before ChatActivity opens.
					if (list.get(position).getConsumerMobile()
							.equals(WeiSuTongApplication.getInstance().getUserName())) {
						showToast(R.string.Cant_chat_with_yourself);
					} else {
						User local_user = UserUtils.getUserInfo(list.get(position).getConsumerMobile());
						local_user.setAvatar("2");
						local_user.setNick(list.get(position).getConsumerName());
						UserUtils.saveUserInfo(local_user);
						Intent intent = new Intent(OrderDetatilsActiivity.this, ChatActivity.class);
						intent.putExtra("userId", list.get(position).getConsumerMobile());
						startActivity(intent);
					}
					break;
				case R.id.tv_driverdetailes:
					MyDialog.showDriverDialog(OrderDetatilsActiivity.this, list
							.get(position));
					break;
				case R.id.tv_bddetailes:
					// Opens the pound-slip screen for this order and this row's consumer.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("orderId", orderId);
					map.put("consumerId", list.get(position).getConsumerId());
					OrderDetatilsActiivity.this.startActivity(
							CarPoundActivity.class, map);
					break;
				case R.id.tv_state:
					// 车辆状况：同磅单一样按订单和这辆车查看
					HashMap<String, String> state = new HashMap<String, String>();
					state.put("orderId", orderId);
					state.put("consumerId", list.get(position).getConsumerId());
					OrderDetatilsActiivity.this.startActivity(
							CarStateActivity.class, state);
					break;
				case R.id.iv_phone:
					// Calls the row's driver directly, like the shipper and carrier call buttons.
					Intent tell = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + list.get(position).getConsumerMobile()));
					OrderDetatilsActiivity.this.startActivity(tell);
					break;

				default:
					break;
				}
			}
		});

	}

	@Override
	protected void refreshView() {
	}

	private void initOrderDetatil() {
		// Maps the order status code to a label and color. Codes outside "1" to "5", or null,
		// leave tv_state unchanged.
		if ("1".equals(mOrdersVo.getOrderStatus())) {
			tv_state.setText("未发货");
			tv_state.setTextColor(Color.parseColor("#ffa168"));
		} else if ("2".equals(mOrdersVo.getOrderStatus())) {
			tv_state.setText("进行中");
			tv_state.setTextColor(Color.parseColor("#0797d3"));
		} else if ("3".equals(mOrdersVo.getOrderStatus())) {
			tv_state.setText("已完成");
			tv_state.setTextColor(Color.parseColor("#07d3ca"));
		} else if ("4".equals(mOrdersVo.getOrderStatus())) {
			tv_state.setText("已取消");
			tv_state.setTextColor(Color.parseColor("#9a9a9a"));
		} else if ("5".equals(mOrdersVo.getOrderStatus())) {
			tv_state.setText("已送货");
			tv_state.setTextColor(Color.parseColor("#0797d3"));
		}
		// Two fixed decimals, for example a price of "12.5" shows as "12.50". Double.valueOf
		// throws if the price is null or not numeric.
		df = new DecimalFormat("#0.00");
		tv_orderNumber.setText(mOrdersVo.getOrderNumber());
		tv_startAddress.setText(mOrdersVo.getFromProvinceName()
				+ mOrdersVo.getFromCityName());
		tv_endAddress.setText(mOrdersVo.getToProvinceName()
				+ mOrdersVo.getToCityName());
		// 货源地和目的地的地址
		tv_startAddress1.setText(mOrdersVo.getFromProvinceName()
				+ mOrdersVo.getFromCityName());
		tv_endAddress1.setText(mOrdersVo.getToProvinceName()
				+ mOrdersVo.getToCityName());
		tv_address1.setText(mOrdersVo.getFromAddress());
		tv_address2.setText(mOrdersVo.getReceiveAddress());
		// 货物信息
		tv_name.setText(mOrdersVo.getName());
		tv_sendTotalWeight.setText(mOrdersVo.getSendTotalWeight() + "吨");
		tv_kg.setText(mOrdersVo.getWeight());
		// 发货信息
		tv_price.setText(df.format(Double.valueOf(mOrdersVo.getMyprePrice())));
		tv_carType.setText(mOrdersVo.getCarType());
		// The loss rate is shown in per-mille.
		tv_sunhao.setText(mOrdersVo.getPrecent() + "‰");
		tv_date.setText(mOrdersVo.getCarTime());
		tv_carTime.setText(mOrdersVo.getCarTime());
		tv_remark.setText(mOrdersVo.getRemark());
		// 发货方
		tv_shipperName.setText(mOrdersVo.getShipperName());
		// 承运方
		tv_fag_kg.setText(mOrdersVo.getMyweight());
		tv_bearerName.setText(mOrdersVo.getBearerName());
		// 支付方式、付费方式
		tv_shopPay.setText(mOrdersVo.getBalanceType());
		tv_payType.setText(mOrdersVo.getPayType());
		// Only "0" hides the company badge and clears the name; any other value, null included,
		// shows both.
		if ("0".equals(mOrdersVo.getShipperCompanyIsAuthor())) {
			iv_qiye.setVisibility(View.INVISIBLE);
			tv_companyName.setText("");
		} else {
			iv_qiye.setVisibility(View.VISIBLE);
			tv_companyName.setText(mOrdersVo.getShipperCompanyName());
		}
		// Without a logged-in user, the call, chat and download buttons keep the visibility they
		// have in the layout.
		if (getUserData() != null) {
			// 当前用户为货主
			if ("1".equals(getUserData().getType())) {
				// For a user of type "1", the shipper's own contact buttons are hidden and the
				// carrier's are shown. Every other type gets the reverse.
				iv_shipperTell.setVisibility(View.INVISIBLE);
				iv_shipperMessage.setVisibility(View.INVISIBLE);
				iv_fagTell.setVisibility(View.VISIBLE);
				iv_fagMessage.setVisibility(View.VISIBLE);
			}
			// 当前用户为承运方
			else {
				iv_fagTell.setVisibility(View.INVISIBLE);
				iv_fagMessage.setVisibility(View.INVISIBLE);
				iv_shipperTell.setVisibility(View.VISIBLE);
				iv_shipperMessage.setVisibility(View.VISIBLE);
				// 判断该客户是否为当前订单的下单客户
				if ("1".equals(mOrdersVo.getIsOrderUser())) {
					// The contract download is offered only when this user is not the order's
					// placing user.
					tv_download.setVisibility(View.GONE);
				} else {
					tv_download.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/** 获取订单详情接口 **/
	private void findOrdersVoById(String orderId) {
		// The TypeToken tells BaseAsyncTask how to parse the reply. The result comes back through
		// onSuccess under INF_FINDORDERSVOBYID.
		Type t = new TypeToken<BaseModel<OrdersVo>>() {
		}.getType();
		BaseAsyncTask<OrdersVo> task = new BaseAsyncTask<OrdersVo>(this, t,
				InterfaceFinals.INF_FINDORDERSVOBYID);
		HashMap<String, String> datas = new HashMap<String, String>();
		// Each request sends the same four identity fields: user id, fixed signature, session
		// token and order id.
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		datas.put("orderId", orderId);
		task.execute(datas);
	}

	/** 发送合同接口 **/
	private void sendContract2user(String orderId, String email) {
		// The reply content is not used; onSuccess has no case for INF_SENDCONTRACT2USER.
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_SENDCONTRACT2USER);
		HashMap<String, String> datas = new HashMap<String, String>();
		// Sets the message shown while the email request runs.
		task.setDialogMsg("发送合同至邮箱");
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		datas.put("orderId", orderId);
		datas.put("email", email);
		task.execute(datas);
	}

	/** 批量获取车辆及消耗吨 **/
	private void findOrdersCarsListById(String orderId) {
		Type t = new TypeToken<BaseModel<ArrayList<OrderCarsVo>>>() {
		}.getType();
		// Parsed as a list of OrderCarsVo and delivered to onSuccess under
		// INF_FINDORDERSCARSLISTBYID.
		BaseAsyncTask<ArrayList<OrderCarsVo>> task = new BaseAsyncTask<ArrayList<OrderCarsVo>>(
				this, t, InterfaceFinals.INF_FINDORDERSCARSLISTBYID, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		datas.put("orderId", orderId);
		task.execute(datas);
	}

	/**
	 * Posts a status-bar notification with the given string. When cancelTime is positive, it
	 * schedules its removal through handleMessage case 2. Any exception is printed and swallowed.
	 */
	private void showNotification(long cancelTime, int stringId) {
		try {
			String text = getResources().getString(stringId);
			Context app = getApplicationContext();
			NotificationManager nm = (NotificationManager) app
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// One fixed id, 2147483647 / 13 + 1 = 165191050, so each call first cancels and then
			// replaces the previous notification.
			final int id = Integer.MAX_VALUE / 13 + 1;
			nm.cancel(id);

			long when = System.currentTimeMillis();
			Notification notification = new Notification(R.drawable.ic_launcher1,
					text, when);
			// An empty Intent gives the notification nothing to open. FLAG_AUTO_CANCEL removes it
			// when tapped.
			PendingIntent pi = PendingIntent.getActivity(app, 0, new Intent(), 0);
			notification.setLatestEventInfo(app, text, text, pi);
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			nm.notify(id, notification);

			// Carries the manager and id in the message so handleMessage case 2 can cancel exactly
			// this notification.
			if (cancelTime > 0) {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = nm;
				msg.arg1 = id;
				UIHandler.sendMessageDelayed(msg, cancelTime, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}
	
	/**
	 * Created in initOrderDetatil and used only there.
	 */
	private DecimalFormat df;
	/**
	 * Last platform chosen from the share dialog; copied into shareData before share() runs.
	 */
	private String platName = "";

	/**
	 * Receives the dialog choices: what 1 is WeChat, 2 is WeChat Moments, 3 is QZone, and 4 is a
	 * contract email. These codes differ from the ones handleMessage reads.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				platName = Wechat.NAME;
				// shareData is created once and then overwritten field by field on each later
				// share.
				if (null == shareData)
					shareData = new ShareObj();

				if (!TextUtils.isEmpty(platName)) {
					shareData.setPlatName(platName);
					shareData.setContent("化运通 订单分享");
					// The shared link points to the order's web page on InterfaceFinals.HOST. The
					// image is the file initImagePath prepared, or null if that failed.
					shareData
							.setUrl(InterfaceFinals.HOST + "/weimaotong/share/orderDetatil.html?orderId=" + orderId);
					shareData.setImagePath(OtherFinals.TEST_IMAGE);
					share();
				}
				break;
			case 2:
				platName = WechatMoments.NAME;
				if (null == shareData)
					shareData = new ShareObj();

				if (!TextUtils.isEmpty(platName)) {
					shareData.setPlatName(platName);
					shareData.setContent("化运通 订单分享");
					shareData
							.setUrl(InterfaceFinals.HOST + "/weimaotong/share/orderDetatil.html?orderId=" + orderId);
					shareData.setImagePath(OtherFinals.TEST_IMAGE);
					share();
				}
				break;
			case 3:
				
				platName = QZone.NAME;
				if (null == shareData)
					shareData = new ShareObj();

				if (!TextUtils.isEmpty(platName)) {
					shareData.setPlatName(platName);
					shareData.setContent("化运通 订单分享");
					shareData
							.setUrl(InterfaceFinals.HOST + "/weimaotong/share/orderDetatil.html?orderId=" + orderId);
					shareData.setImagePath(OtherFinals.TEST_IMAGE);
					share();
				}
				break;
			case 4:
				// 发送合同至所填邮箱
				String email = (String) msg.obj;
				sendContract2user(orderId, email);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Share content built by mHandler and read by share() and by handleMessage on success.
	 */
	private ShareObj shareData;
	
	/**
	 * Picks the share type and platform-specific parameters, then starts an asynchronous share.
	 * The outcome arrives in onComplete, onError or onCancel.
	 */
	private void share() {
		Platform plat = ShareSDK
				.getPlatform(this, shareData.getPlatName());
		// For WeChat targets, a platform that is not valid ends the share with a toast through
		// handleMessage case 3.
		if (WechatMoments.NAME.equals(shareData.getPlatName())
				|| Wechat.NAME.equals(shareData.getPlatName())) {
			if (!plat.isValid()) {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = getString(R.string.wechat_client_inavailable);
				UIHandler.sendMessage(msg, this);
				return;
			}
		}

		// Text is the default type. An existing image file or an image URL upgrades it to an
		// image; a link upgrades it further to a web page, and otherwise a .gif path gives an
		// emoji. With this screen's data, logo.png exists and the URL is set, so the type is
		// SHARE_WEBPAGE.
		int shareType = Platform.SHARE_TEXT;
		if (null != shareData.getImagePath()
				&& new File(shareData.getImagePath()).exists()) {
			shareType = Platform.SHARE_IMAGE;

			if (shareData.getUrl() != null && !TextUtils.isEmpty(shareData.getUrl())) {
				shareType = Platform.SHARE_WEBPAGE;
			} else if (shareData.getImagePath().endsWith(".gif")) {
				shareType = Platform.SHARE_EMOJI;
			}

		} else if (shareData.getImageUrl() != null && !TextUtils.isEmpty(shareData.getImageUrl())) {
			shareType = Platform.SHARE_IMAGE;

			if (shareData.getUrl() != null && !TextUtils.isEmpty(shareData.getUrl())) {
				shareType = Platform.SHARE_WEBPAGE;
			} else if (shareData.getImagePath().endsWith(".gif")) {
				shareType = Platform.SHARE_EMOJI;
			}
		}

		// The "sharing" notification is shown only for this exact class, not for subclasses, and
		// is removed after 2000 ms.
		if (OrderDetatilsActiivity.class.equals(getClass()))
			showNotification(2000, R.string.sharing);

		plat.setPlatformActionListener(this);

		Platform.ShareParams sp = null;
		// The Weibo platforms get their own params type with an image URL and fall through to the
		// shared text and image lines at the end.
		if (SinaWeibo.NAME.equals(shareData.getPlatName())) {
			sp = new SinaWeibo.ShareParams();
			((SinaWeibo.ShareParams) sp).imageUrl = shareData.getImageUrl();
		} else if (TencentWeibo.NAME.equals(shareData.getPlatName())) {
			sp = new TencentWeibo.ShareParams();
			((TencentWeibo.ShareParams) sp).imageUrl = shareData.getImageUrl();
		} else if (Wechat.NAME.equals(shareData.getPlatName())) {
			// WeChat takes the computed shareType, text, app-name title and link. The image path
			// is assigned after the type check as well, so it is set whatever the type.
			Wechat.ShareParams wechatSp = new Wechat.ShareParams();
			wechatSp.shareType = shareType;
			if (shareType == Platform.SHARE_IMAGE) {
				wechatSp.imagePath = shareData.getImagePath();
				wechatSp.imageUrl = shareData.getImageUrl();
			}
			wechatSp.text = shareData.getContent();
			wechatSp.title = this.getResources().getString(R.string.app_name);
			wechatSp.url = shareData.getUrl();

			wechatSp.imagePath = shareData.getImagePath();
			plat.share(wechatSp);
			return;
		} else if (WechatMoments.NAME.equals(shareData.getPlatName())) {
			WechatMoments.ShareParams momentsSp = new WechatMoments.ShareParams();
			momentsSp.shareType = shareType;
			if (shareType == Platform.SHARE_IMAGE) {
				momentsSp.imagePath = shareData.getImagePath();
				momentsSp.imageUrl = shareData.getImageUrl();
			}
			momentsSp.text = shareData.getContent();
			momentsSp.title = this.getResources().getString(R.string.app_name);
			momentsSp.url = shareData.getUrl();

			momentsSp.imagePath = shareData.getImagePath();

			plat.share(momentsSp);
			return;
		} else if (QZone.NAME.equals(shareData.getPlatName())
				|| QQ.NAME.equals(shareData.getPlatName())) {
			// QQ and QZone share one QZone params object, using the link for both the title and
			// the site URLs.
			QZone.ShareParams qzoneSp = new QZone.ShareParams();

			qzoneSp.text = shareData.getContent();
			qzoneSp.imagePath = shareData.getImagePath();
			qzoneSp.imageUrl = shareData.getImageUrl();
			qzoneSp.title = this.getResources().getString(R.string.app_name);
			qzoneSp.titleUrl = shareData.getUrl();
			qzoneSp.site = this.getResources().getString(R.string.app_name);
			qzoneSp.siteUrl = shareData.getUrl();
			plat.SSOSetting(true);
			plat.share(qzoneSp);
			return;
		}
		// Reached only by the Weibo branches above; the WeChat and QZone branches return early.
		sp.text = shareData.getContent();
		sp.imagePath = shareData.getImagePath();
		plat.share(sp);
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		// Every callback posts what 1 with arg1 as the status (0 error, 1 success, 2 cancel) and
		// arg2 as the action code. handleMessage on this activity then processes it through
		// UIHandler.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 2;
		msg.arg2 = arg1;
		msg.obj = arg0;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		// On success, obj carries the platform's result map.
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 1;
		msg.arg2 = arg1;
		msg.obj = arg2;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		arg2.printStackTrace();
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = 0;
		msg.arg2 = arg1;
		// On error, obj is the Throwable, whose class name handleMessage case 0 reads.
		msg.obj = arg2;
		UIHandler.sendMessage(msg, this);
		ShareSDK.logDemoEvent(4, arg0);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// what 1 is a share result, what 2 removes a notification posted by showNotification, and
		// what 3 shows the text in obj as a toast.
		switch (msg.what) {
		case 1:
			// 分享结果：0 失败，1 成功，2 取消
			switch (msg.arg1) {
			// The two exception class names are matched by simple name; they get the
			// client-unavailable notification, and any other error gets a generic failure notice.
			// On success, Sina Weibo gets no notification.
			case 0: {
				String expName = msg.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expName)
						|| "WechatTimelineNotSupportedException".equals(expName)) {
					showNotification(2000, R.string.wechat_client_inavailable);
					break;
				}
				showNotification(2000, R.string.ShareFail);
			}
				break;
			// 成功
			case 1: {
				// 分享成功
				if(!SinaWeibo.NAME.equals(shareData.getPlatName())){
					showNotification(2000, R.string.ShareSuccess);
				}
			}
				break;
			// 取消
			case 2: {
				showNotification(2000, R.string.ShareStop);
			}
				break;
			}
			break;
		case 2:
			// 取消通知
			NotificationManager nm = (NotificationManager) msg.obj;
			if (nm != null) {
				nm.cancel(msg.arg1);
			}
			break;
		case 3:
			showToast(String.valueOf(msg.obj));
		}
		// Returning false reports the message as not consumed.
		return false;
	}
	/**
	 * 生成测试图片
	 */
	private void initImagePath() {
		// Sets the static OtherFinals.TEST_IMAGE to logo.png under DIR_IMG, and writes the file
		// from the launcher icon only when it is missing. Any failure sets the path to null, so
		// share() then does not treat it as an image file.
		try {
			String path = OtherFinals.TEST_IMAGE = OtherFinals.DIR_IMG + "logo.png";
			File file = new File(path);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				// PNG is lossless, so the quality value 70 has no effect on the output.
				pic.compress(Bitmap.CompressFormat.PNG, 70, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			OtherFinals.TEST_IMAGE = null;
		}
	}
}
