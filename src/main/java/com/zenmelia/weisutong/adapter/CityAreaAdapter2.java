/*
 * Shows each city name in the same row layout as the lettered area lists, with the letter header
 * always hidden. Taps on the row area go to the listener with the row position.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.CityListObj;

import java.util.ArrayList;

/**
 * 某省的城市列表（首行为"全省"），不显示字母标题。
 */
public class CityAreaAdapter2 extends BaseListAdapter<CityListObj> {

	public CityAreaAdapter2(Context context, ArrayList<CityListObj> list) {
		super(context, list, -1);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_thearea, null);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
			holder.ll_area = (LinearLayout) convertView.findViewById(R.id.ll_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Hidden on every bind because item_thearea also holds the letter header used by the
		// sorted lists, and a recycled row must not keep one.
		holder.catalog.setVisibility(View.GONE);
		holder.tv_area.setText(mList.get(position).getName());
		final ViewHolder clickHolder = holder;
		// The click is taken on ll_area, so taps on a row are reported through OnCustomListener
		// with the current position.
		clickHolder.ll_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(clickHolder.ll_area, position);
				}
			}
		});
		return convertView;
	}

	protected class ViewHolder {
		private TextView catalog;
		private TextView tv_area;
		private LinearLayout ll_area;
	}

}
