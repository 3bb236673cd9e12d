/*
 * Shows the signed-in user's freight quotes as a paged, pull-to-refresh list whose rows slide
 * sideways to expose a delete area. getData and the header and footer pulls set page and call
 * findMyOfferList; its reply reaches onSuccess, which turns each OfferVo into a display-ready
 * MessageItem in mMessageItems and has SlideAdapter redraw. Tapping a row's delete area calls
 * delMyOffer, whose task finds the deleted offer's current row just before the reply is handled,
 * so onSuccess removes the right row. onSlide collapses the previously opened row whenever a
 * different row slides, and tints open rows grey.
 */
package com.zenmelia.weisutong.ui.center;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.OnCustomListener;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.OfferVo;
import com.zenmelia.weisutong.ui.invoice.FagActivity;
import com.zenmelia.weisutong.widget.PullToRefreshView;
import com.zenmelia.weisutong.widget.QuoteListViewCompat;
import com.zenmelia.weisutong.widget.SlideView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MyQuoteActivity extends BaseInteractActivity implements SlideView.OnSlideListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private QuoteListViewCompat mListView;
	private SlideAdapter adapter;
	/**
	 * Backing list read by SlideAdapter; onSuccess clears it only for page 0 and otherwise
	 * appends, so it grows across footer pulls.
	 */
	private ArrayList<MessageItem> mMessageItems = new ArrayList<MessageItem>();
	/**
	 * Row that last reported SLIDE_STATUS_ON; onSlide shrinks it when a different row reports,
	 * keeping only one delete area exposed through sliding.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	private DecimalFormat df;
	/**
	 * Zero-based page sent as nextPage: getData and header pulls reset it to 0, footer pulls add
	 * 1, and an empty later page takes that 1 back.
	 */
	private int page = 0;
	/**
	 * Holds the row index of the delete request in flight. Each reply with code 19 sets it to the
	 * current row of the offer it deleted, or -1 when that row is no longer listed, and removes it.
	 */
	private int currentIndex = -1;
	private PullToRefreshView lv_pull;

	public MyQuoteActivity() {
		super(R.layout.act_myquote);
	}

	@Override
	protected void findView() {
		tv_title.setText("我的报价");
		lv_pull = (PullToRefreshView) findViewById(R.id.lv_pull);
		lv_pull.setOnHeaderRefreshListener(this);
		lv_pull.setOnFooterRefreshListener(this);
		mListView = (QuoteListViewCompat) findViewById(R.id.list);
		adapter = new SlideAdapter();
		// One handler serves every row; position is the row index captured when getView last bound
		// that row.
		adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				if (v.getId() == R.id.holder) {
					// Provisional only: delMyOffer's task recomputes currentIndex by tid when its
					// reply arrives, so rows removed or reloaded meanwhile do not shift the
					// deletion.
					currentIndex = position;
					delMyOffer(mMessageItems.get(position).getTid());
				} else if (v.getId() == R.id.tv_state) {
					// Rows whose offerStatus is "3" show 已成交 and ignore taps; any other status
					// opens FagActivity with the goods id so the user can quote again.
					if (!"3".equals(mMessageItems.get(position).getOfferStatus())) {
						startActivity(FagActivity.class,
								mMessageItems.get(position).getGoodsId());
					}
				}
			}
		});
		mListView.setAdapter(adapter);
	}

	@Override
	protected void getData() {
		// "#0.00" gives two decimals and at least one integer digit, e.g. 85.5 becomes "85.50" and
		// 0.456 becomes "0.46".
		df = new DecimalFormat("#0.00");
		page = 0;
		findMyOfferList();
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_FINDMYOFFERLIST:
			@SuppressWarnings("unchecked")
			ArrayList<OfferVo> offerObjs = (ArrayList<OfferVo>) res.getObject();
			// Page 0 means a fresh load that replaces the list; later pages append to what is
			// already shown.
			if (page == 0) {
				mMessageItems.clear();
			}
			if (offerObjs != null && offerObjs.size() > 0) {
				for (int i = 0; i < offerObjs.size(); i++) {
					MessageItem item = new MessageItem();
					item.tid = offerObjs.get(i).getTid();
					item.goodsId = offerObjs.get(i).getGoodsId();
					item.name = offerObjs.get(i).getGoodsUserName();
					item.content = offerObjs.get(i).getGoodsName() + ", 承运数量:"
							+ offerObjs.get(i).getWeight() + "吨";
					item.date = offerObjs.get(i).getCarTime();
					item.endAddress = offerObjs.get(i).getToProvinceName()
							+ offerObjs.get(i).getToCityName();
					item.startAddress = offerObjs.get(i).getFromProvinceName()
							+ offerObjs.get(i).getFromCityName();
					// Double.valueOf throws NumberFormatException for a non-numeric prePrice and
					// NullPointerException for null, so the server must send a numeric string
					// here.
					item.price = df.format(Double.valueOf(offerObjs.get(i).getPrePrice()))
							+ "元/吨";
					item.state = offerObjs.get(i).getGoodsStatus();
					item.offerStatus = offerObjs.get(i).getOfferStatus();
					item.companyAuthorized=offerObjs.get(i).getCompanyAuthorized();
					item.personAuthorized=offerObjs.get(i).getPersonAuthorized();
					mMessageItems.add(item);
				}
			} else if (page != 0) {
				page--;
			}
			adapter.notifyDataSetChanged();
			break;
		case InterfaceFinals.INF_DELMYOFFER:
			// currentIndex is -1 when the deleted tid is no longer listed, for instance after a
			// refresh replaced the list, and then nothing is removed.
			if (currentIndex >= 0) {
				mMessageItems.remove(currentIndex);
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void refreshView() {
	}

	/**
	 * One list row: text fields are already formatted for display, while state, offerStatus and
	 * the two authorized flags are codes compared against "0" and "3" in getView.
	 */
	public class MessageItem implements Serializable {
		public String content;
		public String name;
		public String date;
		public String startAddress;
		public String endAddress;
		public String price;
		public String state;
		public String tid;
		public String goodsId;
		public String offerStatus;//报价状态
		public String companyAuthorized;
		public String personAuthorized;

		public String getTid() {
			return tid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getOfferStatus() {
			return offerStatus;
		}

		public void setOfferStatus(String offerStatus) {
			this.offerStatus = offerStatus;
		}

		/**
		 * Set by getView to the view last bound to this item; recycling means that view may since
		 * be showing another item.
		 */
		public SlideView slideView;
	}

	/**
	 * 滑动或者点击了Item监听器
	 */
	@Override
	public void onSlide(View view, int status) {
		// Collapse the earlier open row only when a different row reports, so re-reporting the
		// same row does not close itself.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2: the item has been slid open
		if (status == SlideView.SLIDE_STATUS_ON) {
			// Remember the open row so the next slide elsewhere can shrink it; open rows get the
			// grey background and all other states revert to white.
			mLastSlideViewWithStatusOn = (SlideView) view;
			((SlideView) view)
					.getmViewContent()
					.setBackgroundColor(
							getResources().getColor(R.color.tc6c6c6));
		} else {
			((SlideView) view).getmViewContent().setBackgroundColor(
					getResources().getColor(R.color.white));
		}
	}

	private class SlideAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private OnCustomListener listener;

		public SlideAdapter() {
			super();
			mInflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return mMessageItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// convertView is always a SlideView made below, so the ViewHolder stored in its tag
			// can be reused without another inflate.
			SlideView slideView = (SlideView) convertView;
			if (slideView == null) {
				View itemView = mInflater.inflate(R.layout.item_quote, null);

				slideView = new SlideView(MyQuoteActivity.this);
				slideView.setContentView(itemView);

				ViewHolder holder = new ViewHolder(slideView);
				slideView.setTag(holder);
			}
			// get data from message item and set to SlideView
			slideView.setOnSlideListener(MyQuoteActivity.this);
			MessageItem item = mMessageItems.get(position);
			item.slideView = slideView;
			// Every bind collapses the row, so a recycled view never shows its previous item's
			// delete area still open.
			item.slideView.shrink();

			final ViewHolder holder = (ViewHolder) slideView.getTag();

			DisplayMetrics dm = getResources().getDisplayMetrics();

			// The row content is forced to the full screen width on each bind, independent of the
			// width the list gives the SlideView.
			ViewGroup.LayoutParams lp = holder.ll_prent.getLayoutParams();
			lp.width = dm.widthPixels;
			holder.ll_prent.setLayoutParams(lp);

			// Goods state "3" shows the ll_ydel panel; any other value, including null, shows
			// ll_ndel.
			if (!"3".equals(item.state)) {
				holder.ll_ydel.setVisibility(View.GONE);
				holder.ll_ndel.setVisibility(View.VISIBLE);
			} else {
				holder.ll_ydel.setVisibility(View.VISIBLE);
				holder.ll_ndel.setVisibility(View.GONE);
			}
			if ("3".equals(item.offerStatus)) {
				holder.tv_state.setBackgroundDrawable(null);
				holder.tv_state.setText("已成交");
				holder.tv_state.setTextColor(Color.parseColor("#07d3ca"));
			} else {
				holder.tv_state
						.setBackgroundResource(R.drawable.quotestate);
				holder.tv_state.setText("重新报价");
				holder.tv_state.setTextColor(Color.parseColor("#ffa168"));
			}
			
			// Company flag not "0" shows only the enterprise icon; company "0" shows the personal
			// icon unless the person flag is also "0", and both "0" show neither. Null counts as
			// not "0".
			if("0".equals(item.companyAuthorized)){
				holder.iv_qiye.setVisibility(View.GONE);
				if("0".equals(item.personAuthorized)){
					holder.iv_geren.setVisibility(View.GONE);
				}else{
					holder.iv_geren.setVisibility(View.VISIBLE);
				}
			}else{
				holder.iv_qiye.setVisibility(View.VISIBLE);
				holder.iv_geren.setVisibility(View.GONE);
			}

			holder.tv_name.setText(item.name);
			holder.tv_startAddress.setText(item.startAddress);
			holder.tv_endAddress.setText(item.endAddress);
			holder.tv_startAddress1.setText(item.startAddress);
			holder.tv_endAddress1.setText(item.endAddress);
			holder.tv_content.setText(item.content);
			holder.tv_date.setText(item.date);
			holder.tv_price.setText(item.price);
			holder.tv_price1.setText(item.price);
			// Listeners are rebuilt on every bind so the captured position matches the item
			// currently bound to this recycled view.
			holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCustomerListener(holder.deleteHolder,
								position);
					}
				}
			});
			holder.tv_state.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCustomerListener(holder.tv_state,
								position);
					}
				}
			});
			return slideView;
		}

		public void setOnCustomListener(OnCustomListener listener) {
			this.listener = listener;
		}
	}

	/**
	 * Caches the child views of one inflated row; created once per new SlideView and kept in its
	 * tag.
	 */
	private class ViewHolder {
		public TextView tv_startAddress, tv_endAddress, tv_content,
				tv_name, tv_date, tv_price, tv_startAddress1, tv_endAddress1,
				tv_price1, tv_state;
		public ViewGroup deleteHolder;
		public LinearLayout ll_prent, ll_ydel, ll_ndel;
		public ImageView iv_geren, iv_qiye;

		ViewHolder(View view) {
			ll_prent = (LinearLayout) view.findViewById(R.id.ll_prent);
			tv_startAddress = (TextView) view
					.findViewById(R.id.tv_startAddress);
			tv_endAddress = (TextView) view.findViewById(R.id.tv_endAddress);
			tv_startAddress1 = (TextView) view
					.findViewById(R.id.tv_startAddress1);
			tv_endAddress1 = (TextView) view.findViewById(R.id.tv_endAddress1);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_date = (TextView) view.findViewById(R.id.tv_date);
			tv_price = (TextView) view.findViewById(R.id.tv_price);
			tv_price1 = (TextView) view.findViewById(R.id.tv_price1);
			tv_state = (TextView) view.findViewById(R.id.tv_state);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
			ll_ydel = (LinearLayout) view.findViewById(R.id.ll_ydel);
			ll_ndel = (LinearLayout) view.findViewById(R.id.ll_ndel);
			iv_geren = (ImageView) view.findViewById(R.id.iv_geren);
			iv_qiye = (ImageView) view.findViewById(R.id.iv_qiye);
		}
	}

	/**
	 * Requests page `page` of the user's offers; the TypeToken tells BaseAsyncTask how to parse
	 * the reply, which comes back to onSuccess under INF_FINDMYOFFERLIST.
	 */
	private void findMyOfferList() {
		Type t = new TypeToken<BaseModel<ArrayList<OfferVo>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<OfferVo>> task = new BaseAsyncTask<ArrayList<OfferVo>>(
				this, t, InterfaceFinals.INF_FINDMYOFFERLIST);
		task.setDialogMsg("加载中...");
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("nextPage", page + "");
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		task.execute(datas);
	}

	/**
	 * offerId is the row's tid and is captured by the task below to relocate the row when the
	 * reply comes.
	 */
	private void delMyOffer(final String offerId) {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_DELMYOFFER) {
			// Searches by offerId before passing the result to super.onPostExecute, so
			// currentIndex reflects the list as it is now; if the tid appears twice the last match
			// wins.
			@Override
			protected void onPostExecute(BaseModel<Object> result) {
				currentIndex = -1;
				for (int i = 0; i < mMessageItems.size(); i++) {
					if (offerId.equals(mMessageItems.get(i).getTid())) {
						currentIndex = i;
					}
				}
				super.onPostExecute(result);
			}
		};
		task.setDialogMsg("正在删除...");
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("offerId", offerId);
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		task.execute(datas);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The pull indicator is closed at once; the request itself shows its own loading dialog.
		lv_pull.onFooterRefreshComplete();
		page++;
		findMyOfferList();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		lv_pull.onHeaderRefreshComplete();
		// Restarting at page 0 makes onSuccess clear the list before filling it with the reply.
		page = 0;
		findMyOfferList();
	}
}
