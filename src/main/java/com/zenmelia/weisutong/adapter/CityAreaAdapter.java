package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.SortModel;

import java.util.ArrayList;

/**
 * 按拼音首字母排好序的城市列表，每组首行显示字母标题。
 */
public class CityAreaAdapter extends BaseListAdapter<SortModel> implements
		SectionIndexer {

	public CityAreaAdapter(Context context, ArrayList<SortModel> list) {
		super(context, list, -1);
	}

	// 对adapter中item里面的组件进行赋值
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_thearea, null);
			viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tv_area = (TextView) view.findViewById(R.id.tv_area);
			viewHolder.ll_area = (LinearLayout) view.findViewById(R.id.ll_area);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// 该位置所在分组的首行显示字母标题
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.catalog.setVisibility(View.VISIBLE);
			viewHolder.catalog.setText(mList.get(position).getSortLetters());
		} else {
			viewHolder.catalog.setVisibility(View.GONE);
		}

		viewHolder.tv_area.setText(mList.get(position).getName());
		final ViewHolder clickHolder = viewHolder;
		viewHolder.ll_area.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(clickHolder.ll_area, position);
				}
			}
		});
		return view;
	}

	@Override
	public int getSectionForPosition(int position) {
		return mList.get(position).getSortLetters() == null ? 0 : mList.get(
				position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mList.get(i).getSortLetters();
			if (sortStr != null) {
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	protected class ViewHolder {
		private TextView catalog, tv_area;
		private LinearLayout ll_area;
	}

}
