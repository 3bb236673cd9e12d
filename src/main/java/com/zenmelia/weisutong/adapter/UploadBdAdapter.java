/*
 * Lists SendCarsInfo entries, one row per car, with its name, mobile number, sent weight in tons
 * and a nested grid of pound images. Each bind builds a fresh UploadImageAdapter over that entry's
 * pound list. The grid adapter gets the same Handler, so taps inside any grid reach whoever owns
 * this adapter. Row views are reused through a ViewHolder kept as the view's tag.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.OnePound;
import com.zenmelia.weisutong.obj.SendCarsInfo;
import com.zenmelia.weisutong.widget.CustomGridView;

import java.util.ArrayList;
import java.util.List;

public class UploadBdAdapter extends BaseAdapter {
    List<SendCarsInfo> mList;
    Handler handler;
    public UploadBdAdapter(Context context, ArrayList<SendCarsInfo> list, Handler handler) {
        this.handler = handler;
        // The list reference itself is kept, so changes the caller makes to it appear after
        // notifyDataSetChanged.
        mList=list;
        this.context = context;
    }

    Context context;

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids are not stable when the list changes.
        return i;
    }

    /**
     * Overwritten on every getView call, so it only ever holds the grid adapter built for the last
     * row bound.
     */
    UploadImageAdapter imageAdapter ;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_upload, null);
            holder.tv_carname = (TextView) convertView.findViewById(R.id.tv_carname);
            holder.tv_carphone = (TextView) convertView.findViewById(R.id.tv_carphone);
            holder.tv_carweight = (TextView) convertView.findViewById(R.id.tv_carweight);
            holder.gv_bangdan = (CustomGridView) convertView.findViewById(R.id.gv_bangdan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_carname.setText(mList.get(position).getCousumerName());
        holder.tv_carphone.setText(mList.get(position).getConsumerMobile());
        // The ton unit is appended after a space to whatever getSendWeight returns.
        holder.tv_carweight.setText(mList.get(position).getSendWeight()+" 吨");
        // The cast needs getPoundList to return an ArrayList, or a ClassCastException is thrown. A
        // new adapter on each bind makes a reused grid show the current entry's pounds and not the
        // previous row's.
        imageAdapter = new UploadImageAdapter(context, (ArrayList<OnePound>) mList.get(position).getPoundList(),mList.get(position),handler);
        holder.gv_bangdan.setAdapter(imageAdapter);
        return convertView;
    }

    protected class ViewHolder {
        private TextView tv_carname;
        private TextView tv_carphone;
        private TextView tv_carweight;
        private CustomGridView gv_bangdan;
    }

}
