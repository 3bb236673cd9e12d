/*
 * Binds each OfferVo to a lv_item_quote row: consumer name, rating, carried weight, unit price,
 * contact phone, a computed total price and the creation time, plus a company-verification badge
 * and status-dependent controls. Numeric fields arrive as strings and are parsed with
 * Double.valueOf or Long.valueOf before formatting, so each must hold a number. Whether the
 * accept/ignore block and the state label are visible depends first on the offer status and then
 * on whether the goods owner's mobile equals the current user name from WeiSuTongApplication. Taps
 * on four views go to the inherited listener with the row position.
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
import com.zenmelia.weisutong.WeiSuTongApplication;
import com.zenmelia.weisutong.obj.OfferVo;
import com.zenmelia.weisutong.util.CommonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class QuoteAdapter extends BaseListAdapter<OfferVo> {

	public QuoteAdapter(Context context, ArrayList<OfferVo> list) {
		super(context, list, -1);
	}

	/**
	 * Two-decimal formatter, created again on every getView call before it is used.
	 */
	private DecimalFormat df;

	// 对adapter中item里面的组件进行赋值
	public View getView(final int position, View view, ViewGroup parent) {
		// The holder is created and tagged only when a fresh row is inflated; recycled rows reuse
		// it.
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.lv_item_quote, null);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_count = (TextView) view.findViewById(R.id.tv_count);
			viewHolder.tv_kg = (TextView) view.findViewById(R.id.tv_kg);
			viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			viewHolder.tv_totalPrice = (TextView) view.findViewById(R.id.tv_totalPrice);
			viewHolder.tv_state = (TextView) view.findViewById(R.id.tv_state);
			viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
			viewHolder.tv_chengjiao = (TextView) view.findViewById(R.id.tv_chengjiao);
			viewHolder.tv_hulve = (TextView) view.findViewById(R.id.tv_hulve);
			viewHolder.iv_message = (ImageView) view
					.findViewById(R.id.iv_message);
			viewHolder.iv_qiye = (ImageView) view.findViewById(R.id.iv_qiye);
			viewHolder.tv_qiye = (TextView) view.findViewById(R.id.tv_qiye);
			viewHolder.carowner_phone = (TextView)view.findViewById(R.id.carowner_phone);
			viewHolder.ll_qiye = (LinearLayout)view.findViewById(R.id.ll_qiye);
			viewHolder.ll_item = (LinearLayout)view.findViewById(R.id.ll_item);
			viewHolder.ll_isshow = (LinearLayout)view.findViewById(R.id.ll_isshow);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		df = new DecimalFormat("#0.00");
		viewHolder.tv_name.setText(mList.get(position).getConsumerName());
		// The rating string is parsed and shown with two decimals, e.g. "4.5" becomes 4.50; null
		// or non-numeric text throws NumberFormatException.
		viewHolder.tv_count.setText(df.format(Double.valueOf(mList.get(position).getTotalCommentRate())));
		viewHolder.tv_kg.setText("承运吨位:" + mList.get(position).getWeight()+"吨");
		viewHolder.tv_price.setText("承运单价:"+df.format(Double.valueOf(mList.get(position).getPrePrice()))+"元/吨");
		viewHolder.carowner_phone.setText("电话: " + mList.get(position).getConsumerMobile());
		// Total is weight times unit price, both parsed from strings, e.g. weight "10" and price
		// "25.5" give 255.0, shown as 255.00元.
		viewHolder.tv_totalPrice.setText(df.format(Double.valueOf(mList.get(position).getWeight()).doubleValue()*Double.valueOf(mList.get(position).getPrePrice()).doubleValue())+"元");
		// createTime is parsed as a long and formatted by CommonUtils with its YYYYMMDDHHMMSS
		// pattern.
		viewHolder.tv_date.setText(CommonUtils.getStrDate(Long.valueOf(mList.get(position).getCreateTime()), CommonUtils.YYYYMMDDHHMMSS));
		// Status "1" shows the accept/ignore buttons and status "3" shows the state label; any
		// other status shows neither.
		if ("1".equals(mList.get(position).getOfferStatus())) {
			viewHolder.ll_isshow.setVisibility(View.VISIBLE);
			viewHolder.tv_state.setVisibility(View.GONE);
		}else if ("3".equals(mList.get(position).getOfferStatus())) {
			viewHolder.tv_state.setVisibility(View.VISIBLE);
			viewHolder.ll_isshow.setVisibility(View.GONE);
		}else{
			viewHolder.tv_state.setVisibility(View.GONE);
			viewHolder.ll_isshow.setVisibility(View.GONE);
		}
		// A company-authorised value of "2" shows the colored badge and the company name; any
		// other value, null included, shows the gray badge and a fixed label.
		if ("2".equals(mList.get(position).getCompanyAuthorized())) {
			viewHolder.iv_qiye.setBackgroundResource(R.drawable.qiye);
			viewHolder.tv_qiye.setText(mList.get(position).getCompanyName());
		}else{
			viewHolder.iv_qiye.setBackgroundResource(R.drawable.gray_qiye);
			viewHolder.tv_qiye.setText("未认证");
		}
		// Runs after the status branch and overrides it: when the goods owner's mobile differs
		// from the current user name, both controls stay hidden whatever the status.
		if (!mList.get(position).getGoodsUserMobile().equals(WeiSuTongApplication.getInstance().getUserName())){
			viewHolder.tv_state.setVisibility(View.GONE);
			viewHolder.ll_isshow.setVisibility(View.GONE);
		}
	
		// The final copy lets the anonymous listeners below reach the holder; each bind replaces
		// the row's listeners, so taps report the current position.
		final ViewHolder clickHolder = viewHolder;
		viewHolder.ll_item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(clickHolder.ll_item, position);
				}
			}
		});
		viewHolder.iv_message.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(clickHolder.iv_message,
							position);
				}
			}
		});
		viewHolder.tv_chengjiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(clickHolder.tv_chengjiao,
							position);
				}
			}
		});
		viewHolder.tv_hulve.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(clickHolder.tv_hulve,
							position);
				}
			}
		});
		return view;
	}

	private class ViewHolder {
		private TextView tv_name, tv_count, tv_kg, tv_price, tv_totalPrice, tv_state, tv_date, tv_chengjiao, tv_hulve, tv_qiye, carowner_phone;
		private ImageView iv_message, iv_qiye;
		private LinearLayout ll_qiye, ll_item, ll_isshow;
	}

}
