/*
 * Shows the name and phone of each invitation. Taps on the agree and decline images go to the
 * OnCustomListener with the row position, and the screen tells the two apart by the view passed
 * in.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.InvertLogVo;

import java.util.ArrayList;

/**
 * 车队邀请列表：邀请人名字和电话，同意/不同意两个按钮交给监听器。
 */
public class ApplicantAdapter extends BaseListAdapter<InvertLogVo> {

	public ApplicantAdapter(Context context, ArrayList<InvertLogVo> list) {
		super(context, list, -1);
	}

	// 对adapter中item里面的组件进行赋值
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_applicant, null);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			viewHolder.iv_agree = (ImageView) view.findViewById(R.id.iv_agree);
			viewHolder.iv_notAgree = (ImageView) view
					.findViewById(R.id.iv_notAgree);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.tv_name.setText(mList.get(position).getConsumer1Name());
		viewHolder.tv_phone.setText(mList.get(position).getPhoneNumber());
		// Copied to a final local because viewHolder is reassigned above and the click listeners
		// must capture it.
		final ViewHolder clickHolder = viewHolder;
		// Listeners are set on every getView, not only on inflate, so a recycled row reports its
		// current position rather than the one it was built for.
		viewHolder.iv_agree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps do nothing until setOnCustomListener has been called.
				if (listener != null) {
					listener.onCustomerListener(clickHolder.iv_agree, position);
				}
			}
		});
		viewHolder.iv_notAgree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(clickHolder.iv_notAgree, position);
				}
			}
		});
		return view;
	}

	protected class ViewHolder {
		private TextView tv_name, tv_phone;
		private ImageView iv_agree, iv_notAgree;
	}

}
