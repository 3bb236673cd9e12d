/*
 * Binds each OrderCarsVo in the list to an item_ordercarinfo row, showing the consumer name and
 * the dispatched weight, and forwards taps on five of the row's views to the listener inherited
 * from BaseListAdapter together with the row position. Rows follow the view-holder pattern: a
 * holder is built and stored as the view's tag only when a new row is inflated, and every later
 * call reuses it. Click handlers are attached again on every bind, so a recycled row always
 * reports the position it currently shows.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.OrderCarsVo;

import java.util.ArrayList;

public class OrderCarInfoAdapter extends BaseListAdapter<OrderCarsVo> {

	public OrderCarInfoAdapter(Context context, ArrayList<OrderCarsVo> list) {
		super(context, list, -1);
	}

	// 对adapter中item里面的组件进行赋值
	public View getView(final int position, View view, ViewGroup parent) {
		// A null view means no row can be recycled, so the layout is inflated and its child views
		// are looked up once and cached in the holder; otherwise the holder is read back from the
		// tag.
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_ordercarinfo, null);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_state = (TextView) view.findViewById(R.id.tv_state);
			viewHolder.tv_driverdetailes = (TextView) view
					.findViewById(R.id.tv_driverdetailes);
			viewHolder.iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
			viewHolder.iv_message = (ImageView) view
					.findViewById(R.id.iv_message);
			viewHolder.iv_state = (ImageView) view.findViewById(R.id.iv_state);
			viewHolder.tv_bddetailes = (TextView) view.findViewById(R.id.tv_bddetailes);
			viewHolder.tv_paidanweight = (TextView) view.findViewById(R.id.tv_paidanweight);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.tv_name.setText(mList.get(position).getConsumerName());
		// The weight is concatenated exactly as returned, so a send weight of "5" shows as 派单5吨.
		viewHolder.tv_paidanweight.setText("派单" + mList.get(position).getSendWeight() + "吨");
		// Anonymous listeners can capture only final locals, hence this copy and the final
		// position parameter.
		final ViewHolder clickHolder = viewHolder;
		// Each tap passes the tapped view and the row position to the shared listener, which tells
		// the five targets apart by view identity.
		viewHolder.tv_bddetailes.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View arg0) {
            if (listener != null) {
                listener.onCustomerListener(clickHolder.tv_bddetailes, position);
			}
		}});
		viewHolder.iv_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(clickHolder.iv_phone, position);
				}
			}
		});
		viewHolder.iv_message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(clickHolder.iv_message,
							position);
				}
			}
		});
		viewHolder.tv_state.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(clickHolder.tv_state, position);
				}
			}
		});
		viewHolder.tv_driverdetailes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(clickHolder.tv_driverdetailes,
							position);
				}
			}
		});
		return view;
	}

	protected class ViewHolder {
		private TextView tv_name, tv_state, tv_driverdetailes, tv_bddetailes, tv_paidanweight;
		private ImageView iv_phone, iv_message,iv_state;
	}

}
