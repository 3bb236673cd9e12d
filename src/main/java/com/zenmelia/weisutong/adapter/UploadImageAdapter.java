/*
 * Shows the pound images of one SendCarsInfo, one grid cell per OnePound. Each cell's image source
 * is picked from the item's flags, and a spinner animation runs while the item is not marked
 * uploaded. Taps are turned into Handler messages: what=2 carries the tapped item and its car
 * entry when addTag is set, and what=1 carries only the car entry when it is not. The Handler's
 * owner has to act on these two codes.
 */
package com.zenmelia.weisutong.adapter;

import com.zenmelia.weisutong.finals.InterfaceFinals;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.OnePound;
import com.zenmelia.weisutong.obj.SendCarsInfo;
import com.zenmelia.weisutong.util.ImageManager;

import java.util.ArrayList;

public class UploadImageAdapter extends BaseListAdapter<OnePound> {
    Handler handler;
    /**
     * The car entry these pounds belong to. It is passed through in every click message.
     */
    SendCarsInfo uploadBd ;
    public UploadImageAdapter(Context context, ArrayList<OnePound> list,SendCarsInfo data,Handler handler) {
        super(context, list, -1);
        this.handler = handler;
       uploadBd = data;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_uploadimg, null);
            holder.iv_bangdan = (ImageView) convertView.findViewById(R.id.iv_bangdan);
            holder.spinnerImageView = (ImageView) convertView.findViewById(R.id.spinnerImageView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast needs the layout to give spinnerImageView an AnimationDrawable background, or a
        // ClassCastException is thrown.
        AnimationDrawable spinner = (AnimationDrawable) holder.spinnerImageView.getBackground();
        if (mList.get(position).isAddTag()) {
            if (!mList.get(position).getTid().equals("")) {
                ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/weimaotong" + mList.get(position).getUrl(), holder.iv_bangdan, ImageManager.getDisplayImageOptionsInstance());
            } else {
                ImageLoader.getInstance().displayImage("file:///" + mList.get(position).getUrl(), holder.iv_bangdan, ImageManager.getDisplayImageOptionsInstance());
            }
        } else {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.but_addimg, holder.iv_bangdan, ImageManager.getDisplayImageOptionsInstance());
        }
        // Both branches set visibility and animation state, so a reused cell never keeps the
        // spinner state of the previous item.
        if (mList.get(position).isUploadStatus()){
            holder.spinnerImageView.setVisibility(View.GONE);
            spinner.stop();
        }else{
            holder.spinnerImageView.setVisibility(View.VISIBLE);
            spinner.start();
        }

        holder.iv_bangdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mList.get(position).isAddTag()){
                    Message message = Message.obtain();  // 获取一个现成的消息
                    // The tapped item goes both in obj and in the bundle under "data", with the
                    // car entry under "sendCarsInfo". putSerializable needs OnePound and
                    // SendCarsInfo to be Serializable.
                    message.what = 2;
                    message.obj = mList.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", mList.get(position));
                    bundle.putSerializable("sendCarsInfo", uploadBd);
                    message.setData(bundle);
                    handler.sendMessage(message);
                }else{
                    Message message = Message.obtain();  // 获取一个现成的消息
                    // Only the car entry is sent, with no item data.
                    message.what = 1;
                    message.obj = uploadBd;
                    handler.sendMessage(message);
                }
            }
        });

        return convertView;
    }

    protected class ViewHolder {
        private ImageView iv_bangdan;
        private ImageView spinnerImageView;
    }
}
