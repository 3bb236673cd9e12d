/*
 * Shows a plain list of strings, one per row, reusing recycled rows through a tag-held ViewHolder.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.weisutong.R;

import java.util.ArrayList;

/**
 * 货品/车型名称列表，条目点击由 ListView 的 OnItemClickListener 处理。
 */
public class CargoAdapter extends BaseListAdapter<String> {

	public CargoAdapter(Context context, ArrayList<String> list) {
		super(context, list, -1);
	}

	// 对adapter中item里面的组件进行赋值
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_cargo, null);
			viewHolder.tv_cargoName = (TextView) view.findViewById(R.id.tv_cargoName);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The string itself is the row text; a null entry shows an empty row.
		viewHolder.tv_cargoName.setText(mList.get(position));
		return view;
	}

	protected class ViewHolder {
		private TextView tv_cargoName;
	}

}
