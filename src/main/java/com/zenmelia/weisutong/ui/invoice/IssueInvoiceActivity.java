/*
 * Builds and submits a cargo waybill form, either a new one or an edit of a `GoodsVo` passed in
 * the launching intent under "data". `getData` loads that record and the two picker lists from XML
 * assets. `findView` wires the rows and text watchers, and `refreshView` copies an existing record
 * into the form. Address rows open `AddressListActivity` and return through `onActivityResult`;
 * dialog rows post their choice back through `mHandler`. The publish button runs `checkAll`, then
 * sends the form fields as one parameter map, and `onSuccess` reacts to the request code that came
 * back.
 */
package com.zenmelia.weisutong.ui.invoice;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.eventmsg.GoBackGoods;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.AddressBookVo;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.GoodsVo;
import com.zenmelia.weisutong.util.VerifyUtil;
import com.zenmelia.weisutong.util.XmlParserHandler;
import com.zenmelia.weisutong.widget.DateDialog;
import com.zenmelia.weisutong.widget.MyDialog;
import com.zenmelia.weisutong.widget.MyEditText;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * The base class receives the layout id from the constructor and calls back into `getData`,
 * `findView`, `refreshView` and `onSuccess`. Click handling for every tappable row goes through
 * this class's `onClick`.
 */
