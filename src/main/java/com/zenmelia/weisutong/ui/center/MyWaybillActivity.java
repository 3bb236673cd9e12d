/*
 * Shows the user's goods list in a pull-to-refresh list, one page at a time. Four tabs pick an
 * audioStatus filter: "", "0", "2" or "3". Each request sends the shared page and audioStatus
 * fields. onSuccess replaces the rows when page is 0 and appends them otherwise. The invoice icon
 * opens IssueInvoiceActivity when the person or company authorization status is "2"; otherwise it
 * shows a dialog whose handler code 3 opens CheckCertificationActivity.
 */
package com.zenmelia.weisutong.ui.center;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.OnCustomListener;
import com.zenmelia.weisutong.adapter.WaybillAdapter;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.GoodsVo;
import com.zenmelia.weisutong.ui.invoice.IssueInvoiceActivity;
import com.zenmelia.weisutong.ui.invoice.ShipperInvoiceActivity;
import com.zenmelia.weisutong.widget.MyDialog;
import com.zenmelia.weisutong.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的运单
 */
public class MyWaybillActivity extends BaseInteractActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private RelativeLayout rl_all, rl_topbar1, rl_topbar2,rl_topbar3;
	private PullToRefreshView lv_pull;
	private ListView lv_list;
	private WaybillAdapter adapter;
	private ArrayList<GoodsVo> list;
	/**
	 * Zero-based page index sent as nextPage. Tab changes, header refresh and getData reset it to
	 * 0, footer refresh increments it, and an empty later page rolls it back.
	 */
	private int page;
	/**
	 * Current tab filter, kept so pull refreshes page within the same tab; the all tab uses the
	 * empty string.
	 */
	private String audioStatus = "";
	private ImageView iv_issue_invoice;

	public MyWaybillActivity() {
		super(R.layout.act_mywaybill);
	}

	@Override
	public void onClick(View v) {
		// Only the four tab layouts register this listener, so every click goes through initNav,
		// which resets paging and reloads.
		initNav(v);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_FINDMYGOODSLIST:
			// The cast relies on the TypeToken built in findMyGoodsList for this interface code.
			ArrayList<GoodsVo> gObjs = (ArrayList<GoodsVo>) res.getObject();
			// Page 0 means a fresh query, so old rows from another tab or an earlier refresh are
			// dropped before the new ones are added.
			if (page == 0)
				list.clear();
			if (gObjs != null && gObjs.size() > 0) {
				list.addAll(gObjs);
			} else {
				// Example: a footer pull moves page from 1 to 2 and the server returns nothing, so
				// page goes back to 1. The next footer pull then asks for page 2 again instead of
				// 3.
				if (page != 0)
					page--;
			}
			// The adapter holds this same list instance, so notifying it is enough to redraw the
			// appended or cleared rows.
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void getData() {
		page = 0;
		findMyGoodsList(audioStatus);
	}

	@Override
	protected void findView() {
		tv_title.setText("我的货单");
		rl_all = (RelativeLayout) findViewById(R.id.rl_all);
		rl_all.setOnClickListener(this);
		rl_topbar1 = (RelativeLayout) findViewById(R.id.rl_topbar1);
		rl_topbar1.setOnClickListener(this);
		rl_topbar2 = (RelativeLayout) findViewById(R.id.rl_topbar2);
		rl_topbar2.setOnClickListener(this);
		rl_topbar3 = (RelativeLayout) findViewById(R.id.rl_topbar3);
		rl_topbar3.setOnClickListener(this);
		// Selects the all tab and starts the first unfiltered request.
		initNav(rl_all);
		// 开发票
		iv_issue_invoice = (ImageView) findViewById(R.id.iv_issue_invoice);
		iv_issue_invoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no user data the tap does nothing. The person status "2" is checked first,
				// then the company status "2". Every other case shows the dialog with code 3,
				// which mHandler turns into opening CheckCertificationActivity.
				if (getUserData() != null) {
					if (getUserData().getPersonAuthorized() != null) {
						if ("2".equals(getUserData().getPersonAuthorized()
								.getAudioStatus())) {
							startActivity(IssueInvoiceActivity.class);
						} else {
							if(getUserData().getCompanyAuthorizedVo()!=null){
								if ("2".equals(getUserData().getCompanyAuthorizedVo()
										.getAudioStatus())) {
									startActivity(IssueInvoiceActivity.class);
								} else {
									MyDialog.showGoDialog(
											MyWaybillActivity.this, mHandler,
											"用户实名信息未认证,请先认证",
											3);
								}
							} else {
								MyDialog.showGoDialog(
										MyWaybillActivity.this, mHandler,
										"用户实名信息未认证,请先认证",
										3);
							}
						}
					} else {
						// Without a person authorization record, only the company record can open
						// the invoice screen.
						if(getUserData().getCompanyAuthorizedVo()!=null){
							if ("2".equals(getUserData().getCompanyAuthorizedVo()
									.getAudioStatus())) {
								startActivity(IssueInvoiceActivity.class);
							} else {
								MyDialog.showGoDialog(
										MyWaybillActivity.this, mHandler,
										"用户实名信息未认证,请先认证",
										3);
							}
						} else {
							MyDialog.showGoDialog(MyWaybillActivity.this,
									mHandler, "用户实名信息未认证,请先认证",
									3);
						}
					}
				}
			}
		});
		lv_pull = (PullToRefreshView) findViewById(R.id.lv_pull);
		lv_pull.setOnHeaderRefreshListener(this);
		lv_pull.setOnFooterRefreshListener(this);
		lv_list = (ListView) findViewById(R.id.lv_list);

		// onSuccess clears and fills this one list object, and the adapter reads the same object.
		list = new ArrayList<GoodsVo>();
		adapter = new WaybillAdapter(this, list);
		lv_list.setAdapter(adapter);
		adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				switch (v.getId()) {
				case R.id.item_prent:
					// The position indexes the list shared with the adapter, so it matches the
					// tapped row.
					startActivity(ShipperInvoiceActivity.class, list.get(
							position).getTid());
					break;
				}
			}
		});
	}

	@Override
	protected void refreshView() {

	}

	@SuppressLint("NewApi")
	private void initNav(View v) {
		// a new filter starts again from the first page
		page = 0;
		// Each case marks one tab selected, clears the other three, stores its filter and requests
		// page 0. Example: rl_topbar3 sets audioStatus "3". An id matching no case sends no
		// request.
		switch (v.getId()) {
		case R.id.rl_topbar1:
			rl_all.setSelected(false);
			rl_topbar1.setSelected(true);
			rl_topbar2.setSelected(false);
			rl_topbar3.setSelected(false);
			audioStatus = "0";
			findMyGoodsList(audioStatus);
			break;
		case R.id.rl_topbar2:
			rl_all.setSelected(false);
			rl_topbar1.setSelected(false);
			rl_topbar2.setSelected(true);
			rl_topbar3.setSelected(false);
			audioStatus = "2";
			findMyGoodsList(audioStatus);
			break;
		case R.id.rl_all:
			rl_all.setSelected(true);
			rl_topbar1.setSelected(false);
			rl_topbar2.setSelected(false);
			rl_topbar3.setSelected(false);
			audioStatus = "";
			findMyGoodsList(audioStatus);
			break;
        case R.id.rl_topbar3:
            rl_all.setSelected(false);
            rl_topbar1.setSelected(false);
            rl_topbar2.setSelected(false);
            rl_topbar3.setSelected(true);
            audioStatus = "3";
            findMyGoodsList(audioStatus);
            break;
		}
	}

	/**
	 * The dialog is given this handler with code 3, the only what value acted on here; any other
	 * message is ignored.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:// 跳转认证
				startActivity(CheckCertificationActivity.class);
				break;
			}
		};
	};

	/**
	 * The parameter shadows the field, and every caller passes the field. Page is sent as a
	 * decimal string, and getUserData() is dereferenced directly, so user data must be present.
	 */
	private void findMyGoodsList(String audioStatus) {
		Type t = new TypeToken<BaseModel<ArrayList<GoodsVo>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<GoodsVo>> task = new BaseAsyncTask<ArrayList<GoodsVo>>(
				this, t, InterfaceFinals.INF_FINDMYGOODSLIST);
		task.setDialogMsg("加载中...");
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("nextPage", page + "");
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		datas.put("audioStatus", audioStatus);
		task.execute(datas);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The footer spinner is closed at once rather than when the response arrives. The page is
		// advanced before the request reads it.
		lv_pull.onFooterRefreshComplete();
		page++;
		findMyGoodsList(audioStatus);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		lv_pull.onHeaderRefreshComplete();
		// Back to page 0, so onSuccess clears the list before adding the fresh rows.
		page = 0;
		findMyGoodsList(audioStatus);
	}
}
