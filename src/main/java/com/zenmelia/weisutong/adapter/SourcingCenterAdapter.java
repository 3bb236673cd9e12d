/*
 * Binds each GoodsVo to a lv_item_sourcingcenter row: start and end places built from province
 * plus city names, a verification badge, goods name and weight, the already-dealt weight, a price
 * or a bargaining label, and the car time. The holder is created and stored as the view's tag only
 * for newly inflated rows and is reused afterwards. Taps on the whole row and on the message icon
 * go to the inherited listener with the row's position, and those handlers are attached again on
 * each bind.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.GoodsVo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SourcingCenterAdapter extends BaseListAdapter<GoodsVo> {

	public SourcingCenterAdapter(Context context, ArrayList<GoodsVo> list) {
		super(context, list, -1);
	}

	// 对adapter中item里面的组件进行赋值
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.lv_item_sourcingcenter, null);
			viewHolder.tv_endAddress = (TextView) view
					.findViewById(R.id.tv_endAddress);
			viewHolder.tv_startAddress = (TextView) view
					.findViewById(R.id.tv_startAddress);
			viewHolder.tv_content = (TextView) view
					.findViewById(R.id.tv_content);
			viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
			viewHolder.iv_geren = (ImageView) view.findViewById(R.id.iv_geren);
			viewHolder.iv_qiye = (ImageView) view.findViewById(R.id.iv_qiye);
			viewHolder.iv_message = (ImageView) view
					.findViewById(R.id.iv_message);
			viewHolder.ll_item = (LinearLayout) view.findViewById(R.id.ll_item);
			viewHolder.tv_ycj = (TextView) view.findViewById(R.id.tv_ycj);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		String startA = mList.get(position).getFromProvinceName()
				+ mList.get(position).getFromCityName();
		String endA = mList.get(position).getToProvinceName()
				+ mList.get(position).getToCityName();
		// Place strings longer than six chars are cut to their first six plus "...", e.g. an
		// eight-char name keeps six chars and gets the ellipsis; names of six or fewer show in
		// full.
		if (startA.length() > 6) {
			String str = startA.substring(0, 6);
			viewHolder.tv_startAddress.setText(str + "...");
		} else {
			viewHolder.tv_startAddress.setText(startA);
		}
		if (endA.length() > 6) {
			String str = endA.substring(0, 6);
			viewHolder.tv_endAddress.setText(str + "...");
		} else {
			viewHolder.tv_endAddress.setText(endA);
		}
		//输入数是个人或者企业用户进行认证，显示不同的图标
		if ("2".equals(mList.get(position).getConsumerCompanyAudioStatus())) {
			viewHolder.iv_qiye.setVisibility(View.VISIBLE);
			viewHolder.iv_geren.setVisibility(View.GONE);

		} else if ("2".equals(mList.get(position).getConsumerPersonAudioStatus())) {
			viewHolder.iv_qiye.setVisibility(View.GONE);
			viewHolder.iv_geren.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_qiye.setVisibility(View.GONE);
			viewHolder.iv_geren.setVisibility(View.GONE);
		}
		DecimalFormat df = new DecimalFormat("#0.0");
		viewHolder.tv_ycj.setText("已成交:" + mList.get(position).getSendWeight()+"吨");
		// The weight is appended exactly as returned, so name X with weight "30" shows as X,30吨.
		viewHolder.tv_content.setText(mList.get(position).getName() + ","
				+ mList.get(position).getWeight()+"吨");
		// Offer type "1" shows a fixed bargaining label; any other value, null included, shows the
		// unit price as returned.
		if ("1".equals(mList.get(position).getOfferType())) {
			viewHolder.tv_price.setText("议价");
		} else {
			viewHolder.tv_price.setText("一口价:"
					+ mList.get(position).getPrePrice() + "元/吨");
		}
		viewHolder.tv_date.setText(mList.get(position).getCarTime());
		// The final copy lets the anonymous listeners reach the holder's views.
		final ViewHolder holder = viewHolder;
		viewHolder.ll_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(holder.ll_item, position);
				}
			}
		});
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
		private TextView tv_endAddress, tv_startAddress, tv_content, tv_price,
				tv_date, tv_ycj;
		private ImageView iv_geren, iv_qiye, iv_message;
		private LinearLayout ll_item;
	}
}
