/*
 * Shows a paged list of car-source records fetched from a remote interface, filtered by values
 * returned from a search screen, and offers a button that opens an issue screen only after an
 * audit-status check. Initial load, the title-bar refresh, pull gestures and search results all
 * set the filter fields or page and then call findCarcenterList. Replies come back through
 * onSuccess, keyed by interface code, which either replaces or appends to the list backing the
 * adapter. onResume refetches the user record and stores it with setUserData. Failed checks pass
 * mHandler and code 3 to MyDialog, and mHandler answers code 3 by opening the certification
 * screen.
 */
package com.zenmelia.weisutong.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseFragment;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.WeiSuTongApplication;
import com.zenmelia.weisutong.adapter.CarSourceAdapter;
import com.zenmelia.weisutong.adapter.OnCustomListener;
import com.zenmelia.weisutong.domain.User;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.CarSourceVo;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.center.CheckCertificationActivity;
import com.zenmelia.weisutong.ui.charmsg.ChatActivity;
import com.zenmelia.weisutong.ui.invoice.CarSearchActivity;
import com.zenmelia.weisutong.ui.invoice.IssueInvoiceActivity;
import com.zenmelia.weisutong.util.UserUtils;
import com.zenmelia.weisutong.widget.MyDialog;
import com.zenmelia.weisutong.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment is its own click listener and its own header and footer refresh listener, so one
 * instance handles the refresh button, the search bar and both pull gestures.
 */
