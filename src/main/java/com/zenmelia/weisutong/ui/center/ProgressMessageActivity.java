/*
 * Lists the user's messages page by page, with pull-down refresh, pull-up loading, swipe-to-delete
 * rows, and tap-to-open for messages flagged skippable. findMessageListPage requests the current
 * page, and onSuccess copies each MessageList into a MessageItem, replacing the list for page 0
 * and appending for later pages. SlideAdapter passes every row tap to a single OnCustomListener.
 * That listener saves the tapped position in currentIndex, then either opens a screen chosen by
 * message type or sends a delete request. When the delete response arrives, the row at
 * currentIndex is removed, and onSlide keeps at most one row slid open.
 */
package com.zenmelia.weisutong.ui.center;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.OnCustomListener;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.MessageList;
import com.zenmelia.weisutong.ui.fagorder.FagOrderActivity;
import com.zenmelia.weisutong.ui.fagorder.ShipperOrderActivity;
import com.zenmelia.weisutong.ui.invoice.FagActivity;
import com.zenmelia.weisutong.ui.invoice.ShipperInvoiceActivity;
import com.zenmelia.weisutong.util.DateUtil;
import com.zenmelia.weisutong.widget.MessageListViewCompat;
import com.zenmelia.weisutong.widget.PullToRefreshView;
import com.zenmelia.weisutong.widget.SlideView;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ProgressMessageActivity extends BaseInteractActivity implements
		SlideView.OnSlideListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private MessageListViewCompat mListView;
	private SlideAdapter adapter;
	/**
	 * The row most recently reported open. onSlide shrinks it when a different row reports, so at
	 * most one delete button shows.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	/**
	 * Backing list for the adapter: a page 0 response replaces it, later pages append, and a
	 * confirmed delete removes the entry at currentIndex.
	 */
	private ArrayList<MessageItem> mMessageItems = new ArrayList<>();
	private PullToRefreshView lv_pull;
	private DecimalFormat df;
	/**
	 * Zero-based page sent as nextPage. It is raised before each pull-up request and rolled back
	 * by one when that page comes back empty.
	 */
	private int page = 0;
	/**
	 * Position of the last tapped row. The custom listener sets it, and the delete response reads
	 * it; it stays -1 until a row is tapped.
	 */
	private int currentIndex = -1;

	public ProgressMessageActivity() {
		super(R.layout.act_progressmessage);
	}

	/**
	 * Adapter over mMessageItems whose rows are SlideViews wrapping item_progress_message, so each
	 * row can slide aside to expose the delete holder.
	 */
	private class SlideAdapter extends BaseAdapter {
		private OnCustomListener listener;
		private LayoutInflater mInflater = getLayoutInflater();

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
			final MessageItem item = mMessageItems.get(position);
			// Recycled rows are always SlideViews built in the branch below, so this cast holds
			// and the ViewHolder is found in the tag.
			SlideView slideView = (SlideView) convertView;
			final ViewHolder holder;
			if (slideView == null) {
				View itemView = mInflater.inflate(
						R.layout.item_progress_message, null);
				slideView = new SlideView(ProgressMessageActivity.this);
				slideView.setContentView(itemView);
				slideView.setOnSlideListener(ProgressMessageActivity.this);
				holder = new ViewHolder(slideView);
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) slideView.getTag();
			}

			// Binding links the item to its current row and closes that row, so a recycled row
			// that was slid open does not appear open under another message.
			item.slideView = slideView;
			item.slideView.shrink();
			holder.tv_message_title.setText(mMessageItems.get(position).getTitle());
			holder.tv_time.setText(DateUtil.format(mMessageItems.get(position).getCreateTime(),"yyyy-MM-dd HH:mm"));
			holder.tv_message_content.setText("【信息内容】 "+mMessageItems.get(position).getContent());
			// A read flag of "Y" hides the unread marker; any other value shows it.
			if (mMessageItems.get(position).getIsRead().equals("Y")) {
				holder.unreadLabel.setVisibility(View.GONE);
			} else {
				holder.unreadLabel.setVisibility(View.VISIBLE);
			}
			// Only messages with isSkip "Y" show the jump area, and the jump area is the only
			// route to the type-based navigation in the click listener.
			if (mMessageItems.get(position).getIsSkip().equals("Y")) {//Y:跳转
				holder.rl_progress_message.setVisibility(View.VISIBLE);
			} else {
				holder.rl_progress_message.setVisibility(View.GONE);
			}
			
			// Listeners are rebuilt on every bind so they capture this row's current position. If
			// no listener is set, taps do nothing.
			holder.rl_progress_message.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCustomerListener(holder.rl_progress_message,
								position);
					}

				}
			});
			holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						if (listener != null) {
							listener.onCustomerListener(holder.deleteHolder,
									position);
						}
				}
			});

			return slideView;
		}

		/**
		 * findView sets this before attaching the adapter, so every row tap has a listener to
		 * reach.
		 */
		public void setOnCustomListener(OnCustomListener listener) {
			this.listener = listener;
		}
	}

	private class ViewHolder {
		public LinearLayout ll_progress_message;
		public RelativeLayout rl_progress_message;// 跳转UI
		public TextView tv_message_title;// 标题
		public TextView tv_time;// 时间
		public TextView tv_message_content;// 内容
		public ViewGroup deleteHolder;
		public ImageView unreadLabel;

		ViewHolder(View view) {
			ll_progress_message = (LinearLayout) view
					.findViewById(R.id.ll_progress_message);
			rl_progress_message = (RelativeLayout) view
					.findViewById(R.id.rl_progress_message);
			tv_message_title = (TextView) view
					.findViewById(R.id.tv_message_title);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_message_content = (TextView) view
					.findViewById(R.id.tv_message_content);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
			unreadLabel = (ImageView) view.findViewById(R.id.unreadLabel);
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}

	/**
	 * Row model copied field by field from each MessageList in onSuccess. slideView is not filled
	 * from server data; it points to whichever row currently shows the item.
	 */
	public class MessageItem implements Serializable {//被跳转页面参数：mark
		private String tid, consumerId, content, type, title, isRead, status, createAtStr, isSkip,mark;
		public SlideView slideView;
		private long createTime;

		public String getConsumerId() {
			return consumerId;
		}

		public void setConsumerId(String consumerId) {
			this.consumerId = consumerId;
		}

		public String getIsRead() {
			return isRead;
		}

		public void setIsRead(String isRead) {
			this.isRead = isRead;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTid() {
			return tid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getCreateAtStr() {
			return createAtStr;
		}

		public void setCreateAtStr(String createAtStr) {
			this.createAtStr = createAtStr;
		}

		public String getIsSkip() {
			return isSkip;
		}

		public void setIsSkip(String isSkip) {
			this.isSkip = isSkip;
		}

		public String getMark() {
			return mark;
		}

		public void setMark(String mark) {
			this.mark = mark;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}
		
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		tv_title.setText("消息列表");
		lv_pull = (PullToRefreshView) findViewById(R.id.lv_pull);
		lv_pull.setOnHeaderRefreshListener(this);
		lv_pull.setOnFooterRefreshListener(this);
		mListView = (MessageListViewCompat) findViewById(R.id.list);
		adapter = new SlideAdapter();
		// The view id tells which part of the row was tapped: the jump area navigates by message
		// type, and the holder deletes the message.
		adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				currentIndex = position;
				switch (v.getId()) {
				case R.id.rl_progress_message:
					// offer_notify and matches_notify pass the message's mark to the opened
					// screen. offer_pass_notify and sendcar_notify open FagOrderActivity for user
					// type "2" and ShipperOrderActivity for any other type. audit_notify,
					// order_notify and unlisted types open nothing.
					switch (mMessageItems.get(position).getType()) {
						case "audit_notify":
							break;
						case "offer_notify":
							startActivity(ShipperInvoiceActivity.class,mMessageItems.get(position).getMark());
							break;
						case "offer_pass_notify":
							if ("2".equals(getUserData().getType())) {
								startActivity(FagOrderActivity.class);
							}else{
								startActivity(ShipperOrderActivity.class);
							}
							break;
						case "order_notify":

							break;
						case "sendcar_notify":
							if ("2".equals(getUserData().getType())) {
								startActivity(FagOrderActivity.class);
							}else{
								startActivity(ShipperOrderActivity.class);
							}
							break;
						case "matches_notify":
							startActivity(FagActivity.class,mMessageItems.get(position).getMark());
							break;
					}
					// This list closes after every jump-area tap, including taps on types that
					// open no screen.
					finish();
					break;
				case R.id.holder:
					// The row stays on screen until the server confirms; onSuccess then removes it
					// using currentIndex.
					delMessageById(mMessageItems.get(position).getTid());
					break;

				}
			}
		});
		mListView.setAdapter(adapter);
		// Loads page 0 as soon as the list and adapter are wired up.
		findMessageListPage();
	}

	@Override
	protected void refreshView() {

	}

	/**
	 * Pull-up closes the footer spinner at once, then requests the next page, whose rows are
	 * appended.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		lv_pull.onFooterRefreshComplete();
		page++;
		findMessageListPage();
	}

	/**
	 * Pull-down resets to page 0, so the response replaces the whole list instead of appending to
	 * it.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		lv_pull.onHeaderRefreshComplete();
		page = 0;
		findMessageListPage();
	}

	/**
	 * An open row gets the grey background and becomes the tracked row; any other status restores
	 * the row to white.
	 */
	@Override
	public void onSlide(View view, int status) {

		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2: the item has been slid open
		if (status == SlideView.SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
			((SlideView) view).getmViewContent().setBackgroundColor(
					getResources().getColor(R.color.tc6c6c6));
		} else {
			((SlideView) view).getmViewContent().setBackgroundColor(
					getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_FINDMESSAGELISTPAGE:
			ArrayList<MessageList> messageList = (ArrayList<MessageList>) res
					.getObject();
			// Page 0 means a fresh load, so earlier rows are dropped before the new ones are
			// added.
			if (page == 0) {
				mMessageItems.clear();
			}
			if (messageList!=null&&messageList.size() > 0) {
				for (int i = 0; i < messageList.size(); i++) {
					MessageItem item = new MessageItem();
					item.setTid(messageList.get(i).getTid());
					item.setConsumerId(messageList.get(i).getConsumerId());
					item.setContent(messageList.get(i).getContent());
					item.setCreateAtStr(messageList.get(i).getCreateAtStr());
					item.setIsRead(messageList.get(i).getIsRead());
					item.setStatus(messageList.get(i).getStatus());
					item.setTitle(messageList.get(i).getTitle());
					item.setType(messageList.get(i).getType());
					item.setIsSkip(messageList.get(i).getIsSkip());
					item.setMark(messageList.get(i).getMark());
					item.setCreateTime(messageList.get(i).getCreateTime());
					mMessageItems.add(item);
				}
			} else {
				// Example: if page 2 comes back empty, page drops to 1, so the next pull-up asks
				// for page 2 again instead of skipping ahead. An empty page 0 just leaves the list
				// cleared.
				if (page != 0) {
					page = page - 1;
				}
			}
			adapter.notifyDataSetChanged();
			break;
			case InterfaceFinals.INF_DELMESSAGEBYID:
				showToast("消息删除成功");
				// Removes the row at the position recorded when its delete holder was tapped, then
				// redraws the list.
				mMessageItems.remove(currentIndex);
				adapter.notifyDataSetChanged();
				break;
		}
	}

	/**
	 * Requests the current page of messages for the logged-in user. The result is parsed as
	 * BaseModel<ArrayList<MessageList>> and reaches onSuccess under INF_FINDMESSAGELISTPAGE.
	 */
	private void findMessageListPage() {
		Type t = new TypeToken<BaseModel<ArrayList<MessageList>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<MessageList>> task = new BaseAsyncTask<ArrayList<MessageList>>(
				this, t, InterfaceFinals.INF_FINDMESSAGELISTPAGE);
		task.setDialogMsg("加载中...");
		HashMap<String, String> datas = new HashMap<>();
		// All parameters are strings, so the page number is sent in decimal; for example, page 3
		// goes as "3".
		datas.put("nextPage", page + "");
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		task.execute(datas);
	}
	

	/**
	 * Asks the server to delete one message by its tid, along with the user's id, token and the
	 * signature key. Success comes back to onSuccess as INF_DELMESSAGEBYID.
	 */
	private void delMessageById(String messageId) {
		Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_DELMESSAGEBYID);
		task.setDialogMsg("正在删除...");
		HashMap<String, String> datas = new HashMap<>();
		datas.put("tid", messageId);
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		task.execute(datas);
	}

}
