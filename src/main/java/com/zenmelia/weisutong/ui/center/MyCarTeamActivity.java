/*
 * Shows the current user's fleet of cars and drivers as a list of rows that can be slid sideways,
 * loaded through a network task whose reply comes back through onSuccess. onSuccess rebuilds
 * mMessageItems from the reply and tells SlideAdapter to redraw. Taps on a row's edit or phone
 * control travel from the adapter through an OnCustomListener back into the activity, which
 * records the row index and then opens the car detail screen or places a call. Coming back from
 * the detail screen with a true "data" extra triggers a reload, and onSlide keeps track of which
 * row is slid open.
 */
package com.zenmelia.weisutong.ui.center;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.OnCustomListener;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.MyCarInfo;
import com.zenmelia.weisutong.widget.SlideView;
import com.zenmelia.weisutong.widget.SlideView.OnSlideListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class MyCarTeamActivity extends BaseInteractActivity implements
		OnSlideListener {

	private ListView mListView;
	private ArrayList<MessageItem> mMessageItems = new ArrayList<MessageItem>();
	/**
	 * Row most recently reported as slid open; onSlide shrinks it when a different row reports a
	 * slide.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	private TextView tv;
	private TextView tv_addcart;
	private String consumerId;
	private String gameId;
	private String teamId;
	/**
	 * Request code shared by the add and edit launches, so onActivityResult handles both the same
	 * way.
	 */
	private final int FRESHACTIVITY = 0;
	private SlideAdapter adapter;
	/**
	 * Index of the row last tapped through the adapter callback; stays -1 until a tap, and the
	 * delete reply removes the item at this index.
	 */
	private int currentPosition = -1;

	public MyCarTeamActivity() {
		super(R.layout.act_mycarteam);
	}

	/**
	 * Dispatches on the interface code carried by the reply, which BaseAsyncTask takes from the
	 * code it was built with.
	 */
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_DELCARUSER:
			mMessageItems.remove(currentPosition);
			adapter.notifyDataSetChanged();
			break;
		case InterfaceFinals.INF_FINDMYCARUSERLIST:
			ArrayList<MyCarInfo> list = (ArrayList<MyCarInfo>) res.getObject();
			// Clearing first makes a reload replace the rows instead of appending duplicates.
			mMessageItems.clear();
			for (int i = 0; i < list.size(); i++) {
				MessageItem item = new MessageItem();
				// The shown number is 1-based list order, not a server id: the third car gets "3",
				// while its server id goes into tid.
				item.setId((i + 1) + "");
				item.setDriverName(list.get(i).getDriverName());
				item.setCarNumber(list.get(i).getCarNumber());
				item.setType(list.get(i).getCarType());
				item.setTid(list.get(i).getTid() + "");
				item.setCarSave(list.get(i).getCarSave());
				item.setPhone(list.get(i).getDriverTel());
				mMessageItems.add(item);
			}
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * The first load passes true; the reload after the detail screen passes false to the same task
	 * flag.
	 */
	protected void getData() {
		findMyCarUserList(true);
	}

	protected void findView() {
		tv_title.setText("我的车队");
		tv_right.setBackgroundResource(R.drawable.addcarteam);
		tv_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(SearchFagActivity.class);
			}
		});
		tv_addcart = (TextView) findViewById(R.id.tv_addcart);

		mListView = (ListView) findViewById(R.id.list);
		tv_addcart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyCarTeamActivity.this,
						CarDetailsActivity.class);
				Bundle bundle = new Bundle();
				// Adding sends toStatus "1" with no carId; editing sends "0" plus the row's carId.
				bundle.putString("toStatus", "1");
				intent.putExtra("data", bundle);
				startActivityForResult(intent, FRESHACTIVITY);
			}
		});
		adapter = new SlideAdapter();
		adapter.setOnCustomListener(new OnCustomListener() {
			@Override
			public void onCustomerListener(View v, int position) {
				// A position equal to the item count is ignored; any other position is stored in
				// currentPosition before the tapped view is identified.
				if (position != mMessageItems.size()) {
					currentPosition = position;
					if (v.getId() == R.id.holder) {
						// the delete area has no action here
					} else if (v.getId() == R.id.tv_update) {
						Intent intent = new Intent(MyCarTeamActivity.this,
								CarDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("toStatus", "0");
						bundle.putString("carId",
								mMessageItems.get(position).getTid());
						intent.putExtra("data", bundle);
						startActivityForResult(intent, FRESHACTIVITY);

					} else if (v.getId() == R.id.iv_phone) {
						// ACTION_CALL dials the row's stored number right away through a tel: URI,
						// rather than only opening the dialer.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:"
										+ mMessageItems.get(position)
												.getPhone()));
						startActivity(intent);
					}
				}
			}
		});
		mListView.setAdapter(adapter);
	}

	protected void refreshView() {
	}

	/**
	 * 获取当前我的车长
	 * 
	 */
	private void findMyCarUserList(boolean flag) {
		// The TypeToken keeps the nested generic type at runtime, so the reply can be parsed as
		// BaseModel holding ArrayList<MyCarInfo>; the interface code tags the reply for onSuccess.
		Type type = new TypeToken<BaseModel<ArrayList<MyCarInfo>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<MyCarInfo>> task = new BaseAsyncTask<ArrayList<MyCarInfo>>(
				this, type, InterfaceFinals.INF_FINDMYCARUSERLIST, flag);
		// Request parameters: the user's tid, the fixed signature constant and the user's token.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		task.execute(params);
	}

	/**
	 * Row model whose values are all kept as strings for direct display; slideView points at
	 * whichever row view last displayed this item.
	 */
	public class MessageItem {
		public String id;
		public String tid;
		public String driverName;
		public String carNumber;
		public String type;
		public String phone;
		public String carSave;
		public SlideView slideView;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTid() {
			return tid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getDriverName() {
			return driverName;
		}

		public void setDriverName(String driverName) {
			this.driverName = driverName;
		}

		public String getCarNumber() {
			return carNumber;
		}

		public void setCarNumber(String carNumber) {
			this.carNumber = carNumber;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getCarSave() {
			return carSave;
		}

		public void setCarSave(String carSave) {
			this.carSave = carSave;
		}

	}

	/**
	 * Reads mMessageItems directly, so callers must call notifyDataSetChanged after changing that
	 * list.
	 */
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
			// A recycled view is cast straight to SlideView because getView only ever returns
			// SlideViews; a new row wraps the inflated list_item in a SlideView and keeps its
			// ViewHolder in the tag.
			SlideView slideView = (SlideView) convertView;
			final ViewHolder holder;
			if (slideView == null) {
				View itemView = mInflater.inflate(R.layout.list_item, null);
				slideView = new SlideView(MyCarTeamActivity.this);
				slideView.setContentView(itemView);
				holder = new ViewHolder(slideView);
				slideView.setTag(holder);
			} else {
				holder = (ViewHolder) slideView.getTag();
			}
			// Listener and shrink run on every bind, so a recycled row that was slid open shows
			// closed for its new item.
			slideView.setOnSlideListener(MyCarTeamActivity.this);
			MessageItem item = mMessageItems.get(position);
			item.slideView = slideView;
			item.slideView.shrink();
			// The content layout is set to the full screen width on each bind, for example 1080 px
			// on a 1080 px wide display.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			android.view.ViewGroup.LayoutParams lp = holder.ll_prent
					.getLayoutParams();
			lp.width = dm.widthPixels;
			holder.ll_prent.setLayoutParams(lp);
			holder.tv_name.setText(item.getDriverName());
			holder.tv_carnumber.setText(item.getCarNumber());
			holder.tv_itemnumber.setText(item.getId());
			holder.tv_capacityton.setText(item.getCarSave() + " 吨");
			holder.tv_carttype.setText(item.getType());
			// Click listeners are replaced on each bind so the captured position matches the row
			// now shown; clicks do nothing until a listener has been set.
			holder.iv_phone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onCustomerListener(holder.iv_phone,
								position);
				}
			});
			holder.tv_update.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null)
						listener.onCustomerListener(holder.tv_update,
								position);
				}
			});
			return slideView;
		}

		public void setOnCustomListener(OnCustomListener listener) {
			this.listener = listener;
		}
	}

	/**
	 * Looks up the row's child views once, when the row is created, so later binds skip
	 * findViewById.
	 */
	private class ViewHolder {
		private LinearLayout ll_prent;
		public TextView tv_name;
		public TextView tv_carnumber;
		public TextView tv_itemnumber;
		public TextView tv_carttype;
		public TextView tv_capacityton;
		private ImageView iv_phone;
		public TextView tv_update;
		public ViewGroup deleteHolder;

		ViewHolder(View view) {
			ll_prent = (LinearLayout) view.findViewById(R.id.ll_prent);
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_carttype = (TextView) view.findViewById(R.id.tv_carttype);
			tv_carnumber = (TextView) view.findViewById(R.id.tv_carnumber);
			iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
			tv_itemnumber = (TextView) view.findViewById(R.id.tv_itemnumber);
			tv_update = (TextView) view.findViewById(R.id.tv_update);
			tv_capacityton = (TextView) view.findViewById(R.id.tv_capacityton);
			// The same R.id.holder id is checked in the activity's click branch.
			deleteHolder = (ViewGroup) view.findViewById(R.id.holder);
		}
	}

	/**
	 * Keeps at most one row slid open by shrinking the previously opened row when another row
	 * reports a slide.
	 */
	@Override
	public void onSlide(View view, int status) {
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// status 2: the item has been slid open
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FRESHACTIVITY:
			// A null result intent, or a missing or false "data" extra, leaves the list unchanged;
			// only true triggers a reload.
			if (data != null) {
				boolean isFresh = data.getBooleanExtra("data", false);
				if (isFresh) {
					findMyCarUserList(false);
				}
			}
			break;
		}
	}
}
