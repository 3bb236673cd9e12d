/*
 * Shows each ProvinceListObj as a row with only its name, and the row's catalog header is always
 * hidden. A tap on the row's area container goes to the listener from BaseListAdapter, with that
 * container and the row position. Row views are reused through a ViewHolder kept as the view's
 * tag.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.ProvinceListObj;

import java.util.ArrayList;

public class TheAreaAdapter2 extends BaseListAdapter<ProvinceListObj> {

    public TheAreaAdapter2(Context context, ArrayList<ProvinceListObj> list) {
        super(context, list, -1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_thearea, null);
            holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
            holder.ll_area = (LinearLayout) convertView.findViewById(R.id.ll_area);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The header is hidden on every bind, so a reused row never shows one.
        holder.catalog.setVisibility(View.GONE);
        holder.tv_area.setText(mList.get(position).getName());
        final ViewHolder clickHolder = holder;
        // A new listener is set on each bind, so a reused row reports its current position. The
        // null check runs at tap time, so the listener can be set after rows are drawn.
        clickHolder.ll_area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCustomerListener(clickHolder.ll_area, position);
                }
            }
        });
        return convertView;
    }

    protected class ViewHolder {
        private TextView catalog;
        private TextView tv_area;
        private LinearLayout ll_area;
    }

}
