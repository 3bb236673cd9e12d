/*
 * Shows one help title per row. The list passed in is the one displayed, so refilling it and
 * calling notifyDataSetChanged updates the view.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.HelpVo;

import java.util.ArrayList;

/**
 * 帮助中心标题列表，点击条目由 HelpActivity 打开内容。
 */
public class HelpAdapter extends BaseListAdapter<HelpVo> {

	public HelpAdapter(Context context, ArrayList<HelpVo> list) {
		super(context, list, -1);
	}

	// 对adapter中item里面的组件进行赋值
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_help, null);
			viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Only the title is shown; the rest of HelpVo stays with the item for the click handler.
		viewHolder.tv_title.setText(mList.get(position).getTitle());
		return view;
	}

	protected class ViewHolder {
		private TextView tv_title;
	}

}
