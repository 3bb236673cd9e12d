/*
 * Loads the full friend list of the sharing platform named in the intent, page by page, so the
 * user can pick one to mention. refreshView resets paging and requests the first page. Each
 * onComplete parses the page, dropping friends already seen by uid, and requests the next one; an
 * error or cancel ends paging. When paging stops, the handler gives every friend an index letter,
 * copies the list into the adapter's list and dismisses the dialog. A local search filters that
 * displayed list, and tapping a row returns "@" plus a name as the activity result.
 */
package com.zenmelia.weisutong.ui.share;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zenmelia.weisutong.BaseActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.FriendsListAdapter;
import com.zenmelia.weisutong.obj.FriendObj;
import com.zenmelia.weisutong.util.Pinyin4jUtil;
import com.zenmelia.weisutong.widget.AlphaListView;
import com.zenmelia.weisutong.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendsListActivity extends BaseActivity implements PlatformActionListener, View.OnClickListener {
    private AlphaListView lv_friends;
    private FriendsListAdapter friAdapter;
    private ClearEditText et_search;
    private ProgressDialog proDialog;
    private Handler handler;

    /**
     * page starts at -1 because nextPageFriends increments before requesting, so the first call
     * asks for page 0; hasNext decides whether another page is fetched or the list is finalized.
     */
    private boolean hasNext = true;
    private int page = -1;

    /**
     * friends holds every unique friend collected; map indexes them by uid so duplicates across
     * pages are dropped.
     */
    private ArrayList<FriendObj> friends;
    private HashMap<String, FriendObj> map;

    private Platform platform;
    /**
     * friTmp is the list the adapter was built with; it is cleared and refilled for display and
     * search, while friends keeps the full set.
     */
    private ArrayList<FriendObj> friTmp;

    public FriendsListActivity() {
        super(R.layout.act_friend_list);
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void getData() {
        ShareSDK.initSDK(this);
        friends = new ArrayList<FriendObj>();
        map = new HashMap<String, FriendObj>();
        String plat = getIntent().getStringExtra("data");
        // The "data" extra names the platform, and all paging and parsing below branch on that
        // platform's name.
        platform = ShareSDK.getPlatform(this, plat);
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void findView() {
        ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        et_search = (ClearEditText) findViewById(R.id.et_search);
        lv_friends = (AlphaListView) findViewById(R.id.lv_friends);
        friTmp = new ArrayList<FriendObj>();
        friAdapter = new FriendsListAdapter(this, friTmp);
        lv_friends.setAdapter(friAdapter);
        lv_friends.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes friTmp, so it stays correct after filtering. For Tencent Weibo
                // the nick field holds the response's "name" value because parseList swaps the
                // two, so the result is "@" plus that name; other platforms use the display name.
                if (platform.getName().equals(TencentWeibo.NAME)) {
                    intent.putExtra("result", "@" + friTmp.get(position).getNick());
                } else {
                    intent.putExtra("result", "@" + friTmp.get(position).getName());
                }

                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Runs once after paging ends. An empty name gets "#". Otherwise the first letter of the
        // name's pinyin is uppercased and kept only if it lies in A to Z, else "#" is used.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                for (FriendObj o : friends) {
                    if (TextUtils.isEmpty(o.getName())) {
                        o.setLetter("#");
                        continue;
                    }
                    String pin = Pinyin4jUtil.getPinyinFirstToUpperCase(o.getName()).substring(0, 1).toUpperCase();
                    if (pin.charAt(0) >= 'A' && pin.charAt(0) <= 'Z') {
                        o.setLetter(pin);
                    } else {
                        o.setLetter("#");
                    }
                }
                // The full list is copied into the adapter's list, and the loading dialog is
                // dismissed and cleared.
                friTmp.addAll(friends);
                lv_friends.notifyDataSetChanged();
                if (proDialog != null) {
                    proDialog.dismiss();
                    proDialog = null;
                }
            }

            ;
        };
        // The listener must be set before refreshView's first listFriend call, otherwise no page
        // result reaches this activity.
        platform.setPlatformActionListener(this);
    }

    @Override
    protected void refreshView() {
        tv_title.setText(getResources().getString(R.string.friend_list));
        // Resets all paging state so each refresh reloads from page 0 into empty lists.
        friends.clear();
        friTmp.clear();
        hasNext = true;
        page = -1;
        map.clear();
        showDialog();
        nextPageFriends();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // A cancel ends paging; nextPageFriends then finalizes whatever pages were already
        // collected.
        hasNext = false;
        nextPageFriends();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        parseList(res);
        // Each completed page triggers the next request, chaining the calls until hasNext is
        // false. A failed or cancelled page ends the chain and shows what was loaded.
        nextPageFriends();
    }

    @Override
    public void onError(Platform platform, int action, Throwable error) {
        error.printStackTrace();
        hasNext = false;
        nextPageFriends();
    }

    private void nextPageFriends() {
        if (hasNext) {
            page += 1;
            // Requests 30 friends per page; the outcome arrives in onComplete, onError or
            // onCancel.
            platform.listFriend(30, page, null);
        } else {
            // With no more pages, message 0 triggers the handler that assigns letters and fills
            // the list.
            handler.sendEmptyMessage(0);
        }
    }

    private void showDialog() {
        // The handler dismisses and clears this dialog when the list is finalized.
        proDialog = new ProgressDialog(this);
        proDialog.setMessage(getResources().getString(R.string.LoadingData));
        proDialog.setCanceledOnTouchOutside(false);
        proDialog.show();
    }

    @SuppressWarnings("unchecked")
    private void parseList(HashMap<String, Object> res) {
        // For a null or empty result nothing is added, and hasNext keeps its previous value.
        if (res != null && !res.isEmpty()) {
            FriendObj fri;
            if (SinaWeibo.NAME.equals(platform.getName())) {
                ArrayList<HashMap<String, Object>> users = (ArrayList<HashMap<String, Object>>) res.get("users");
                for (HashMap<String, Object> user : users) {
                    fri = new FriendObj();
                    fri.setUid(String.valueOf(user.get("id")));
                    fri.setName(String.valueOf(user.get("name")));
                    fri.setHead(String.valueOf(user.get("profile_image_url")));
                    // The first occurrence of a uid wins; a friend returned again on a later page
                    // is skipped.
                    if (!map.containsKey(fri.getUid())) {
                        map.put(fri.getUid(), fri);
                        friends.add(fri);
                    }
                }
                // Paging continues while fewer unique friends have been collected than
                // total_number and the page was not empty; e.g. total 75 needs pages 0, 1 and 2.
                hasNext = ((Integer) res.get("total_number")) > friends.size() && !users.isEmpty();
            } else if (TencentWeibo.NAME.equals(platform.getName())) {
                // For Tencent Weibo, more pages remain while hasnext is 0; an empty or missing
                // info list adds nothing but does not by itself end paging.
                hasNext = ((Integer) res.get("hasnext")) == 0;
                ArrayList<HashMap<String, Object>> infos = (ArrayList<HashMap<String, Object>>) res.get("info");
                if (infos == null || infos.isEmpty()) {

                } else {
                    for (HashMap<String, Object> info : infos) {
                        fri = new FriendObj();
                        // Tencent's "nick" goes into name for display and search, and its "name"
                        // goes into nick for the mention; "/100" is appended to the head URL.
                        fri.setUid(String.valueOf(info.get("openid")));
                        fri.setName(String.valueOf(info.get("nick")));
                        fri.setNick(String.valueOf(info.get("name")));
                        fri.setHead(String.valueOf(info.get("head") + "/100"));
                        if (!map.containsKey(fri.getUid())) {
                            map.put(fri.getUid(), fri);
                            friends.add(fri);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                localSearch();
                break;
        }
    }

    private void localSearch() {
        friTmp.clear();
        // Filtering always starts again from the full friends list; an empty query restores every
        // friend.
        String search = et_search.getText().toString();
        if (TextUtils.isEmpty(search)) {
            friTmp.addAll(friends);
        } else {
            for (FriendObj obj : friends) {
                // Matching is a case-sensitive substring test on the name; for example, "an"
                // matches "Xiaoan" but not "AN".
                if (obj.getName().contains(search)) {
                    friTmp.add(obj);
                }
            }
        }
        lv_friends.notifyDataSetChanged();
    }
}
