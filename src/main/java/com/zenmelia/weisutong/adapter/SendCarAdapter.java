/*
 * Binds each MyCarInfo to an editable item_sendcar row showing driver, id, car type, plate and
 * capacity, with a weight field the user can type into. Typed weights live in the weights map
 * keyed by row position rather than in the views, because rows are recycled and a field would
 * otherwise show another car's weight. Each field gets one TextWatcher when it is inflated; the
 * watcher writes into the map and notifies the TextChangedListener, using the position the holder
 * is currently bound to. Row and phone taps go to the inherited listener.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.MyCarInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class SendCarAdapter extends BaseListAdapter<MyCarInfo> {
	/**
	 * Optional callback set through setTextChangedListener; the watcher skips it while it is null.
	 */
	protected TextChangedListener textChangedListener;
	/**
	 * Weight typed in each row, so a recycled weight field shows the weight of its own car.
	 */
	private HashMap<Integer, String> weights = new HashMap<Integer, String>();

	public SendCarAdapter(Context context, ArrayList<MyCarInfo> list) {
		super(context, list, -1);
	}

	// 对adapter中item里面的组件进行赋值
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_sendcar, null);
			viewHolder.tv_itemnumber = (TextView) view
					.findViewById(R.id.tv_itemnumber);
			viewHolder.tv_carttype = (TextView) view
					.findViewById(R.id.tv_carttype);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_carnumber = (TextView) view
					.findViewById(R.id.tv_carnumber);
			viewHolder.tv_capacityton = (TextView) view
					.findViewById(R.id.tv_capacityton);
			viewHolder.et_fpweight = (EditText) view
					.findViewById(R.id.tv_fpweight);
			viewHolder.iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
			viewHolder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
			view.setTag(viewHolder);
			// One watcher per field, reporting the row the field is bound to now.
			final ViewHolder watchHolder = viewHolder;
			viewHolder.et_fpweight.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Keyed by the holder's current position, not the position captured at
					// inflation, because the same field later serves other rows.
					weights.put(watchHolder.position, s.toString());
					if (textChangedListener != null) {
						textChangedListener.addTextChangedListener(watchHolder.et_fpweight, watchHolder.position);
					}
				}
			});
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Must be set before the setText below: setText fires afterTextChanged, which stores under
		// holder.position, so otherwise the value would land under the previous row's key. For a
		// row with no entry, get returns null, the field shows empty text, and the watcher records
		// an empty string for that row and notifies the listener.
		viewHolder.position = position;
		viewHolder.et_fpweight.setText(weights.get(position));
		viewHolder.tv_name.setText(mList.get(position).getDriverName());
		viewHolder.tv_itemnumber.setText(mList.get(position).getId());
		viewHolder.tv_carttype.setText(mList.get(position).getCarType());
		viewHolder.tv_carnumber.setText(mList.get(position).getCarNumber());
		viewHolder.tv_capacityton.setText(mList.get(position).getCarSave()
				+ " 吨");
		final ViewHolder clickHolder = viewHolder;
		viewHolder.ll_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(clickHolder.ll_item, position);
				}
			}
		});
		viewHolder.iv_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onCustomerListener(clickHolder.iv_phone, position);
			}
		});
		return view;
	}

	protected class ViewHolder {
		private TextView tv_name, tv_itemnumber, tv_carnumber, tv_carttype,
				tv_capacityton;
		private EditText et_fpweight;
		private ImageView iv_phone;
		private LinearLayout ll_item;
		private int position;
	}
	public void setTextChangedListener(TextChangedListener listener) {
		textChangedListener = listener;
	}

}
