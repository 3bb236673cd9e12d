/*
 * Renders order rows with a four-state flow keyed by getOrderStatus: unshipped, loaded, unloaded
 * and cancelled. getView resets every action view, including the confirm button held as
 * tv_wancheng, then applies either the shipper rules or the other role's rules. For the other
 * role, unshipped actions also depend on the isSend and isOrderUser flags. The row is then filled
 * with route, goods name, price and order tonnage, and each tappable view is wired to the
 * inherited listener with the row position.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.OrdersVo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderAdapter2 extends BaseListAdapter<OrdersVo> {
    /**
     * Rebuilt on each getView call; "#0.00" formats 8 as 8.00.
     */
    private DecimalFormat df;
    /**
     * Picks the shipper rule set in getView when true; set through setShipper.
     */
    private boolean isShipper;

    public OrderAdapter2(Context context, ArrayList<OrdersVo> list) {
        // Passes -1 to the base adapter in place of a drawable id.
        super(context, list, -1);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click listeners can capture it.
        final ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_order, null);
            holder.item_prent = (LinearLayout) convertView.findViewById(R.id.item_prent);
            holder.tv_orderNumber = (TextView) convertView.findViewById(R.id.tv_orderNumber);
            holder.iv_message = (ImageView) convertView.findViewById(R.id.iv_message);
            holder.iv_carteam = (ImageView) convertView.findViewById(R.id.iv_carteam);
            holder.tv_scbd = (TextView) convertView.findViewById(R.id.tv_scbd);
            holder.tv_paiche = (TextView) convertView.findViewById(R.id.tv_paiche);
            holder.tv_quxiao = (TextView) convertView.findViewById(R.id.tv_quxiao);
            holder.tv_kg1 = (TextView) convertView.findViewById(R.id.tv_kg1);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_startAddress = (TextView) convertView.findViewById(R.id.tv_startAddress);
            holder.tv_endAddress = (TextView) convertView.findViewById(R.id.tv_endAddress);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.ll_action = (LinearLayout) convertView.findViewById(R.id.ll_action);
            // The layout's tv_confirm view is kept in the holder as tv_wancheng.
            holder.tv_wancheng = (TextView) convertView.findViewById(R.id.tv_confirm);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every action view starts hidden because recycled rows carry the previous order's
        // visibility; each branch below re-enables only its own buttons.
        holder.tv_scbd.setVisibility(View.GONE);
        holder.tv_wancheng.setVisibility(View.GONE);
        holder.tv_paiche.setVisibility(View.GONE);
        holder.tv_quxiao.setVisibility(View.GONE);
        holder.ll_action.setVisibility(View.GONE);
        // Shipper side: unshipped orders offer cancel only, and loaded or cancelled orders show no
        // actions.
        if (isShipper) {
            if ("1".equals(mList.get(position).getOrderStatus())) {
                holder.tv_state.setText("未发货");
                holder.ll_action.setVisibility(View.VISIBLE);
                holder.tv_quxiao.setVisibility(View.VISIBLE);//发货方取消
                holder.tv_state.setTextColor(Color.parseColor("#ffa168"));
                holder.tv_quxiao.setText("取消");
            } else if ("2".equals(mList.get(position).getOrderStatus())) {
                // Status "2" is labelled as loaded here, not as in progress.
                holder.tv_state.setText("已装货");
                holder.tv_state.setTextColor(Color.parseColor("#0797d3"));
                holder.ll_action.setVisibility(View.GONE);
            } else if ("3".equals(mList.get(position).getOrderStatus())) {
                // Status "3" means unloaded; tv_quxiao is relabelled as the comment action and
                // shown only while isComments is "0".
                holder.tv_state.setText("已卸货");
                if ("0".equals(mList.get(position).getIsComments())) {
                    holder.ll_action.setVisibility(View.VISIBLE);
                    holder.tv_quxiao.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_action.setVisibility(View.GONE);
                    holder.tv_quxiao.setVisibility(View.GONE);
                }
                holder.tv_state.setTextColor(Color.parseColor("#07d3ca"));
                holder.tv_quxiao.setText("评论");
            } else if ("4".equals(mList.get(position).getOrderStatus())) {
                holder.tv_state.setText("已取消");
                holder.tv_state.setTextColor(Color.parseColor("#9a9a9a"));
                holder.ll_action.setVisibility(View.GONE);
            }
        } else {

            // Other role, unshipped: tv_scbd appears when isSend is "1", while dispatch and cancel
            // appear only when isOrderUser is "1". For example, isSend "1" with isOrderUser "0"
            // shows tv_scbd alone.
            if ("1".equals(mList.get(position).getOrderStatus())) {
                holder.tv_state.setText("未发货");
                holder.ll_action.setVisibility(View.VISIBLE);
                if ("1".equals(mList.get(position).getIsSend())) {
                    holder.tv_scbd.setVisibility(View.VISIBLE);

                } else {
                    holder.tv_scbd.setVisibility(View.GONE);
                }
                if ("1".equals(mList.get(position).getIsOrderUser())) {
                    holder.tv_paiche.setVisibility(View.VISIBLE);
                    holder.tv_quxiao.setVisibility(View.VISIBLE);
                    holder.tv_state.setTextColor(Color.parseColor("#ffa168"));
                    holder.tv_quxiao.setText("取消");
                } else {
                    holder.tv_paiche.setVisibility(View.GONE);
                    holder.tv_quxiao.setVisibility(View.GONE);
                    holder.tv_state.setTextColor(Color.parseColor("#ffa168"));
                }
            } else if ("2".equals(mList.get(position).getOrderStatus())) {
                // Loaded orders offer this role the confirm button.
                holder.tv_state.setText("已装货");
                holder.tv_state.setTextColor(Color.parseColor("#0797d3"));
                holder.ll_action.setVisibility(View.VISIBLE);//都有确认卸货了
                holder.tv_wancheng.setVisibility(View.VISIBLE);
            } else if ("3".equals(mList.get(position).getOrderStatus())) {
                holder.tv_state.setText("已卸货");
                // Unloaded and cancelled orders show no actions for this role.
                holder.ll_action.setVisibility(View.GONE);
                holder.tv_state.setTextColor(Color.parseColor("#07d3ca"));
            } else if ("4".equals(mList.get(position).getOrderStatus())) {
                holder.tv_state.setText("已取消");
                holder.tv_state.setTextColor(Color.parseColor("#9a9a9a"));
                holder.ll_action.setVisibility(View.GONE);
            }
        }
        // Applies to both roles: the team icon is hidden when isOrderUser is "1" and shown for any
        // other value, null included.
        holder.iv_carteam.setVisibility(View.GONE);
        if ("1".equals(mList.get(position).getIsOrderUser())) {
            holder.iv_carteam.setVisibility(View.GONE);
        } else {
            holder.iv_carteam.setVisibility(View.VISIBLE);
        }
        df = new DecimalFormat("#0.00");
        holder.tv_orderNumber.setText(mList.get(position).getOrderNumber());
        holder.tv_startAddress.setText(mList.get(position).getFromProvinceName() + mList.get(position).getFromCityName());
        holder.tv_endAddress.setText(mList.get(position).getToProvinceName() + mList.get(position).getToCityName());
        // Only the goods name is shown here; the weight moves to tv_kg1 as the order tonnage.
        holder.tv_content.setText(mList.get(position).getName());
        // A null or non-numeric price makes Double.valueOf throw; "420.5" shows as 420.50元/吨.
        holder.tv_price.setText(df.format(Double.valueOf(mList.get(position).getMyprePrice())) + "元/吨");
        holder.tv_kg1.setText("订单吨位： " + mList.get(position).getMyweight() + "吨");
        // Each listener reports the holder's own view and the row position, so the callback
        // identifies the action by view. With no listener set, a click does nothing.
        holder.item_prent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCustomerListener(holder.item_prent, position);
                }
            }
        });
        holder.tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onCustomerListener(holder.tv_quxiao, position);
            }
        });
        holder.tv_paiche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onCustomerListener(holder.tv_paiche, position);
            }
        });
        // The confirm button reports as tv_wancheng, which is the same object as the layout's
        // tv_confirm.
        holder.tv_wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onCustomerListener(holder.tv_wancheng, position);
            }
        });
        holder.tv_scbd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onCustomerListener(holder.tv_scbd, position);
            }
        });
        holder.iv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onCustomerListener(holder.iv_message, position);

            }
        });
        // The team icon's click reaches the listener only while the icon is visible, which the
        // row's isOrderUser value decides above.
        holder.iv_carteam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCustomerListener(holder.iv_carteam, position);
                }
            }
        });
        return convertView;
    }

    public boolean isShipper() {
        return isShipper;
    }

    /**
     * Takes effect only for rows bound after the call; visible rows need a redraw.
     */
    public void setShipper(boolean isShipper) {
        this.isShipper = isShipper;
    }

    /**
     * Caches the row widgets found at inflation; the row's tag keeps it for reuse.
     */
    protected class ViewHolder {
        private ImageView iv_message;
        private ImageView iv_carteam;
        private TextView tv_paiche;
        private TextView tv_quxiao;
        private TextView tv_scbd;
        private TextView tv_wancheng;
        private TextView tv_kg2;
        private TextView tv_state;
        private TextView tv_price;
        private TextView tv_endAddress;
        private TextView tv_startAddress;
        private TextView tv_orderNumber;
        private TextView tv_content;
        private TextView tv_kg1;
        private LinearLayout item_prent;
        private LinearLayout ll_action;
    }
}
