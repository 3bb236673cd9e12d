/*
 * Binds each UserObj to an item_searchfag row showing its name, and forwards taps on the applicant
 * view to the inherited listener with the row position. The holder is cached as the row's tag on
 * first inflation and reused when the row is recycled, and the click handler is replaced on every
 * bind so it reports the row currently shown.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.UserObj;

import java.util.ArrayList;

public class SearchFagAdapter extends BaseListAdapter<UserObj> {

	public SearchFagAdapter(Context context, ArrayList<UserObj> list) {
		super(context, list, -1);
	}

	// 对adapter中item里面的组件进行赋值
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_searchfag, null);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_applicant = (TextView) view
					.findViewById(R.id.tv_applicant);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.tv_name.setText(mList.get(position).getName());
		final ViewHolder clickHolder = viewHolder;
		viewHolder.tv_applicant.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(clickHolder.tv_applicant,
							position);
				}
			}
		});
		return view;
	}

	protected class ViewHolder {
		private TextView tv_name, tv_applicant;
	}

}
