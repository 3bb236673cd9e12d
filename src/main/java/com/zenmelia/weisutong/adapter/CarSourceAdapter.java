/*
 * Turns each car-source record into one row. It shows the start and end place as province plus
 * city, a summary of car type, length and load, the owner's name, score and deal count, and the
 * post time to the minute. Taps on the message icon go to the listener with the row position.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.CarSourceVo;
import com.zenmelia.weisutong.util.CommonUtils;

import java.util.ArrayList;

/**
 * 车源中心列表：路线、车型车长吨位、车主名字、评分和成交数；消息图标点击交给监听器。
 */
public class CarSourceAdapter extends BaseListAdapter<CarSourceVo> {

	public CarSourceAdapter(Context context, ArrayList<CarSourceVo> list) {
		super(context, list, -1);
	}

	// 对adapter中item里面的组件进行赋值
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_carsource, null);
			viewHolder.tv_startAddress = (TextView) view
					.findViewById(R.id.tv_startAddress);
			viewHolder.tv_endAddress = (TextView) view
					.findViewById(R.id.tv_endAddress);
			viewHolder.tv_content = (TextView) view
					.findViewById(R.id.tv_content);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
			viewHolder.tv_nums = (TextView) view.findViewById(R.id.tv_nums);
			viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
			viewHolder.iv_message = (ImageView) view
					.findViewById(R.id.iv_message);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		CarSourceVo vo = mList.get(position);
		// Province and city names are joined with no separator between them.
		viewHolder.tv_startAddress.setText(vo.getFromProvinceIdname()
				+ vo.getFromCityIdname());
		viewHolder.tv_endAddress.setText(vo.getReceiveProvinceIdname()
				+ vo.getReceiveCityIdname());
		// 例如 "高栏,9.6米,30吨"；没有车长时 "高栏,30吨"
		String length = TextUtils.isEmpty(vo.getCarLength()) ? "" : vo.getCarLength() + "米,";
		viewHolder.tv_content.setText(vo.getCarType() + "," + length + vo.getCarSave() + "吨");
		viewHolder.tv_name.setText(vo.getConsumername());
		viewHolder.tv_count.setText(vo.getConsumerscore());
		// For a total of 12 this reads "成交:12单".
		viewHolder.tv_nums.setText("成交:" + vo.getConsumerordertotal() + "单");
		// createTime is epoch milliseconds in a string; Long.valueOf throws on null.
		viewHolder.tv_date.setText(CommonUtils.getStrDate(
				Long.valueOf(vo.getCreateTime()), CommonUtils.YYYYMMDDHHMM));
		// Final copy for the click listener. Rebinding on every call keeps the position right for
		// recycled rows.
		final ViewHolder holder = viewHolder;
		viewHolder.iv_message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(holder.iv_message, position);
				}
			}
		});
		return view;
	}

	private class ViewHolder {
		private TextView tv_startAddress, tv_endAddress, tv_content, tv_name,
				tv_count, tv_nums, tv_date;
		private ImageView iv_message;
	}
}
