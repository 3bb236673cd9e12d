/*
 * Runs one request to the app's service on a background thread and hands the parsed result back to
 * a screen. A caller builds the task for an Activity context or a BaseFragment, giving a Gson
 * target type and an interface code. It then executes the task with one parameter map, or two for
 * file uploads. onPreExecute may show a progress dialog, and doInBackground turns the interface
 * code into a path under HOST + "/service" and posts the map. parseJson turns the response text
 * into a BaseModel, and onPostExecute closes the dialog and calls onSuccess, onFail or onCancel on
 * the screen. The fields cancelled, isException and cm carry state between these steps.
 */
package com.zenmelia.weisutong.net;

import com.zenmelia.weisutong.finals.InterfaceFinals;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenmelia.weisutong.BaseFragment;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.CheckModel;
import com.zenmelia.weisutong.obj.HttpMessge;
import com.zenmelia.weisutong.util.MD5;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;

@SuppressLint("NewApi")
public class BaseAsyncTask<T> extends AsyncTask<HashMap<String, String>, Integer, BaseModel<T>> {
	private String res;

	/**
	 * When false, no dialog is created, and closeDialog leaves any dialog alone.
	 */
	protected boolean mIsShow;
	protected Context mContext;
	/**
	 * Set only by the fragment constructors; isFragment then sends dialog creation and callbacks
	 * to it instead of mContext.
	 */
	protected BaseFragment fragment;
	protected ProgressDialog proDialog;
	/**
	 * Set when parsing throws; onPostExecute then reports the result through onCancel rather than
	 * onSuccess or onFail.
	 */
	protected boolean isException=false;
	/**
	 * Chooses the endpoint in doInBackground and is copied onto every result model built by the
	 * parse methods.
	 */
	protected int InfCode;

	private boolean isFragment;
	/**
	 * Set by onCancelled, which runs either from the dialog's cancel listener or from the
	 * framework; onPostExecute then sends the result to onCancel.
	 */
	private boolean cancelled;
	protected String msg;
	/**
	 * Full Gson target type, such as a BaseModel of some payload class, used by parseJson for its
	 * second parse.
	 */
	protected Type mType;
	private HashMap<String, String> data;
	/**
	 * Holds the code and message parsed first from the response, so they are still available if
	 * the typed parse then fails.
	 */
	protected CheckModel cm;

	/**
	 * For an Activity caller: mContext must be an Activity for the finishing check and a
	 * BaseInteractActivity for the callbacks. The dialog text comes from the net_request string
	 * resource.
	 */
	public BaseAsyncTask(Context ctx, Type t, int inf, boolean isShow) {

		mIsShow = true;
		mContext = ctx;
		InfCode = inf;
		mIsShow = isShow;
		mType = t;
		msg = mContext.getResources().getString(R.string.net_request);
	}

	/**
	 * Fragment caller that always shows the dialog with a fixed message; mContext stays null, so
	 * the dialog is built on the fragment's activity.
	 */
	public BaseAsyncTask(BaseFragment baseFragment, Type t, int inf) {
		fragment = baseFragment;
		isFragment = true;
		mIsShow = true;

		InfCode = inf;
		mType = t;
		msg = "正在请求数据，请稍后";
	}

	public BaseAsyncTask(BaseFragment baseFragment, Type t, int inf,
			boolean isShow) {
		fragment = baseFragment;
		InfCode = inf;
		isFragment = true;
		mIsShow = true;
		mType = t;
		mIsShow = isShow;
		msg = "正在请求数据，请稍后";
	}

	public BaseAsyncTask(Context ctx, Type t, int inf) {
		this(ctx, t, inf, true);
	}

