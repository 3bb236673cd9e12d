/*
 * Shows one shipment order, fetched by the id passed in the launching intent, together with a
 * paged list of offers made on it. It lets the viewer delete the order, edit it or change its
 * fixed price, accept an offer, open an offerer's comments or start a chat. Every server call
 * builds a parameter map with the user's id, token and the signature constant, then runs a
 * BaseAsyncTask tagged with an interface code. Replies come back through onSuccess, which switches
 * on that code to update views. The fields page, currentIndex and price carry state from a request
 * to its reply, so each reply handler reads the value set just before the request was sent.
 */
package com.zenmelia.weisutong.ui.invoice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.WeiSuTongApplication;
import com.zenmelia.weisutong.adapter.OnCustomListener;
import com.zenmelia.weisutong.adapter.QuoteAdapter;
import com.zenmelia.weisutong.domain.User;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.GoodsVo;
import com.zenmelia.weisutong.obj.OfferVo;
import com.zenmelia.weisutong.ui.center.CommentsActivity;
import com.zenmelia.weisutong.ui.charmsg.ChatActivity;
import com.zenmelia.weisutong.util.CommonUtils;
import com.zenmelia.weisutong.util.UserUtils;
import com.zenmelia.weisutong.util.VerifyUtil;
import com.zenmelia.weisutong.widget.CustomMeasureHeightListView;
import com.zenmelia.weisutong.widget.MyDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ShipperInvoiceActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private LinearLayout ll_isShow, ll_result;
	private ImageView iv_upordown;
	private TextView tv_startAddress, tv_endAddress, tv_state, tv_date,
			tv_startAddress1, tv_address1, tv_endAddress1, tv_address2,
			tv_name, tv_kg, tv_sunhao, tv_carType, tv_perPrice, tv_perPrice1,
			tv_offertype, tv_publishDate, tv_remark, tv_shopPay, tv_payType,
			tv_seemore, tv_nums, tv_edit, tv_result, tv_resultDate;

	private CustomMeasureHeightListView lv_list;
	private ArrayList<OfferVo> list;
	private QuoteAdapter adapter;
	private GoodsVo goodsVo;
	private String goodsId;
	/**
	 * Request code for the edit screen; onActivityResult reloads the order and its offers only
	 * when this code comes back with RESULT_OK.
	 */
	private final int EDITINDEX = 1127;
	/**
	 * Zero-based offer page sent as nextPage; 0 marks a fresh load, so onSuccess clears the list
	 * before adding. Example: two taps on see more send pages 1 and 2, and if page 2 comes back
	 * empty, page drops back to 1.
	 */
	private int page = 0;
	/**
	 * Row of the offer whose accept request was sent last; -1 when none is pending.
	 */
	private int currentIndex = -1;
	/**
	 * Price last entered in the dialog, kept so the price reply can display it.
	 */
	private String price = "";

	public ShipperInvoiceActivity() {
		super(R.layout.act_shipperinvoice);
	}

	@Override
	protected void getData() {
		// The order id arrives in the intent extra "data"; both loads start here, and the offer
		// request sends page, which is 0 at this point.
		goodsId = getIntent().getStringExtra("data");
		findGoodsVoById(goodsId);
		findGoodsOfferList(goodsId, false);
	}

	@Override
	protected void findView() {
		tv_title.setText("货单详情");
		ll_isShow = (LinearLayout) findViewById(R.id.ll_isShow);
		ll_result = (LinearLayout) findViewById(R.id.ll_result);
		iv_upordown = (ImageView) findViewById(R.id.iv_upordown);
		iv_upordown.setOnClickListener(this);
		iv_upordown.setSelected(true);
		tv_startAddress = (TextView) findViewById(R.id.tv_startAddress);
		tv_endAddress = (TextView) findViewById(R.id.tv_endAddress);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_startAddress1 = (TextView) findViewById(R.id.tv_startAddress1);
		tv_address1 = (TextView) findViewById(R.id.tv_address1);
		tv_endAddress1 = (TextView) findViewById(R.id.tv_endAddress1);
		tv_address2 = (TextView) findViewById(R.id.tv_address2);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_kg = (TextView) findViewById(R.id.tv_kg);
		tv_sunhao = (TextView) findViewById(R.id.tv_sunhao);
		tv_carType = (TextView) findViewById(R.id.tv_carType);
		tv_perPrice = (TextView) findViewById(R.id.tv_perPrice);
		tv_perPrice1 = (TextView) findViewById(R.id.tv_perPrice1);
		tv_offertype = (TextView) findViewById(R.id.tv_offertype);
		tv_publishDate = (TextView) findViewById(R.id.tv_publishDate);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_resultDate = (TextView) findViewById(R.id.tv_resultDate);
		tv_nums = (TextView) findViewById(R.id.tv_nums);
		tv_shopPay = (TextView) findViewById(R.id.tv_shopPay);
		tv_payType = (TextView) findViewById(R.id.tv_payType);
		tv_seemore = (TextView) findViewById(R.id.tv_seemore);
		tv_seemore.setOnClickListener(this);
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_edit.setOnClickListener(this);
		// The same list object is handed to QuoteAdapter, so the clear and addAll calls in
		// onSuccess reach the adapter once notifyDataSetChanged runs.
		list = new ArrayList<OfferVo>();
		lv_list = (CustomMeasureHeightListView) findViewById(R.id.lv_list);
		adapter = new QuoteAdapter(this, list);
		lv_list.setAdapter(adapter);
		adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View view, int position) {
				// view is the clicked child inside a row, and position is that row's index in
				// list.
				switch (view.getId()) {
				case R.id.ll_item:
					// 司机评论
					startActivity(CommentsActivity.class, list.get(position)
							.getConsumerId());
					break;
				// The chat is keyed by the offerer's mobile; comparing it with the application's
				// stored user name stops a user from chatting with their own offer.
				case R.id.iv_message:
					// 聊天
					if (list
							.get(position)
							.getConsumerMobile()
							.equals(WeiSuTongApplication.getInstance()
									.getUserName())) {
						showToast(R.string.Cant_chat_with_yourself);
						return;
					}

					// A local user record for the offerer's mobile is fetched, given the offerer's
					// name as nick and avatar "2", and saved before the chat screen starts with
					// that mobile as userId.
					User local_user = UserUtils.getUserInfo(list.get(position)
							.getConsumerMobile());
					local_user.setAvatar("2");
					local_user.setNick(list.get(position).getConsumerName());
					UserUtils.saveUserInfo(local_user);
					Intent intent = new Intent(ShipperInvoiceActivity.this,
							ChatActivity.class);
					intent.putExtra("userId", list.get(position)
							.getConsumerMobile());
					startActivity(intent);
					break;
				case R.id.tv_chengjiao:
					// The index is stored before the request so that the INF_TURNOVEROFFER reply
					// can mark this same row.
					currentIndex = position;
					turnoverOffer(list.get(currentIndex).getTid());
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// 删除
			delGoodsById(goodsId);
			break;
		// The arrow's selected state doubles as the open or closed flag of the offer panel
		// ll_isShow.
		case R.id.iv_upordown:
			// 选中竞价信息
			if (iv_upordown.isSelected()) {
				iv_upordown.setSelected(false);
				ll_isShow.setVisibility(View.GONE);
			} else {
				iv_upordown.setSelected(true);
				ll_isShow.setVisibility(View.VISIBLE);
			}
			break;
		// page is advanced before the request so that nextPage carries the new value; onSuccess
		// steps it back if the page comes back empty.
		case R.id.tv_seemore:
			// 查看更多
			page++;
			findGoodsOfferList(goodsId, true);
			break;
		case R.id.tv_edit:
			// 编辑
			if (goodsVo != null) {
				// For an order with status "2", only the fixed price can change, through a dialog
				// that posts the entered text to mHandler; any other status opens the full edit
				// screen with goodsVo and waits for a result.
				if ("2".equals(goodsVo.getAudioStatus())) {
					MyDialog.showUpdatePriceDialog(ShipperInvoiceActivity.this,mHandler);
				} else {
					startActivityForResult(IssueInvoiceActivity.class, goodsVo,
							EDITINDEX);
				}
			}
			break;
		}
	}

	/**
	 * Receives the dialog entry as what 1 with the text in obj. The text is stored in price before
	 * it is checked; empty or non-decimal input only shows a toast, and only a valid decimal is
	 * sent for goodsVo.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				price = (String) msg.obj;
				if (TextUtils.isEmpty(price)) {
					showToast("请填写价格");
				} else {
					if(!VerifyUtil.isDecimal(price)){
						showToast("一口价填写格式不对");
					}else{
						updateGoodsPreprice(goodsVo.getTid(),price);
					}
				}
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit leaves everything as it is; a saved edit resets page and currentIndex
		// and reloads both the order and the first offer page.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case EDITINDEX:
				currentIndex = -1;
				page = 0;
				findGoodsVoById(goodsId);
				findGoodsOfferList(goodsId, false);
				break;
			}
		}
	}

	@Override
	protected void refreshView() {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_FINDGOODSVOBYID:
			goodsVo = (GoodsVo) res.getObject();
			initGoodsData();
			break;
		case InterfaceFinals.INF_FINDGOODSOFFERLIST:
			ArrayList<OfferVo> gObjs = (ArrayList<OfferVo>) res.getObject();
			// Captured before the decrement below, so a fresh load is still told apart from a
			// see-more reply that steps page back to 0.
			boolean freshLoad = page == 0;
			// The count comes from the reply's total rather than list.size(), so it covers offers
			// on pages not yet loaded.
			tv_nums.setText("(" + res.getMap().getTotalCount() + ")");
			if (page == 0) {
				list.clear();
			}
			// A null or empty page undoes the increment from see more, so the next tap asks for
			// the same page again. Example: page 2 returns nothing, page becomes 1, and the next
			// tap sends nextPage 2 once more.
			if (gObjs != null && gObjs.size() > 0) {
				list.addAll(gObjs);
			} else {
				if (page != 0) {
					page--;
				}
			}
			// Collapses the offer panel only after a fresh load that found offers. A "see more"
			// request never changes whether the panel is open, even when it steps page back to 0.
			if (freshLoad) {
				if (list.size() > 0) {
					iv_upordown.setSelected(false);
					ll_isShow.setVisibility(View.GONE);
				}
			}
			adapter.notifyDataSetChanged();
			break;
		// A successful delete returns RESULT_OK to the caller and closes this screen.
		case InterfaceFinals.INF_DELGOODSBYID:
			showToast("删除货单成功");
			setResult(RESULT_OK);
			finish();
			break;
		case InterfaceFinals.INF_TURNOVEROFFER:
			// Writes into the row chosen last by tv_chengjiao. Only one accept request should be
			// in flight at a time, because currentIndex is overwritten on each tap and reset to -1
			// after an edit. A reply arriving after that reset would index -1.
			list.get(currentIndex).setOfferStatus("3");
			adapter.notifyDataSetChanged();
			break;
		case InterfaceFinals.INF_UPDATEGOODSPREPRICE:
			// Shows the price kept from the dialog, since this reply is parsed with an Object
			// body.
			tv_perPrice.setText(price);
			showToast("修改成功");
			break;
		}
	}

	private void initGoodsData() {
		// The delete action is wired up only when the order's mobile equals the logged-in user's
		// mobile.
		if (goodsVo.getConsumerMobile().equals(getUserData().getMobile())) {
			tv_right.setText("删除");
			tv_right.setOnClickListener(this);
		}
		String startAddress = goodsVo.getFromProvinceName() + goodsVo.getFromCityName();
		// The short label keeps the first six characters plus an ellipsis, while the detail row
		// gets the full text. Example: an eight-character place name shows its first 6 characters
		// followed by "...".
		if (startAddress.length() > 6) {
			tv_startAddress.setText(startAddress.substring(0, 6) + "...");
		} else {
			tv_startAddress.setText(startAddress);
		}
		tv_startAddress1.setText(startAddress);
		String endAddress = goodsVo.getToProvinceName() + goodsVo.getToCityName();
		if (endAddress.length() > 6) {
			tv_endAddress.setText(endAddress.substring(0, 6) + "...");
		} else {
			tv_endAddress.setText(endAddress);
		}
		tv_endAddress1.setText(endAddress);
		tv_date.setText(goodsVo.getCarTime());
		tv_address1.setText(goodsVo.getFromAddress());
		tv_address2.setText(goodsVo.getReceiveAddress());
		tv_name.setText(goodsVo.getName());
		tv_kg.setText(goodsVo.getWeight());
		tv_sunhao.setText(goodsVo.getPrecent() + "‰");
		tv_carType.setText(goodsVo.getCarType());
		tv_perPrice.setText(goodsVo.getPrePrice());
		// Offer type "1" blanks the price and shows a negotiable label; any other value shows
		// prePrice with a per-ton unit.
		if ("1".equals(goodsVo.getOfferType())) {
			tv_perPrice1.setText("议价");
			tv_perPrice.setText("");
			tv_offertype.setText("报价方式:");
		} else {
			tv_perPrice.setText(goodsVo.getPrePrice());
			tv_perPrice1.setText("元/吨");
			tv_offertype.setText("一口价:");
		}
		// createTime is parsed as a long and formatted with CommonUtils' date pattern.
		tv_publishDate.setText(CommonUtils.getStrDate(
				Long.valueOf(goodsVo.getCreateTime()),
				CommonUtils.YYYYMMDDHHMMSS));
		tv_remark.setText(goodsVo.getRemark());
		tv_shopPay.setText(goodsVo.getBalanceType());
		tv_payType.setText(goodsVo.getPayType());
		// The review row is hidden when audioTime is "0" or null, and also for status "2".
		// Otherwise it shows the reason in colour, plus the formatted audioTime when that value is
		// non-empty.
		if ("0".equals(goodsVo.getAudioTime())
				|| goodsVo.getAudioTime() == null) {
			ll_result.setVisibility(View.GONE);
		} else {
			if ("2".equals(goodsVo.getAudioStatus())) {
				ll_result.setVisibility(View.GONE);
			} else {
				ll_result.setVisibility(View.VISIBLE);
				tv_result.setText(Html
						.fromHtml("审核结果:<font color='#ffa168'>"
								+ goodsVo.getReason() + "</font>"));
				if (!TextUtils.isEmpty(goodsVo.getAudioTime())) {
					tv_resultDate.setText(CommonUtils.getStrDate(
							Long.valueOf(goodsVo.getAudioTime()),
							CommonUtils.YYYYMMDDHHMMSS));
				}
			}
		}
		// The status sets both the label colour and whether tv_edit shows. "0" and "-1" allow
		// editing, "3" hides it, and "2" lets only the owner change a fixed price; any other
		// status leaves the label and button as they were.
		if ("0".equals(goodsVo.getAudioStatus())) {
			tv_edit.setVisibility(View.VISIBLE);
			tv_state.setText("待审核");
			tv_state.setTextColor(Color.parseColor("#ffa168"));
		} else if ("-1".equals(goodsVo.getAudioStatus())) {
			tv_edit.setVisibility(View.VISIBLE);
			tv_state.setText("发布失败");
			tv_state.setTextColor(Color.parseColor("#d30707"));
		} else if ("3".equals(goodsVo.getAudioStatus())) {
			tv_edit.setVisibility(View.GONE);
			tv_state.setText("已完成");
			tv_state.setTextColor(Color.parseColor("#07d3ca"));
		} else if ("2".equals(goodsVo.getAudioStatus())) {
			if (goodsVo.getConsumerMobile().equals(getUserData().getMobile())){
				if("1".equals(goodsVo.getOfferType())){
					tv_edit.setVisibility(View.GONE);
				}else{
					tv_edit.setVisibility(View.VISIBLE);
					tv_edit.setText("修改价格");
				}
			}
			tv_state.setText("议价中");
			tv_state.setTextColor(Color.parseColor("#0797d3"));
		}
	}

	/**
	 * 修改价格
	 * */
	@SuppressWarnings("serial")
	private void updateGoodsPreprice(String goodsId,String prePrice) {
		// The TypeToken tells BaseAsyncTask how to parse the reply, and the interface code given
		// here is what onSuccess switches on.
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_UPDATEGOODSPREPRICE);
		task.setDialogMsg("正在提交...");
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		datas.put("goodsId", goodsId);
		datas.put("prePrice", prePrice);
		task.execute(datas);
	}

	/**
	 * 找到一个货单信息
	 * **/
	@SuppressWarnings("serial")
	private void findGoodsVoById(String goodsId) {
		// The reply is parsed as a GoodsVo and handled under INF_FINDGOODSVOBYID, which stores it
		// in goodsVo and fills every detail view.
		Type t = new TypeToken<BaseModel<GoodsVo>>() {
		}.getType();
		BaseAsyncTask<GoodsVo> task = new BaseAsyncTask<GoodsVo>(this, t,
				InterfaceFinals.INF_FINDGOODSVOBYID);
		task.setDialogMsg("加载中...");
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		datas.put("goodsId", goodsId);
		task.execute(datas);
	}

	/**
	 * 删除货单
	 * **/
	@SuppressWarnings("serial")
	private void delGoodsById(String goodsId) {
		// Parsed with the GoodsVo type, although the delete branch in onSuccess reads no body.
		Type t = new TypeToken<BaseModel<GoodsVo>>() {
		}.getType();
		BaseAsyncTask<GoodsVo> task = new BaseAsyncTask<GoodsVo>(this, t,
				InterfaceFinals.INF_DELGOODSBYID);
		task.setDialogMsg("加载中...");
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		datas.put("goodsId", goodsId);
		task.execute(datas);
	}

	/**
	 * 找到此货单下的所有竞价信息
	 * **/
	@SuppressWarnings("serial")
	private void findGoodsOfferList(String goodsId, boolean isShow) {
		Type t = new TypeToken<BaseModel<ArrayList<OfferVo>>>() {
		}.getType();
		// The fourth argument passes isShow to the task; getData and onActivityResult pass false,
		// and see more passes true.
		BaseAsyncTask<ArrayList<OfferVo>> task = new BaseAsyncTask<ArrayList<OfferVo>>(
				this, t, InterfaceFinals.INF_FINDGOODSOFFERLIST, isShow);
		task.setDialogMsg("查看更多...");
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		datas.put("goodsId", goodsId);
		// nextPage is read from the page field, so callers must set page before calling.
		datas.put("nextPage", page + "");
		task.execute(datas);
	}

	/**
	 * 成交竞价信息
	 * **/
	@SuppressWarnings("serial")
	private void turnoverOffer(String offerId) {
		// The offer's tid is sent as offerId, and the reply sets offer status "3" on the row at
		// currentIndex.
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_TURNOVEROFFER);
		task.setDialogMsg("交易中...");
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		datas.put("offerId", offerId);
		task.execute(datas);
	}
}
