/*
 * Binds GoodsVo entries as waybill rows. Each row shows shortened start and end addresses, a state
 * label from the audit status, remaining and total weight, and either a bargaining label or a
 * budget amount. A tap on the row container goes to the listener from BaseListAdapter with the row
 * position. Row views are reused through a ViewHolder, so each field is set again on every bind.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.GoodsVo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class WaybillAdapter extends BaseListAdapter<GoodsVo> {
    public WaybillAdapter(Context context, ArrayList<GoodsVo> list) {
        super(context, list, -1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_waybill, null);
            holder.tv_startAddress = (TextView) convertView.findViewById(R.id.tv_startAddress);
            holder.tv_endAddress = (TextView) convertView.findViewById(R.id.tv_endAddress);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.item_prent = (LinearLayout) convertView.findViewById(R.id.item_prent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Province and city names are joined directly with no separator.
        String toAddress = mList.get(position).getToProvinceName()+mList.get(position).getToCityName();
        String fromAddress = mList.get(position).getFromProvinceName()+mList.get(position).getFromCityName();
        // An address longer than 6 characters shows its first 6 followed by "...", so a
        // 7-character address loses one character to the ellipsis. An address of 6 or fewer
        // characters is shown whole.
        if (fromAddress.length()>6){
            holder.tv_startAddress.setText(fromAddress.substring(0,6)+"...");
        }else{
            holder.tv_startAddress.setText(fromAddress);
        }

        if (toAddress.length()>6){
            holder.tv_endAddress.setText(toAddress.substring(0,6)+"...");
        }else{
            holder.tv_endAddress.setText(toAddress);
        }
        // Any status other than 0, -1, 3 or 2 shows no state, also on a recycled row.
        if ("0".equals(mList.get(position).getAudioStatus())){//待审核
            holder.tv_state.setBackgroundDrawable(null);
            holder.tv_state.setText("待审核");
            holder.tv_state.setTextColor(Color.parseColor("#ffa168"));
        }else if("-1".equals(mList.get(position).getAudioStatus())){//审核失败
            holder.tv_state.setBackgroundDrawable(null);
            holder.tv_state.setText("发布失败");
            holder.tv_state.setTextColor(Color.parseColor("#d30707"));
        }else  if("3".equals(mList.get(position).getAudioStatus())){
            holder.tv_state.setBackgroundDrawable(null);
            holder.tv_state.setText("已完成");
            holder.tv_state.setTextColor(Color.parseColor("#07d3ca"));
        }else  if("2".equals(mList.get(position).getAudioStatus())){
            holder.tv_state.setBackgroundResource(R.drawable.yijia_cion);
            holder.tv_state.setText("议价中");
            holder.tv_state.setTextColor(Color.parseColor("#0797d3"));
        }else{
            holder.tv_state.setBackgroundDrawable(null);
            holder.tv_state.setText("");
        }

        // One decimal place with at least one integer digit. For example, weight 30 and send
        // weight 12.5 put "17.5" before the slash. The total after the slash is printed as
        // getWeight returns it, without formatting.
        DecimalFormat df = new DecimalFormat("#0.0");
        holder.tv_content.setText(mList.get(position).getName() +", "+df.format(
                Double.valueOf(mList.get(position).getWeight())-
                        Double.valueOf(mList.get(position).getSendWeight()))+"/"+mList.get(position).getWeight()+"吨");
        // Offer type "1" shows the bargaining label in place of a price. Any other type shows
        // prePrice × weight with the default double text, for example 150 × 30 gives
        // "预算金额:4500.0元".
        if ("1".equals(mList.get(position).getOfferType())) {
            holder.tv_price.setText("议价");
        } else {
            holder.tv_price.setText("预算金额:" + Double.valueOf(mList.get(position).getPrePrice()) * Double.valueOf(mList.get(position).getWeight())+"元");
        }

        final ViewHolder clickHolder = holder;
        // A new listener is set on each bind, so a reused row reports its current position.
        clickHolder.item_prent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(clickHolder.item_prent, position);
                }
            }
        });
        return convertView;
    }

    protected class ViewHolder {
        private TextView tv_startAddress;
        private TextView tv_endAddress;
        private TextView tv_state;
        private TextView tv_content;
        private TextView tv_price;
        private LinearLayout item_prent;
    }
}