	/**
	 * Must be called before execute, because onPreExecute reads msg once when it builds the
	 * dialog.
	 */
	public void setDialogMsg(String message) {
		msg = message;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Fragment tasks build the dialog on the fragment's current activity, while activity tasks
		// skip it when the activity is already finishing.
		if (isFragment && mIsShow) {
			proDialog = new ProgressDialog(fragment.getActivity());
			proDialog.setMessage(msg);
			proDialog.setCanceledOnTouchOutside(false);
			proDialog.show();
			// Backing out of the dialog calls onCancelled directly. That only closes the dialog
			// and sets cancelled, so the request keeps running and its result later goes to
			// onCancel.
			proDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					onCancelled();
				}
			});

		} else if (mContext != null && mIsShow
				&& !((Activity) mContext).isFinishing()) {
			proDialog = new ProgressDialog(mContext);
			proDialog.setMessage(msg);
			proDialog.setCanceledOnTouchOutside(false);
			proDialog.show();
			proDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					onCancelled();
				}
			});

		}
	}

	@Override
	protected BaseModel<T> doInBackground(
			HashMap<String, String>... params) {
		// Stays null when InfCode matches none of the cases, and that null is what onPostExecute
		// receives.
		BaseModel<T> resModel = null;

		// InfCode selects the endpoint; uploads take a second map of file paths
		String suffix = null;
		// Each case sets a fixed path ending in "?" under the service root; every case posts
		// params[0] except the two upload cases.
		switch (InfCode) {

		case InterfaceFinals.INF_PROVINCE:
			suffix = "/wmt/dictionary/findAllProvince?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_CITY:
			suffix = "/wmt/dictionary/findCityByProvinceId?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_DISTINCT:
			suffix = "/wmt/dictionary/findDistrictByCityId?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_GETREGISTCODE:
			suffix = "/wmt/nologinConsumer/getRegistCode?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_REGIST:
			suffix = "/wmt/nologinConsumer/regist?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_LOGIN:
			suffix = "/wmt/nologinConsumer/login?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_RESETNEWPWDBYCODE:
			suffix = "/wmt/nologinConsumer/resetNewPwdByCode?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_PUBLISHGOODS:
			suffix = "/wmt/goods/publishGoods?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_CHANGECONSUMERNAME:
			suffix = "/wmt/consumer/changeConsumerName?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDCONSUMERBYID:
			suffix = "/wmt/consumer/findConsumerById?";
			resModel = postData(suffix, params[0]);
			break;
		// Uploads read params[1], a map of file paths, so execute must be given two maps here;
		// with a single map the array access throws ArrayIndexOutOfBoundsException.
		case InterfaceFinals.INF_PHOTOUPLOAD:
			suffix = "/wmt/picture/photoUpload?";
			resModel = postBitmap(suffix, params[0], params[1]);
			break;
		case InterfaceFinals.INF_PERSONAUTHENTICATION:
			suffix = "/wmt/consumer/personAuthentication?";
			resModel = postData(suffix, params[0]);
			break;

		case InterfaceFinals.INF_COMPANYAUTHENTICATION:
			suffix = "/wmt/consumer/companyAuthentication?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDGOODSLIST:
			suffix = "/wmt/goods/findGoodsList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDGOODSVOBYID:
			suffix = "/wmt/goods/findGoodsVoById?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDMYGOODSLIST:
			suffix = "/wmt/goods/findMyGoodsList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_OFFERGOODS:
			suffix = "/wmt/goods/offerGoods?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDMYOFFERLIST:
			suffix = "/wmt/goods/findMyOfferList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_DELMYOFFER:
			suffix = "/wmt/goods/delMyOffer?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_DELGOODSBYID:
			suffix = "/wmt/goods/delGoodsById?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDGOODSOFFERLIST:
			suffix = "/wmt/goods/findGoodsOfferList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_TURNOVEROFFER:
			suffix = "/wmt/goods/turnoverOffer?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDMYORDERSLIST:
			suffix = "/wmt/orders/findMyOrdersList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_CANCLEORDER:
			suffix = "/wmt/orders/cancleOrder?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_CREATECOMMENTS:
			suffix = "/wmt/comments/createComments?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDMYINVERTLIST:
			suffix = "/wmt/caruser/findMyInvertList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_AGGREEORNOTCARUSER:
			suffix = "/wmt/caruser/aggreeOrNotCarUser?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_DELIVERYORDER:
			suffix = "/wmt/orders/deliveryOrder?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDORDERSVOBYID:
			suffix = "/wmt/orders/findOrdersVoById?";
			resModel = postData(suffix, params[0]);
			break;

		case InterfaceFinals.INF_FINDORDERSCARSLISTBYID:
			suffix = "/wmt/orders/findOrdersCarsListById?";
			resModel = postData(suffix, params[0]);
			break;

		case InterfaceFinals.INF_FINDORDERCARINFO:
			suffix = "/wmt/orders/findOrderCarInfo?";
			resModel = postData(suffix, params[0]);
			break;

		case InterfaceFinals.INF_FINDORDERCARGPSINFO:
			suffix = "/wmt/orders/findOrderCarGPSInfo?";
			resModel = postData(suffix, params[0]);
			break;
		// INF_SENDCAR2ORDER and INF_SENDCARORDER below reach the same path.
		case InterfaceFinals.INF_SENDCAR2ORDER:
			suffix = "/wmt/orders/SendCar2Order?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_RECEIVEORDER:
			suffix = "/wmt/orders/receiveOrder?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDMYCOMMENTSLIST:
			suffix = "/wmt/comments/findMyCommentsList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_SENDCONTRACT2USER:
			suffix = "/wmt/orders/sendContract2user?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_UPDATEGOODSINFO:
			suffix = "/wmt/goods/updateGoodsInfo?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_SAVEWECHART:
			suffix = "/wmt/wechart/saveWechart?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_UPDATEVERSIONINFO:
			suffix = "/wmt/appversion/updateVersionInfo?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_UPDATEGOODSPREPRICE:
			suffix = "/wmt/goods/updateGoodsPreprice?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDCARCENTERLIST:
			suffix = "/wmt/carcenter/findCarcenterList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDCONSTANTTRANSPORTLINEVOLIST:
			suffix = "/wmt/addressbook/findConstantTransportLineVoList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_CREATECONSTANTTRANSPORTGOODS:
			suffix = "/wmt/addressbook/createConstantTransportgoods?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_CREATECONSTANTTRANSPORTLINE:
			suffix = "/wmt/addressbook/createConstantTransportLine?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_UPDATECONSTANTTRANSPORTLINE:
			suffix = "/wmt/addressbook/updateConstantTransportLine?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_DELCONSTANTTRANSPORTLINEBYID:
			suffix = "/wmt/addressbook/delConstantTransportLineById?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDCONSTANTTRANSPORTGOODSBYID:
			suffix = "/wmt/addressbook/findConstantTransportgoodsById?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDADDRESSBOOKVOLIST:
			suffix = "/wmt/addressbook/findAddressBookVoList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_CREATEADDRESSBOOK:
			suffix = "/wmt/addressbook/createAddressBook?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_UPDATEADDRESSBOOK:
			suffix = "/wmt/addressbook/updateAddressBook?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_DELADDRESSBOOKBYID:
			suffix = "/wmt/addressbook/delAddressBookById?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_CARAUTHENTICATION:
			suffix = "/wmt/consumer/carAuthentication?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDCONSUMERBYMOBILE:
			suffix = "/wmt/caruser/findConsumerByMobile?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_DELCARUSER:
			suffix = "/wmt/caruser/delCarUser?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDMYCARUSERLIST:
			suffix = "/wmt/consumer/findMyCarList?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_INVERTCARUSER:
			suffix = "/wmt/caruser/invertCarUser?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDABOUTAS:
			suffix = "/wmt/aboutUs/findAboutAs?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_UPLOAD_CALL:
			suffix = "/wmt/wechart/callTelRecords?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_CANCLEORDER2:
			suffix = "/wmt/orders/cancelCar2Order?";
			resModel = postData(suffix, params[0]);
			break;

		case InterfaceFinals.INF_FINDMYCARDETAIL:
			suffix = "/wmt/consumer/findMyCarDetail?";
			resModel = postData(suffix, params[0]);
			break;

		case InterfaceFinals.INF_ADDUPDATECARLISTINFO:
			suffix = "/wmt/consumer/addCarListInfo?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_DELCARLISTINFO:
			suffix = "/wmt/consumer/delCarListInfo?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_SENDCARORDER:
			suffix = "/wmt/orders/SendCar2Order?";
			resModel = postData(suffix, params[0]);
			break;


		case InterfaceFinals.INF_DELPOUNDPIC:
			suffix = "/wmt/picture/delPoundPic?";
			resModel = postData(suffix, params[0]);
			break;


		case InterfaceFinals.INF_FINDSENDCARSPOUNDINFO:
			suffix = "/wmt/orders/findsendCarsPoundInfo?";
			resModel = postData(suffix, params[0]);
			break;
		// Second upload case, which also reads the path map from params[1].
		case InterfaceFinals.INF_PHOTOUPLOADLIST:
			suffix = "/wmt/picture/uploadPoundList?";
			resModel = postBitmap(suffix, params[0], params[1]);
			break;
		case InterfaceFinals.INF_FINDMESSAGELISTPAGE:
			suffix = "/wmt/message/findMessageListPage?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDMESSAGECOUNTBYID:
			suffix = "/wmt/message/findMessageCountById?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_DELMESSAGEBYID:
			suffix = "/wmt/message/delMessageById?";
			resModel = postData(suffix, params[0]);
			break;
		case InterfaceFinals.INF_FINDUPDATEBYV:
			suffix = "/wmt/appversion/findUpdateByV?";
			resModel = postData(suffix, params[0]);
			break;

		}

		return resModel;

	}

	/**
	 * Builds a GET URL from the map. For example, suffix "/a?" with map {id=5} gets "?id=5" from
	 * getParamsByMap. The leading "?" is dropped because the suffix already ends in one, so the
	 * request goes to HOST + "/service/a?id=5". No signature is added on this path.
	 */
	protected BaseModel<T> getData(String suffix, HashMap<String, String> data) {
		String params = getParamsByMap(data);
		if (suffix.endsWith("?")) {
			params = params.replaceFirst("^\\?", "");
		}
		String res = HttpUtil.httpGet(InterfaceFinals.HOST + "/service" + suffix + params);
		return parseJson(res);
	}

	protected BaseModel<T> postData(String suffix, HashMap<String, String> data) {
		// The signature is computed over the map before its own key is added. It is put into the
		// caller's map, so that map is changed and must not be null.
		data.put("signature", MD5.generatorValidateCode(data));
		String res = HttpUtil.httpPost(InterfaceFinals.HOST + "/service" + suffix, data);
		return parseJson(res);
	}

	/*
	 * 不需要解析字符串，直接取值的
	 */
	protected HttpMessge postFastData(String suffix,
			HashMap<String, String> data) {
		// Signs the map the same way as postData, but keeps the JSON text unparsed through
		// parseFastJson.
		data.put("signature", MD5.generatorValidateCode(data));
		String res = HttpUtil.httpPost(InterfaceFinals.HOST + "/service" + suffix, data);
		return parseFastJson(res);
	}

	protected BaseModel<T> postBitmap(String suffix,
			HashMap<String, String> data, HashMap<String, String> pathMap) {
		// Multipart post through HttpUtil.postFile; unlike postData, it adds no signature to the
		// field map.
		String res = HttpUtil.postFile(InterfaceFinals.HOST + "/service" + suffix, data, pathMap);
		return parseJson(res);
	}

	/*
	 * 不需要解析字符串，直接取值的
	 */
	private HttpMessge parseFastJson(String res) {
		// Uses the same sorting of responses as parseJson, but a response containing "{" is stored
		// as raw text in the HttpMessge instead of being parsed.
		HttpMessge resModel = new HttpMessge();
		resModel.setInfCode(InfCode);

		try {
			if (TextUtils.isEmpty(res)) {
				resModel.setMessage("网络异常");
			} else if (res.contains("{")) {
				resModel.setObject(res);
			} else if ("ClientProtocolException".equals(res)) {
				resModel.setMessage("客户端协议错误");
			} else if ("ParseException".equals(res)) {
				resModel.setMessage("网络解析错误");
			} else if ("IllegalArgumentException".equals(res)) {
				resModel.setMessage("参数错误");
			} else if ("IOException".equals(res)) {
				resModel.setMessage("服务器异常");
			} else if ("UnsupportedEncodingException".equals(res)) {
				resModel.setMessage("编码格式错误");
			} else {
				resModel.setMessage("未知错误");
			}
		} catch (Exception e) {
			// cm is assigned only in parseJson, so here it holds values only if parseJson ran
			// earlier on this same task.
			isException=true;
			if(cm!=null){
				resModel.setCode(cm.getCode());
				resModel.setMessage(cm.getMessage());
			}

			e.printStackTrace();
		}

		return resModel;
	}
	private BaseModel<T> parseJson(String res) {

		// Default model returned for each non-JSON case; it carries only InfCode and a message,
		// and no code is set on it here.
		BaseModel<T> resModel = new BaseModel<T>();
		resModel.setInfCode(InfCode);

		try {
			// Empty or null text gets a network-error message. Text without "{" that equals one of
			// the listed exception names gets a fixed message for that exception, and any other
			// text gets an unknown-error message.
			if (TextUtils.isEmpty(res)) {
				resModel.setMessage("网络异常");
			} else if (res.contains("{")) {
				Gson mGson = new Gson();
				 // The CheckModel parse comes first so that, if the typed parse on the next line
				 // throws, the catch block can still report the server's code and message.
				 cm =mGson.fromJson(res,CheckModel.class);
				resModel = mGson.fromJson(res, mType);
				// Gson returned a new object, so InfCode is set again.
				resModel.setInfCode(InfCode);
			} else if ("ClientProtocolException".equals(res)) {
				resModel.setMessage("客户端协议错误");
			} else if ("ParseException".equals(res)) {
				resModel.setMessage("网络解析错误");
			} else if ("IllegalArgumentException".equals(res)) {
				resModel.setMessage("参数错误");
			} else if ("IOException".equals(res)) {
				resModel.setMessage("服务器异常");
			} else if ("UnsupportedEncodingException".equals(res)) {
				resModel.setMessage("编码格式错误");
			} else {
				resModel.setMessage("未知错误");
			}
		} catch (Exception e) {
			// A failed parse is marked so that onPostExecute reports it through onCancel. If even
			// the CheckModel parse failed, cm is null and the model keeps only InfCode.
			isException=true;
			if(cm!=null){
				resModel.setCode(cm.getCode());
				resModel.setMessage(cm.getMessage());
			}

			e.printStackTrace();
		}
		return resModel;
	}

	@Override
	protected void onPostExecute(BaseModel<T> result) {
		// The dialog is closed first on every path, including cancellation.
		closeDialog();
		if (!cancelled) {
			if (isFragment) {
                if(isException){
                    fragment.onCancel(result);
                }else {
                    // Only code 1 counts as success; any other code goes to onFail.
                    if(1==result.getCode()){
                        fragment.onSuccess(result);
                    }else{
                        fragment.onFail(result);
                    }
                }
			} else {
                // Same routing for activity callers, which needs mContext to be a
                // BaseInteractActivity.
                if(isException){
                    ((BaseInteractActivity) mContext).onCancel(result);
                }else {
                    if(1==result.getCode()){
                        ((BaseInteractActivity) mContext).onSuccess(result);
                    }else{
                        ((BaseInteractActivity) mContext).onFail(result);
                    }
                }
			}
		} else {
			// Reached when the dialog was backed out, since that sets cancelled without stopping
			// the task; the finished result, successful or not, goes only to onCancel.
			if (isFragment) {

				fragment.onCancel(result);
			} else {
				((BaseInteractActivity) mContext).onCancel(result);

			}
		}
		super.onPostExecute(result);
	}

	/**
	 * Returns "" for a null or empty map, otherwise "?k1=v1&k2=v2" in HashMap iteration order.
	 * Values are URL-encoded as UTF-8 but keys are not. For {q="a b"} the buffer becomes
	 * "?q=a+b&", and the final substring drops the trailing "&". A null value makes
	 * URLEncoder.encode throw NullPointerException, which this catch does not handle.
	 */
	protected String getParamsByMap(HashMap<String, String> map) {
		String encode = "UTF-8";
		if (null == map || map.isEmpty()) {
			return "";
		}
		StringBuffer params = new StringBuffer();
		params.append("?");
		for (String key : map.keySet()) {
			try {

				params.append(key).append("=")
						.append(URLEncoder.encode(map.get(key), encode))
						.append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return params.substring(0, params.length() - 1);
	}

	@Override
	protected void onCancelled() {
		// Runs from the dialog's cancel listener as well as from the framework; setting the flag
		// here is what makes a later onPostExecute send the result to onCancel.
		closeDialog();
		cancelled = true;

		super.onCancelled();

	}

	private void closeDialog() {
		try {

			// A dialog is dismissed only when this task was set to show one. Nulling the field
			// turns a second call, from onCancelled and then onPostExecute, into a no-op.
			if (proDialog != null && mIsShow) {
				proDialog.dismiss();
				proDialog = null;
			}
		} catch (Exception e) {
			// dismiss can throw if the dialog's window is already gone, for example after the
			// activity is destroyed; the error is only logged.
			e.printStackTrace();
		}
	}

}
