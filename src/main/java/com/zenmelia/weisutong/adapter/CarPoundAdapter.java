/*
 * Loads each weighbill picture into its row by URL and passes taps on the picture to the listener
 * with the row position.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.obj.CarPound;

import java.util.ArrayList;

/**
 * 车辆磅单图片列表，点击图片交给监听器（查看大图）。
 */
public class CarPoundAdapter extends BaseListAdapter<CarPound.Pound> {

	public CarPoundAdapter(Context context, ArrayList<CarPound.Pound> list) {
		super(context, list, -1);
	}

	// 对adapter中item里面的组件进行赋值
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_carpound, null);
			viewHolder.iv_pound = (ImageView) view.findViewById(R.id.iv_pound);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Pound paths come from the same reply as the weight icons of CarStateActivity and are
		// loaded from the same /pics/ folder.
		ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/pics/" + mList.get(position).getUrl(), viewHolder.iv_pound);
		// Final copy for the listener. Setting it on each bind keeps a recycled row's position
		// current.
		final ViewHolder clickHolder = viewHolder;
		viewHolder.iv_pound.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null listener makes taps do nothing.
				if (listener != null) {
					listener.onCustomerListener(clickHolder.iv_pound, position);
				}
			}
		});
		return view;
	}

	protected class ViewHolder {
		private ImageView iv_pound;
	}

}
