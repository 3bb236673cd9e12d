/*
 * Binds SortModel rows, each an area name, to item_thearea rows, and as a SectionIndexer shows a
 * letter header above the first row of each letter group. A section is the char code of the first
 * sort letter, and a row shows the header only when a forward scan from the top finds it as the
 * first row with that letter, so the list must be grouped by letter. updateListView swaps in a new
 * list and redraws.
 */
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

public class TheAreaAdapter extends BaseListAdapter<SortModel> implements
		SectionIndexer {

	public TheAreaAdapter(Context context, ArrayList<SortModel> list) {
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

		// E.g. rows with letters A, A, B give sections 65, 65, 66; scanning for 65 finds row 0 and
		// scanning for 66 finds row 2, so only rows 0 and 2 show a header.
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

	public void updateListView(ArrayList<SortModel> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getSectionForPosition(int position) {
		// Null sort letters map to section 0.
		return mList.get(position).getSortLetters() == null ? 0 : mList.get(
				position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// A linear scan that returns the first row whose uppercased first letter has the section's
		// code, or -1 when no row does.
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

	/**
	 * Returns the uppercased first char of the trimmed string when it is A–Z, else "#"; e.g. "
	 * beijing" gives "B" and "3rd" gives "#".
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	protected class ViewHolder {
		private TextView catalog, tv_area;
		private LinearLayout ll_area;
	}

}