public class IssueInvoiceActivity extends BaseInteractActivity implements
		View.OnClickListener {
	/**
	 * This is bound to the same view id as `tv_jiesuanType`, so text set here through `mHandler`
	 * is what `checkAll` and the requests later read from `tv_jiesuanType`.
	 */
	private TextView tv_jstype;
	private LinearLayout ll_prent, ll_startAddress, ll_endAddress, ll_name,
			ll_carType, ll_date, ll_price, ll_yijia, ll_payType, ll_jiesuan;
	private TextView tv_fabu, tv_jiesuanType, tv_sendweight,tv_payType;
	private TextView tv_startAddress, tv_endAddress, tv_name, tv_carType,
			tv_date, tv_textNum;
	private EditText et_kg, et_price, et_sunhao;
	private MyEditText et_remark;
	private TextView et_startAddress, et_endAddress;
	/**
	 * When non-null, the screen is in edit mode: the title changes, fields are prefilled, and the
	 * publish button calls `updateGoodsInfo` instead of `publishGoods`.
	 */
	private GoodsVo goodsVo;

	/**
	 * Request codes for `AddressListActivity`, letting `onActivityResult` tell which of the two
	 * address rows the returned entry belongs to.
	 */
	private final int STARTINDEX = 102901;
	private final int ENDINDEX = 102902;

	/**
	 * Region ids of the departure address. Only these ids are sent to the server, and an empty
	 * `startPid` makes `checkAll` fail.
	 */
	private String startPid, startCid, startDid;
	/**
	 * Region names used only to build the display text in `tv_startAddress`.
	 */
	private String startPstr, startCstr, startDstr;
	private String endPid, endCid, endDid;
	private String endPstr, endCstr, endDstr;
	/**
	 * Filled in `mHandler` case 6 with the same text shown in `tv_jstype`.
	 */
	private String shopPay;
	private String payType="电汇";

	public IssueInvoiceActivity() {
		super(R.layout.act_issue_invoice);
	}

	@Override
	public void onClick(View v) {
		// Focus moves to the parent layout so that any edit text loses focus before a dialog or
		// another screen opens.
		hideKeyboard(v);
		ll_prent.setFocusable(true);
		ll_prent.setFocusableInTouchMode(true);
		ll_prent.requestFocus();
		switch (v.getId()) {
		case R.id.ll_startAddress:
			startActivityForResult(AddressListActivity.class, 1, STARTINDEX);
			break;
		case R.id.ll_endAddress:
			startActivityForResult(AddressListActivity.class, 1, ENDINDEX);
			break;
		case R.id.ll_name:
			// `shopName` is filled from an asset in `getData`. The chosen item returns as handler
			// message 1 and lands in `tv_name`.
			MyDialog.showDialog(this, shopName, "选择货品", mHandler, 1);

			break;
		case R.id.ll_carType:
			MyDialog.showDialog(this, carType, "所需车型", mHandler, 3);

			break;
		case R.id.ll_yijia:
			// The two offer rows act as a pair of radio buttons. `ll_yijia` selected means offer
			// type "1" is sent with no price, and `ll_price` selected means type "2" with the
			// typed price.
			et_price.setEnabled(false);
			ll_price.setSelected(false);
			ll_yijia.setSelected(true);
			break;
		case R.id.ll_price:
			ll_price.setSelected(true);
			ll_yijia.setSelected(false);
			et_price.setEnabled(true);
			break;
		case R.id.ll_date:
			// The picked time returns as handler message 4 and is written into `tv_date`.
			DateDialog.showDateTimePicker(this, 0, mHandler, 4, false, 1949,
					2999);
			break;
		case R.id.ll_jiesuan:
			MyDialog.showJieSuanTypeDialog(this, mHandler, this);
			break;
		case R.id.ll_payType:
			MyDialog.showPayTypeDialog(this, mHandler);
			break;
		case R.id.tv_fabu:
			// Validation must pass before any request is built, and the choice between edit and
			// create depends only on whether `goodsVo` was loaded.
			if (checkAll()) {
				if (goodsVo != null) {
					updateGoodsInfo();
				} else {
					publishGoods();
				}
			}
			break;
		// This title-bar button behaves the same as `tv_fabu`, but `findView` hides it.
		case R.id.tv_right:
			if (checkAll()) {
				if (goodsVo != null) {
					updateGoodsInfo();
				} else {
					publishGoods();
				}
			}
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(BaseModel res) {
		// The info code identifies which request finished, so a create and an edit lead to
		// different follow-ups.
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_PUBLISHGOODS:
			showToast("货单已发布");
			// A "code" extra of "1", "2" or "3" posts a `GoBackGoods` event with that same value.
			// For example, "2" posts `GoBackGoods("2")`. A missing or other value just closes the
			// screen.
			if (getIntent().getStringExtra("code") != null) {
				if (getIntent().getStringExtra("code").equals("1")) {
					EventBus.getDefault().post(new GoBackGoods("1"));
				}
				if (getIntent().getStringExtra("code").equals("2")) {
					EventBus.getDefault().post(new GoBackGoods("2"));
				}
				if (getIntent().getStringExtra("code").equals("3")) {
					EventBus.getDefault().post(new GoBackGoods("3"));
				}
			}
			finish();
			break;
		case InterfaceFinals.INF_UPDATEGOODSINFO:
			showToast("运单已经提交后台审核，审核通过后会正式发布，请耐心等待");
			// `RESULT_OK` lets the caller that opened this screen for a result know the edit was
			// submitted.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	protected void getData() {
		// `goodsVo` has to be set here, before `findView` and `refreshView` read it to choose the
		// title and prefill the fields.
		if (getIntent() != null) {
			goodsVo = (GoodsVo) getIntent().getSerializableExtra("data");
		}
		// Flag 1 fills `shopName` and flag 2 fills `carType`. These are the lists the name and
		// car-type dialogs show.
		initDatas(1, "shopname_data.xml");
		initDatas(2, "cartype_data.xml");
	}

	@Override
	protected void findView() {

		if (goodsVo != null) {
			tv_title.setText("编辑货单");
		} else {
			tv_title.setText("发布货单");
		}
		tv_right.setText("发布");
		tv_right.setOnClickListener(this);
		// The title-bar button is wired but hidden, leaving `tv_fabu` as the visible submit
		// control.
		tv_right.setVisibility(View.GONE);
		ll_prent = (LinearLayout) findViewById(R.id.ll_prent);// 父容器(处理edittext根容器)
		ll_prent.setFocusable(true);
		ll_prent.setFocusableInTouchMode(true);
		ll_prent.requestFocus();
		ll_startAddress = (LinearLayout) findViewById(R.id.ll_startAddress);
		ll_startAddress.setOnClickListener(this);
		ll_endAddress = (LinearLayout) findViewById(R.id.ll_endAddress);
		ll_endAddress.setOnClickListener(this);
		ll_name = (LinearLayout) findViewById(R.id.ll_name);
		ll_name.setOnClickListener(this);
		ll_carType = (LinearLayout) findViewById(R.id.ll_carType);
		ll_carType.setOnClickListener(this);
		ll_date = (LinearLayout) findViewById(R.id.ll_date);
		ll_date.setOnClickListener(this);
		ll_price = (LinearLayout) findViewById(R.id.ll_price);
		ll_price.setOnClickListener(this);
		ll_yijia = (LinearLayout) findViewById(R.id.ll_yijia);
		ll_yijia.setOnClickListener(this);
		ll_jiesuan = (LinearLayout) findViewById(R.id.ll_jiesuan);
		ll_jiesuan.setOnClickListener(this);
		// A new form starts with the no-price offer type selected.
		ll_yijia.setSelected(true);
		ll_price.setSelected(false);
		ll_payType = (LinearLayout) findViewById(R.id.ll_payType);
		ll_payType.setOnClickListener(this);
		tv_jstype = (TextView) findViewById(R.id.tv_jiesuanType);
		tv_fabu = (TextView) findViewById(R.id.tv_fabu);
		tv_fabu.setOnClickListener(this);// 发布
		tv_jiesuanType = (TextView) findViewById(R.id.tv_jiesuanType); // 结算方式
		tv_sendweight = (TextView) findViewById(R.id.tv_sendweight);
		tv_payType = (TextView) findViewById(R.id.tv_payType);
		tv_startAddress = (TextView) findViewById(R.id.tv_startAddress);
		tv_endAddress = (TextView) findViewById(R.id.tv_endAddress);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_carType = (TextView) findViewById(R.id.tv_carType);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_textNum = (TextView) findViewById(R.id.tv_textNum);
		et_kg = (EditText) findViewById(R.id.et_kg);
		// Each numeric watcher skips empty text, so clearing a field never triggers the decimal
		// check. Non-empty text is handed to `VerifyUtil.checkDecimal` with the field and the
		// number 2.
		et_kg.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().length() > 0) {
					VerifyUtil.checkDecimal(s.toString(), et_kg, 2);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_price = (EditText) findViewById(R.id.et_price);
		et_price.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().length() > 0) {
					VerifyUtil.checkDecimal(s.toString(), et_price, 2);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_sunhao = (EditText) findViewById(R.id.et_sunhao);
		et_sunhao.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().length() > 0) {
					VerifyUtil.checkDecimal(s.toString(), et_sunhao, 2);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		et_remark = (MyEditText) findViewById(R.id.et_remark);
		et_remark.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the remark length against 40. For example, typing "abc" displays "3/40".
				tv_textNum.setText(String.valueOf(s.length()) + "/40");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_startAddress = (TextView) findViewById(R.id.et_startAddress);
		et_endAddress = (TextView) findViewById(R.id.et_endAddress);
	}

	@Override
	protected void refreshView() {
		// Only edit mode prefills. The region ids are copied into the fields the requests use, and
		// the names into the display text.
		if (goodsVo != null) {
			startPid = goodsVo.getFromProvinceId();
			startCid = goodsVo.getFromCityId();
			startDid = goodsVo.getFromDistrictId();
			startPstr = goodsVo.getFromProvinceName();
			startCstr = goodsVo.getFromCityName();
			startDstr = goodsVo.getFromDistinctName();
			tv_startAddress.setText(startPstr + " " + startCstr + " "
					+ startDstr);
			endPid = goodsVo.getReceiveProvinceId();
			endCid = goodsVo.getReceiveCityId();
			endDid = goodsVo.getReceiveDistrictId();
			endPstr = goodsVo.getToProvinceName();
			endCstr = goodsVo.getToCityName();
			endDstr = goodsVo.getToDistinctName();
			tv_endAddress.setText(endPstr + " " + endCstr + " " + endDstr);
			et_startAddress.setText(goodsVo.getFromAddress());
			et_endAddress.setText(goodsVo.getReceiveAddress());
			tv_name.setText(goodsVo.getName());
			tv_carType.setText(goodsVo.getCarType());
			et_kg.setText(goodsVo.getWeight());
			// An offer type of "1" selects `ll_yijia`. Any other value, including null, selects
			// the fixed-price row.
			if ("1".equals(goodsVo.getOfferType())) {
				ll_yijia.setSelected(true);
				ll_price.setSelected(false);
			} else {
				ll_yijia.setSelected(false);
				ll_price.setSelected(true);
			}
			// A stored price of exactly "0.0" is shown as an empty field rather than as zero.
			if ("0.0".equals(goodsVo.getPrePrice())) {
				et_price.setText("");
			} else {
				et_price.setText(goodsVo.getPrePrice());
			}
			tv_date.setText(goodsVo.getCarTime());
			et_sunhao.setText(goodsVo.getPrecent());
			et_remark.setText(goodsVo.getRemark());
			// payType is taken from the waybill and shown in tv_payType, which is what is sent.
			payType = goodsVo.getPayType();
			tv_payType.setText(payType);
		}
	}

	/**
	 * Both lists start empty and are replaced in `initDatas`. If an asset fails to load, the
	 * matching dialog receives an empty list.
	 */
	private ArrayList<String> shopName = new ArrayList<String>();
	private ArrayList<String> carType = new ArrayList<String>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not `RESULT_OK` leave both addresses unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case STARTINDEX:
				// The returned `AddressBookVo` supplies ids, names and the detail line, which
				// replace all departure state at once.
				AddressBookVo startAddressVo = (AddressBookVo) data
						.getSerializableExtra("data");
				startPid = startAddressVo.getFromProvinceId();
				startCid = startAddressVo.getFromCityId();
				startDid = startAddressVo.getFromDistrictId();
				startPstr = startAddressVo.getFromProvinceIdname();
				startCstr = startAddressVo.getFromCityIdname();
				startDstr = startAddressVo.getFromDistrictIdname();
				tv_startAddress.setText(startPstr + " " + startCstr + " "
						+ startDstr);
				et_startAddress.setText(startAddressVo.getFromAddress());
				break;
			case ENDINDEX:
				// The destination is filled from the same `AddressBookVo` getters as the start
				// case, but into the `end*` fields and views.
				AddressBookVo endAddressVo = (AddressBookVo) data
						.getSerializableExtra("data");
				endPid = endAddressVo.getFromProvinceId();
				endCid = endAddressVo.getFromCityId();
				endDid = endAddressVo.getFromDistrictId();
				endPstr = endAddressVo.getFromProvinceIdname();
				endCstr = endAddressVo.getFromCityIdname();
				endDstr = endAddressVo.getFromDistrictIdname();
				tv_endAddress.setText(endPstr + " " + endCstr + " " + endDstr);
				et_endAddress.setText(endAddressVo.getFromAddress());
				break;
			}
		}
	}

	/**
	 * 发布货单
	 */
	private void publishGoods() {

		// The response is parsed as `BaseModel<Object>`, because only the info code and the
		// success path matter here.
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_PUBLISHGOODS);
		HashMap<String, String> params = new HashMap<String, String>();
		task.setDialogMsg("发布货单...");

		// The user's id and token from `getUserData`, plus the signature constant, go with every
		// create request.
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		params.put("fromProvinceId", startPid);
		params.put("fromCityId", startCid);
		params.put("fromDistinctId", startDid);
		params.put("fromAddress", et_startAddress.getText().toString());
		params.put("toProvinceId", endPid);
		params.put("toCityId", endCid);
		params.put("toDistinctId", endDid);
		params.put("toAddress", et_endAddress.getText().toString());
		params.put("name", tv_name.getText().toString());
		params.put("carType", tv_carType.getText().toString());
		params.put("weight", et_kg.getText().toString());
		if (ll_yijia.isSelected()) {
			params.put("offerType", "1");
		} else {
			// These price checks stop the request with a toast and no network call. `checkAll`
			// does not cover the price field.
			if (TextUtils.isEmpty(et_price.getText().toString())) {
				showToast("请填写一口价的价钱");
				return;
			}
			if (!VerifyUtil.isDecimal(et_price.getText().toString())) {
				showToast("一口价填写格式不对");
				return;
			}

			params.put("offerType", "2");
			params.put("prePrice", et_price.getText().toString());
		}
		// The remaining values are read as displayed text, so the date, settlement and pay type
		// are sent in the form the dialogs wrote them.
		params.put("carTime", tv_date.getText().toString());
		params.put("precent", et_sunhao.getText().toString());
		params.put("remark", et_remark.getText().toString());
		// `tv_jiesuanType` holds whatever `mHandler` case 6 wrote through `tv_jstype`.
		params.put("balanceType", tv_jiesuanType.getText().toString());
		params.put("payType", tv_payType.getText().toString());
		task.execute(params);
	}

	/**
	 * 编辑运单
	 */
	private void updateGoodsInfo() {
		// The parameters match `publishGoods` except for the added `goodsId` and the info code,
		// which routes success to the edit branch of `onSuccess`.
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_UPDATEGOODSINFO);
		HashMap<String, String> params = new HashMap<String, String>();
		task.setDialogMsg("发布货单...");
		params.put("consumerId", getUserData().getTid());
		// `goodsVo` is non-null here, because `onClick` only calls this method in edit mode.
		params.put("goodsId", goodsVo.getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		params.put("fromProvinceId", startPid);
		params.put("fromCityId", startCid);
		params.put("fromDistinctId", startDid);
		params.put("fromAddress", et_startAddress.getText().toString());
		params.put("toProvinceId", endPid);
		params.put("toCityId", endCid);
		params.put("toDistinctId", endDid);
		params.put("toAddress", et_endAddress.getText().toString());
		params.put("name", tv_name.getText().toString());
		params.put("carType", tv_carType.getText().toString());
		params.put("weight", et_kg.getText().toString());
		if (ll_yijia.isSelected()) {
			params.put("offerType", "1");
		} else {
			if (TextUtils.isEmpty(et_price.getText().toString())) {
				showToast("请填写一口价的价钱");
				return;
			}
			if (!VerifyUtil.isDecimal(et_price.getText().toString())) {
				showToast("一口价填写格式不对");
				return;
			}

			params.put("offerType", "2");
			params.put("prePrice", et_price.getText().toString());
		}
		params.put("carTime", tv_date.getText().toString());
		params.put("precent", et_sunhao.getText().toString());
		params.put("remark", et_remark.getText().toString());
		params.put("balanceType", tv_jiesuanType.getText().toString());
		params.put("payType", tv_payType.getText().toString());
		task.execute(params);
	}


	/*
	 * 提取字符串中的数字和小数点
	 */
	private String getNumber(String text) {
		// Keeps only digits and dots, in their original order. For example, "12.5kg" becomes
		// "12.5" and "abc" becomes an empty string.
		char[] chars = text.toCharArray();
		String result = "";
		for (int i = 0; i < chars.length; i++) {
			if ("0123456789.".indexOf(chars[i] + "") != -1) {
				result += chars[i];
			}
		}
		return result;
	}

	/**
	 * Checks run in form order and stop at the first failure, so only one toast appears per tap.
	 */
	private boolean checkAll() {
		if (TextUtils.isEmpty(startPid)) {
			showToast("请选择出发地");
			return false;
		}
		if (TextUtils.isEmpty(et_startAddress.getText().toString())) {
			showToast("请填写出发地详细地址");
			return false;
		}
		if (TextUtils.isEmpty(endPid)) {
			showToast("请选择目的地");
			return false;
		}
		if (TextUtils.isEmpty(et_endAddress.getText().toString())) {
			showToast("请填写目的地详细地址");
			return false;
		}
		if (TextUtils.isEmpty(tv_name.getText().toString())) {
			showToast("货品名称不能为空");
			return false;
		}
		if (TextUtils.isEmpty(tv_carType.getText().toString())) {
			showToast("货车类型不能为空");
			return false;
		}
		if (TextUtils.isEmpty(et_kg.getText().toString())) {
			showToast("请填写货品重量");
			return false;
		}
		if (!VerifyUtil.isDecimal(et_kg.getText().toString())) {
			showToast("货品重量填写格式不对");
			return false;
		}
		if (TextUtils.isEmpty(tv_date.getText().toString())) {
			showToast("请选择装车时间");
			return false;
		}
		if (TextUtils.isEmpty(et_sunhao.getText().toString())) {
			showToast("请填写运输损耗");
			return false;
		}
		if (!VerifyUtil.isDecimal(et_sunhao.getText().toString())) {
			showToast("运输损耗填写格式不对");
			return false;
		}
		// Reaching this line requires `isDecimal` to have accepted the text, which is what the
		// `Double` parse relies on. "100" passes and "100.5" is rejected.
		if (Double.valueOf(et_sunhao.getText().toString()) > 100) {
			showToast("运输损耗填写不能大于100");
			return false;
		}
		if (TextUtils.isEmpty(tv_jiesuanType.getText().toString())) {
			showToast("请选择结算方式");
			return false;
		}
		if (TextUtils.isEmpty(tv_payType.getText().toString())) {
			showToast("请选择支付方式");
			return false;
		}
		return true;
	}

	/**
	 * Message codes come from the dialogs opened in `onClick`: 1 name, 3 car type, 4 date, 5 pay
	 * type, 6 settlement type. Unknown codes are ignored.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tv_name.setText(msg.obj + "");
				break;
			case 3:
				tv_carType.setText(msg.obj + "");
				break;
			case 4:
				tv_date.setText(msg.obj + "");
				break;
			case 5:
				// The pay type is stored both in the field and on screen, and the requests send
				// the on-screen text.
				payType=msg.obj+"";
				tv_payType.setText(msg.obj + "");
				break;
		case 6:
			tv_jstype.setText(msg.obj.toString());
			shopPay = msg.obj.toString();
			break;
	}
	};
	};

	/**
	 * Parses one asset with `XmlParserHandler` and stores its list according to `flag`. Any other
	 * flag value parses the file and discards the result.
	 */
	private void initDatas(int flag, String xmlName) {
		AssetManager asset = this.getAssets();
		try {
			InputStream input = asset.open(xmlName);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			XmlParserHandler handler = new XmlParserHandler();
			parser.parse(input, handler);
			input.close();
			if (flag == 1) {
				shopName = handler.getDataList();
			} else if (flag == 2) {
				carType = handler.getDataList();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

}
