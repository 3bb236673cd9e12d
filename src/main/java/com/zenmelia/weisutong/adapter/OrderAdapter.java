/*
 * Renders order rows, choosing which state label, colour and action buttons appear from the
 * order's status code and from whether the adapter is in shipper mode. getView caches row widgets
 * in a holder, resets the action views, and applies the status branch for the current role. It
 * then fills in the order number, route, goods, price and dispatched weight. Every tappable widget
 * forwards its own view and the row position to the inherited listener, so one callback handles
 * all row actions, and setShipper affects rows bound after it is called.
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

public class OrderAdapter extends BaseListAdapter<OrdersVo> {


    /**
     * Recreated on every getView call. The pattern always gives two decimals and at least one
     * integer digit, so 12.5 prints as 12.50 and 0.3 as 0.30.
     */
    private DecimalFormat df;
    /**
     * Chooses between the shipper status table and the other role's table in getView; false by
     * default.
     */
    private boolean isShipper;

    public OrderAdapter(Context context, ArrayList<OrdersVo> list) {
        // Passes -1 to the base adapter instead of a drawable id.
        super(context, list, -1);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click listeners below can capture it and report the holder's own views.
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

            holder.tv_confirm = (TextView) convertView.findViewById(R.id.tv_confirm);

            holder.ll_action = (LinearLayout) convertView.findViewById(R.id.ll_action);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows keep the visibility set for whatever order they showed before. The action
        // views therefore start hidden, and each status branch turns on only what it needs.
        holder.tv_scbd.setVisibility(View.GONE);
        holder.tv_paiche.setVisibility(View.GONE);
        holder.tv_quxiao.setVisibility(View.GONE);
        holder.ll_action.setVisibility(View.GONE);
        // Status codes are compared as string literals with equals, so a null status matches no
        // branch.
        if (isShipper) {
            // Unshipped: only the cancel button is offered inside the action bar.
            if ("1".equals(mList.get(position).getOrder_status())) {
                holder.tv_state.setText("未发货");
                holder.ll_action.setVisibility(View.VISIBLE);

                holder.tv_quxiao.setVisibility(View.VISIBLE);//发货方取消
                holder.tv_confirm.setVisibility(View.GONE);
                holder.tv_state.setTextColor(Color.parseColor("#ffa168"));
                holder.tv_quxiao.setText("取消");
            } else if ("2".equals(mList.get(position).getOrder_status())) {
                holder.tv_state.setText("进行中");
                holder.tv_state.setTextColor(Color.parseColor("#0797d3"));
                holder.ll_action.setVisibility(View.GONE);
            } else if ("3".equals(mList.get(position).getOrder_status())) {
                holder.tv_state.setText("已完成");
                // Completed: tv_quxiao is relabelled as the comment button and shown only while
                // isComments is "0", so an order already commented on shows no actions.
                if ("0".equals(mList.get(position).getIsComments())) {
                    holder.ll_action.setVisibility(View.VISIBLE);
                    holder.tv_quxiao.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_action.setVisibility(View.GONE);
                    holder.tv_quxiao.setVisibility(View.GONE);
                }
                holder.tv_confirm.setVisibility(View.GONE);
                holder.tv_state.setTextColor(Color.parseColor("#07d3ca"));
                holder.tv_quxiao.setText("评论");

            } else if ("4".equals(mList.get(position).getOrder_status())) {
                holder.tv_state.setText("已取消");
                holder.tv_state.setTextColor(Color.parseColor("#9a9a9a"));
                holder.ll_action.setVisibility(View.GONE);
            } else if ("5".equals(mList.get(position).getOrder_status())) {
                holder.tv_state.setText("已送货");
                holder.tv_state.setTextColor(Color.parseColor("#0797d3"));
                holder.ll_action.setVisibility(View.VISIBLE);

                holder.tv_confirm.setVisibility(View.VISIBLE);
            }
        } else {
            // Other role, unshipped: dispatch and cancel are offered. In progress: tv_scbd and
            // dispatch are offered instead.
            if ("1".equals(mList.get(position).getOrder_status())) {
                holder.tv_state.setText("未发货");
                holder.ll_action.setVisibility(View.VISIBLE);
                holder.tv_paiche.setVisibility(View.VISIBLE);
                holder.tv_quxiao.setVisibility(View.VISIBLE);
                holder.tv_scbd.setVisibility(View.GONE);
                holder.tv_state.setTextColor(Color.parseColor("#ffa168"));
                holder.tv_quxiao.setText("取消");
            } else if ("2".equals(mList.get(position).getOrder_status())) {
                holder.tv_state.setText("进行中");
                holder.tv_state.setTextColor(Color.parseColor("#9a9a9a"));
                holder.ll_action.setVisibility(View.VISIBLE);
                holder.tv_scbd.setVisibility(View.VISIBLE);
                holder.tv_paiche.setVisibility(View.VISIBLE);
                holder.tv_quxiao.setVisibility(View.GONE);
            } else if ("3".equals(mList.get(position).getOrder_status())) {
                holder.tv_state.setText("已完成");
                holder.ll_action.setVisibility(View.GONE);
                holder.tv_state.setTextColor(Color.parseColor("#07d3ca"));
            } else if ("4".equals(mList.get(position).getOrder_status())) {
                holder.tv_state.setText("已取消");
                holder.tv_state.setTextColor(Color.parseColor("#9a9a9a"));
                holder.ll_action.setVisibility(View.GONE);
            } else if ("5".equals(mList.get(position).getOrder_status())) {
                holder.tv_state.setText("已送货");
                holder.tv_state.setTextColor(Color.parseColor("#0797d3"));
                holder.ll_action.setVisibility(View.GONE);
            }
            // The team icon is shown only when isOrderUser is not "1", a null value included.
            holder.iv_carteam.setVisibility(View.GONE);
            if ("1".equals(mList.get(position).getIsOrderUser())) {
                holder.iv_carteam.setVisibility(View.GONE);
            } else {
                holder.iv_carteam.setVisibility(View.VISIBLE);
            }
        }
        df = new DecimalFormat("#0.00");
        holder.tv_orderNumber.setText(mList.get(position).getOrderNumber());
        // Start and end addresses join province and city names directly, with no separator.
        holder.tv_startAddress.setText(mList.get(position).getFromProvinceName() + mList.get(position).getFromCityName());
        holder.tv_endAddress.setText(mList.get(position).getToProvinceName() + mList.get(position).getToCityName());
        // Goods text reads name, comma, weight, then 吨; for example, name 钢材 and weight 30 give
        // 钢材,30吨.
        holder.tv_content.setText(mList.get(position).getName() + "," + mList.get(position).getMyweight() + "吨");
        // The price string is parsed with Double.valueOf and formatted, so "350" shows as
        // 350.00元/吨. A null or non-numeric price throws and stops this row from binding.
        holder.tv_price.setText(df.format(Double.valueOf(mList.get(position).getMyprePrice())) + "元/吨");
        // Shows the total weight already dispatched for the order; for example, 12 gives 已派单： 12吨.
        holder.tv_kg1.setText("已派单： " + mList.get(position).getSendTotalWeight() + "吨");
        // Each listener passes a holder view rather than the click argument, so the callback tells
        // actions apart by which view it receives. Clicks are dropped while no listener is set.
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
        holder.tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onCustomerListener(holder.tv_paiche, position);
            }
        });
        holder.tv_paiche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onCustomerListener(holder.tv_paiche, position);
            }
        });
        holder.tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener)
                    listener.onCustomerListener(holder.tv_confirm, position);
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
     * Rows already on screen keep their old role layout until the list redraws them.
     */
    public void setShipper(boolean isShipper) {
        this.isShipper = isShipper;
    }

    /**
     * Holds the widgets found once per inflated row; the row's tag keeps it for reuse.
     */
    protected class ViewHolder {
        private ImageView iv_message;
        private ImageView iv_carteam;
        private TextView tv_paiche;
        private TextView tv_quxiao;
        private TextView tv_confirm;
        private TextView tv_scbd;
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