public class CarFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	public static final String TAG = "CarFragment";

	private ImageView iv_issue_invoice;
	private LinearLayout ll_search;
	private PullToRefreshView lv_pull;
	private ListView lv_list;
	private TextView tv_result;

	private ArrayList<CarSourceVo> list;
	private CarSourceAdapter adapter;

	/**
	 * Request code for the search screen; onActivityResult only reads filters back when this code
	 * returns with RESULT_OK.
	 */
	public final int SEARCHINDEX = 2016;
	/**
	 * Zero-based page sent as nextPage; a value of 0 makes onSuccess replace the list rather than
	 * append to it.
	 */
	private int page = 0;
	/**
	 * Sent as orderbylist. It stays null until getData, the refresh button or a search result sets
	 * it.
	 */
	private String drcType;
	/**
	 * These filter fields are reset to empty strings by getData and the refresh button, and each
	 * is sent to the server as it is.
	 */
	private String startpId = "";
	private String startcId = "";
	private String endpId = "";
	private String endcId = "";
	private String name = "";
	private String startAddressName = "";
	private String endAddressName = "";

	public CarFragment() {
		super(R.layout.fag_car);
	}

	@Override
	protected void findView() {
		tv_title.setText("车源中心");
		ll_left.setVisibility(View.GONE);

		tv_right.setBackgroundResource(R.drawable.reflash);
		tv_right.setOnClickListener(this);

		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		ll_search.setOnClickListener(this);

		tv_result = (TextView) findViewById(R.id.tv_result);

		iv_issue_invoice = (ImageView) findViewById(R.id.iv_issue_invoice);
		// The person record is checked first and the company record second; either with audit
		// status "2" opens IssueInvoiceActivity with code "2". Every other case shows the dialog,
		// and nothing happens when there is no user data.
		iv_issue_invoice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getUserData() != null) {
					if (getUserData().getPersonAuthorized() != null) {
						if ("2".equals(getUserData().getPersonAuthorized().getAudioStatus())) {
							Intent intent = new Intent(getActivity(),
									IssueInvoiceActivity.class);
							intent.putExtra("code", "2");
							startActivity(intent);
						} else {
							// The person record exists but is not "2", so the company record gets
							// the final say.
							if (getUserData().getCompanyAuthorizedVo() != null) {
								if ("2"
										.equals(getUserData().getCompanyAuthorizedVo()
												.getAudioStatus())) {
									Intent intent = new Intent(getActivity(),
											IssueInvoiceActivity.class);
									intent.putExtra("code", "2");
									startActivity(intent);
								} else {
									MyDialog.showGoDialog(homeActivity,
											mHandler, "用户实名信息未认证,无法发货", 3);
								}
							} else {
								MyDialog.showGoDialog(homeActivity, mHandler,
										"用户实名信息未认证,无法发货", 3);
							}
						}
					} else {
						if (getUserData().getCompanyAuthorizedVo() != null) {
							if ("2"
									.equals(getUserData().getCompanyAuthorizedVo()
											.getAudioStatus())) {
								Intent intent = new Intent(getActivity(),
										IssueInvoiceActivity.class);
								intent.putExtra("code", "2");
								startActivity(intent);
							} else {
								MyDialog.showGoDialog(homeActivity, mHandler,
										"用户实名信息未认证,无法发货", 3);
							}
						} else {
							MyDialog.showGoDialog(homeActivity, mHandler,
									"用户实名信息未认证,无法发货", 3);
						}
					}
				}
			}
		});

		lv_pull = (PullToRefreshView) findViewById(R.id.lv_pull);
		lv_pull.setOnHeaderRefreshListener(this);
		lv_pull.setOnFooterRefreshListener(this);

		lv_list = (ListView) findViewById(R.id.lv_list);

		// The adapter holds this same list object and onSuccess changes it in place, so it must
		// not be reassigned after this point.
		list = new ArrayList<CarSourceVo>();
		adapter = new CarSourceAdapter(getActivity(), list);
		lv_list.setAdapter(adapter);
		adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				switch (v.getId()) {
				// Only the person record's audit status is checked here; unlike the issue button,
				// company authorization is not enough to chat.
				case R.id.iv_message:// 跳转到司机聊天界面
					if (getUserData() != null) {
						if (getUserData().getPersonAuthorized() != null) {
							if ("2".equals(getUserData().getPersonAuthorized()
									.getAudioStatus())) {
								// A record whose mobile matches the logged-in user name shows a
								// toast and breaks out of the switch, so no chat opens.
								if(list.get(position).getConsumermobile().equals(WeiSuTongApplication.getInstance().getUserName())){
									showToast(R.string.Cant_chat_with_yourself);
									break;
								}
								// Before ChatActivity opens, a local user entry keyed by the
								// driver's mobile is saved with nick set to the consumer name; the
								// same mobile is passed as userId.
								User local_user = UserUtils
										.getUserInfo(list.get(position)
												.getConsumermobile());
								local_user.setAvatar("2");
								local_user.setNick(list.get(position)
										.getConsumername());
								UserUtils.saveUserInfo(local_user);

								Intent intent = new Intent(getActivity(),
										ChatActivity.class);
								intent.putExtra("userId", list.get(position)
										.getConsumermobile());
								startActivity(intent);
							} else {
								MyDialog.showGoDialog(homeActivity, mHandler,
										"未认证用户无法联系司机", 3);
							}
						} else {
							MyDialog.showGoDialog(homeActivity, mHandler,
									"未认证用户无法联系司机", 3);
						}
					}

					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	protected void refreshView() {
		// The issue button is shown only for user type "1". With no user data, its visibility is
		// left as it was.
		if (getUserData() != null) {
			if ("1".equals(getUserData().getType())) {
				iv_issue_invoice.setVisibility(View.VISIBLE);
			} else {
				iv_issue_invoice.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Clears every filter and restores the default order "0", which is the same reset getData
		// performs, then reloads from page 0.
		case R.id.tv_right:
			startpId = "";
			startcId = "";
			endpId = "";
			endcId = "";
			name = "";
			startAddressName = "";
			endAddressName = "";
			drcType = "0";

			page = 0;
			findCarcenterList();
			break;
		case R.id.ll_search:
			// The current filters are handed to the search screen, and onActivityResult reads them
			// back under the same keys.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("startpId", startpId);
			map.put("startcId", startcId);
			map.put("endpId", endpId);
			map.put("endcId", endcId);
			map.put("name", name);
			map.put("startAddressName", startAddressName);
			map.put("endAddressName", endAddressName);
			map.put("drc", drcType);

			startActivityForResult(CarSearchActivity.class, map, SEARCHINDEX);
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user record is refetched on each resume, so authorization checks use whatever
		// onSuccess stored most recently.
		findConsumerById();
	}

	@Override
	protected void getData() {
		startpId = "";
		startcId = "";
		endpId = "";
		endcId = "";
		name = "";
		startAddressName = "";
		endAddressName = "";
		drcType = "0";
		page = 0;
		findCarcenterList();
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_FINDCARCENTERLIST:
			// The cast matches the TypeToken that findCarcenterList gave the task for this
			// interface code.
			ArrayList<CarSourceVo> objs = (ArrayList<CarSourceVo>) res
					.getObject();
			if (page == 0) {
				list.clear();
			}

			if (objs != null && objs.size() > 0) {
				list.addAll(objs);
			} else {
				// An empty later page undoes the footer increment. For example, if page 2 was
				// loaded, a pull asks for 3; when 3 comes back empty, page returns to 2, so the
				// next pull asks for 3 again.
				if (page != 0) {
					page--;
				}
			}
			// The empty-result text replaces the list only when the first page yields nothing.
			if (page == 0 && list.size() == 0) {
				lv_pull.setVisibility(View.GONE);
				tv_result.setVisibility(View.VISIBLE);
			} else {
				lv_pull.setVisibility(View.VISIBLE);
				tv_result.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			break;
		case InterfaceFinals.INF_FINDCONSUMERBYID:
			UserObj user = (UserObj) res.getObject();
			// The reply can arrive after the fragment has detached, in which case the user data is
			// not stored.
			if (getActivity() != null) {
				setUserData(user);
			}
			break;
		default:
			break;
		}
	}

	private void findCarcenterList() {
		Type t = new TypeToken<BaseModel<ArrayList<CarSourceVo>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<CarSourceVo>> task = new BaseAsyncTask<ArrayList<CarSourceVo>>(
				this, t, InterfaceFinals.INF_FINDCARCENTERLIST);
		task.setDialogMsg("加载中...");
		HashMap<String, String> datas = new HashMap<String, String>();
		// Besides page and filters, every request carries the user's tid and token, so getUserData
		// must be non-null here.
		datas.put("nextPage", page + "");
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		datas.put("fromPID", startpId);
		datas.put("fromCID", startcId);
		datas.put("cartype", name);
		datas.put("toPID", endpId);
		datas.put("toCID", endcId);
		datas.put("orderbylist", drcType);

		task.execute(datas);
	}

	private void findConsumerById() {
		Type type = new TypeToken<BaseModel<UserObj>>() {
		}.getType();
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, type, InterfaceFinals.INF_FINDCONSUMERBYID,
				false);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());

		task.execute(params);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The pull indicator is closed at once; the task's "加载中..." dialog covers the wait.
		lv_pull.onFooterRefreshComplete();
		page++;
		findCarcenterList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		lv_pull.onHeaderRefreshComplete();
		// Resetting to page 0 makes the reply replace the current list, while the filters are
		// kept.
		page = 0;
		findCarcenterList();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled searches leave filters and list untouched. Extras are copied as returned, so a
		// missing one becomes null.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case SEARCHINDEX:
				startpId = data.getStringExtra("startpId");
				startcId = data.getStringExtra("startcId");
				endpId = data.getStringExtra("endpId");
				endcId = data.getStringExtra("endcId");
				startAddressName = data.getStringExtra("startAddressName");
				endAddressName = data.getStringExtra("endAddressName");
				name = data.getStringExtra("name");
				drcType = data.getStringExtra("drc");

				page = 0;
				findCarcenterList();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Receives the code that MyDialog.showGoDialog is given; only code 3 is handled, and it opens
	 * CheckCertificationActivity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				startActivity(CheckCertificationActivity.class);
				break;
			default:
				break;
			}
		}
	};
}
