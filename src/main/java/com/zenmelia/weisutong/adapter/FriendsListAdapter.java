/*
 * Binds friend entries into list rows showing name, avatar and a letter header, and lets a
 * fast-scroll index jump between letter groups. getView shows a row's letter only when it differs
 * from the previous row's letter. getSections and getPositionForSection use the same grouping, so
 * the list is expected to keep equal letters next to each other. Row views are recycled through a
 * tag-held holder, and avatars load through the shared ImageLoader instance.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.FriendObj;

import java.util.ArrayList;

public class FriendsListAdapter extends BaseListAdapter<FriendObj> implements SectionIndexer {

    public FriendsListAdapter(Context context, ArrayList<FriendObj> list) {
        super(context, list, R.drawable.ic_launcher);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only when a row is first inflated; recycled rows get the cached
        // holder back from their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_friends, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FriendObj friend = mList.get(position);
        // The header shows on the first row and wherever the letter changes: letters A, A, B give
        // headers on rows 0 and 2 and hide it on row 1.
        if (position == 0) {
            holder.tv_letter.setVisibility(View.VISIBLE);
            holder.tv_letter.setText(friend.getLetter());
        } else {
            String lastCatalog = mList.get(position - 1).getLetter();
            if (friend.getLetter().equals(lastCatalog)) {
                holder.tv_letter.setVisibility(View.GONE);
            } else {
                holder.tv_letter.setVisibility(View.VISIBLE);
                holder.tv_letter.setText(friend.getLetter());
            }
        }
        holder.tv_name.setText(mList.get(position).getName());
        ImageLoader.getInstance().displayImage(friend.getHead(),
                holder.iv_head, options);

        return convertView;
    }

    private class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_letter;
    }

    /**
     * Collects each letter at the point where it first differs from its neighbour, so A, A, B, C
     * yields [A, B, C]; an empty list returns null instead of an empty array.
     */
    @Override
    public Object[] getSections() {
        if (getCount() != 0) {
            ArrayList<String> mIndexList = new ArrayList<String>();
            FriendObj firstFriend = mList.get(0);
            mIndexList.add(firstFriend.getLetter());
            int len = getCount();
            for (int i = 1; i < len; i++) {
                FriendObj friend = mList.get(i);
                FriendObj previousFriend = mList.get(i - 1);
                if (!previousFriend.getLetter().equals(friend.getLetter())) {
                    mIndexList.add(friend.getLetter());
                }
            }
            int charLen = mIndexList.size();
            String[] chars = new String[charLen];
            for (int i = 0; i < charLen; i++) {
                chars[i] = mIndexList.get(i);
            }
            return chars;
        } else {
            return null;
        }
    }

    /**
     * 根据首字母获取第一次出现该首字母的位置，'#' 对应列表顶部
     */
    @Override
    public int getPositionForSection(int selChar) {
        // '#' maps to the top of the list. Any other value is matched against the first character
        // of each letter, returning the first matching row or -1 when none matches; empty letters
        // are skipped.
        if (selChar != '#') {
            for (int i = 0; i < getCount(); i++) {
                String ls = mList.get(i).getLetter();
                if (!TextUtils.isEmpty(ls) && ls.charAt(0) == selChar) {
                    return i;
                }
            }
        } else {
            return 0;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

}
