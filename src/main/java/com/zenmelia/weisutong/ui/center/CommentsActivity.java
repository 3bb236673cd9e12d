/*
 * Shows the comments left for one bearer, with its summary ratings, a page at a time. getData
 * reads the bearer id and requests page 0. onSuccess fills the rating header when a map comes back
 * and merges the page into the list the adapter shows. Pulling down resets the shared page counter
 * to 0 and pulling up advances it, and both send the same request.
 */
package com.zenmelia.weisutong.ui.center;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.CommentsAdapter;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.CommentsVo;
import com.zenmelia.weisutong.util.CommonUtils;
import com.zenmelia.weisutong.widget.PullToRefreshView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class CommentsActivity extends BaseInteractActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView lv_pull;
	private ListView lv_list;
	private CommentsAdapter adapter;
	private ArrayList<CommentsVo> list;
	private TextView tv_priceRate, tv_travelRate, tv_serviceRate, tv_totalRate, tv_date;
	private String bearerId;
	/**
	 * Zero-based page index, sent as "nextPage" and shared by both refresh directions and
	 * onSuccess.
	 */
	private int page = 0;

	public CommentsActivity() {
		super(R.layout.act_comments);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_FINDMYCOMMENTSLIST:
			if (res.getMap() != null) {
				tv_priceRate.setText(res.getMap().getTotalPriceRate());
				tv_travelRate.setText(res.getMap().getTotalTravelRate());
				tv_serviceRate.setText(res.getMap().getTotalServiceRate());
				tv_totalRate.setText(res.getMap().getTotalRate());
				tv_date.setText("注册时间 " + CommonUtils.getStrDate(Long.valueOf(getUserData().getCreateTime()),
						CommonUtils.YYYYMMDDHHMMSS));
			}
			ArrayList<CommentsVo> gObjs = (ArrayList<CommentsVo>) res.getObject();
			// Page 0 replaces the list and later pages append to it.
			if (page == 0) {
				list.clear();
			}
			if (gObjs != null && gObjs.size() > 0) {
				list.addAll(gObjs);
			} else {
				// An empty later page rolls the counter back: if page 2 comes back empty, page
				// becomes 1, so the next pull-up asks for page 2 again.
				if (page != 0) {
					page--;
				}

			}
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	@Override
	protected void getData() {
		// The bearer id arrives as a serializable "data" extra, and the first request is sent as
		// soon as it is read.
		bearerId = (String) getIntent().getSerializableExtra("data");
		findMyCommentsList();

	}

	@Override
	protected void findView() {
		tv_title.setText("评价");
		tv_priceRate = (TextView) findViewById(R.id.tv_priceRate);
		tv_travelRate = (TextView) findViewById(R.id.tv_travelRate);
		tv_serviceRate = (TextView) findViewById(R.id.tv_serviceRate);
		tv_totalRate = (TextView) findViewById(R.id.tv_totalRate);
		tv_date = (TextView) findViewById(R.id.tv_date);
		// The adapter keeps this same list instance, so onSuccess only has to change the list and
		// notify the adapter.
		list = new ArrayList<CommentsVo>();
		lv_pull = (PullToRefreshView) findViewById(R.id.lv_pull);
		lv_pull.setOnHeaderRefreshListener(this);
		lv_pull.setOnFooterRefreshListener(this);
		lv_list = (ListView) findViewById(R.id.lv_list);
		adapter = new CommentsAdapter(this, list);
		lv_list.setAdapter(adapter);

	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	private void findMyCommentsList() {
		Type t = new TypeToken<BaseModel<ArrayList<CommentsVo>>>() {
		}.getType();

		BaseAsyncTask<ArrayList<CommentsVo>> task = new BaseAsyncTask<ArrayList<CommentsVo>>(this, t, InterfaceFinals.INF_FINDMYCOMMENTSLIST);
		task.setDialogMsg("加载中...");

		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("nextPage", page + "");
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("bearerId", bearerId);
		datas.put("token", getUserData().getToken());
		task.execute(datas);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The spinner is closed before the request is sent, so loading feedback comes from the
		// task's own dialog.
		lv_pull.onFooterRefreshComplete();
		page++;
		findMyCommentsList();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		lv_pull.onHeaderRefreshComplete();
		page = 0;
		findMyCommentsList();

	}
}
