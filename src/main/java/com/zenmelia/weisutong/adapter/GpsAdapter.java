/*
 * Lists recorded positions, one row each with the address and the time to the minute. Recycled
 * rows are reused through a tag-held ViewHolder.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.GpsInfoVo;
import com.zenmelia.weisutong.util.CommonUtils;

import java.util.ArrayList;

/**
 * 车辆GPS轨迹列表：每行一个定位点的地址和时间。
 */
public class GpsAdapter extends BaseListAdapter<GpsInfoVo> {

	public GpsAdapter(Context context, ArrayList<GpsInfoVo> list) {
		super(context, list, -1);
	}

	// 对adapter中item里面的组件进行赋值
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_gps, null);
			viewHolder.tv_location = (TextView) view.findViewById(R.id.tv_location);
			viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Rows follow the order of the list passed in; no sorting is done here.
		viewHolder.tv_location.setText(mList.get(position).getAddress());
		// createTime is epoch milliseconds in a string; Long.valueOf throws on null.
		viewHolder.tv_time.setText(CommonUtils.getStrDate(
				Long.valueOf(mList.get(position).getCreateTime()), CommonUtils.YYYYMMDDHHMM));
		return view;
	}

	protected class ViewHolder {
		private TextView tv_location, tv_time;
	}

}
