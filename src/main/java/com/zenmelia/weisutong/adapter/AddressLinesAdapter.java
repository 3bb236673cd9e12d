/*
 * Shows each route as its start province and its receive province, reusing recycled rows through a
 * tag-held ViewHolder.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.AddressBookVo;

import java.util.ArrayList;

/**
 * 常运路线列表：起点省到终点省，点击条目由 LinesActivity 打开编辑。
 */
public class AddressLinesAdapter extends BaseListAdapter<AddressBookVo> {

	public AddressLinesAdapter(Context context, ArrayList<AddressBookVo> list) {
		// No picture is loaded in these rows, so -1 is passed as the default image.
		super(context, list, -1);
	}

	// 对adapter中item里面的组件进行赋值
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_addresslines, null);
			viewHolder.tv_start = (TextView) view.findViewById(R.id.tv_start);
			viewHolder.tv_end = (TextView) view.findViewById(R.id.tv_end);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Only province names appear here, although AddressBookVo also carries city names, as
		// AddressAdapter shows.
		viewHolder.tv_start.setText(mList.get(position).getFromProvinceIdname());
		viewHolder.tv_end.setText(mList.get(position).getReceiveProvinceIdname());
		return view;
	}

	protected class ViewHolder {
		private TextView tv_start, tv_end;
	}

}
