/*
 * Shows a paged, pull-to-refresh list of goods loaded from the server, filtered by origin,
 * destination and name. findView builds the views and the list the adapter shows. getData, the
 * refresh button, the pull gestures and returning screens each set the page counter and filter
 * fields, then call findGoodsList. The async reply lands in onSuccess, which merges it into that
 * shared list. onResume reloads the current user through findConsumerById and leaves EventBus,
 * while onPause joins it, so the fragment is subscribed only while it is not in front.
 */
package com.zenmelia.weisutong.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseFragment;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.WeiSuTongApplication;
import com.zenmelia.weisutong.adapter.OnCustomListener;
import com.zenmelia.weisutong.adapter.SourcingCenterAdapter;
import com.zenmelia.weisutong.domain.User;
import com.zenmelia.weisutong.eventmsg.GoBackGoods;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.CarOwnnerCallObj;
import com.zenmelia.weisutong.obj.GoodsVo;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.center.CheckCertificationActivity;
import com.zenmelia.weisutong.ui.charmsg.ChatActivity;
import com.zenmelia.weisutong.ui.invoice.FagActivity;
import com.zenmelia.weisutong.ui.invoice.HomeSearch;
import com.zenmelia.weisutong.ui.invoice.IssueInvoiceActivity;
import com.zenmelia.weisutong.ui.invoice.ShipperInvoiceActivity;
import com.zenmelia.weisutong.util.UserUtils;
import com.zenmelia.weisutong.util.VerifyUtil;
import com.zenmelia.weisutong.widget.MyDialog;
import com.zenmelia.weisutong.widget.PullToRefreshView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 货源中心界面
 **/

public class HomeFragment extends BaseFragment implements OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {


    public static final String TAG = "HomeFragment";

    private ImageView iv_issue_invoice;
    private LinearLayout ll_search;
    private TextView tv_result;
    private ArrayList<GoodsVo> list;
    private PullToRefreshView lv_pull;
    private ListView lv_list;
    private SourcingCenterAdapter adapter;
    /**
     * Request code for the search screen; an OK result copies its filters into the fields below
     * and reloads page 0.
     */
    public final int SEARCHINDEX = 3001;
    /**
     * Request code for the shipper detail screen; an OK result reloads page 0 with the current
     * filters.
     */
    public final int DELETEINDEX = 3002;

    /**
     * Zero-based page index sent as nextPage; onSuccess moves it back one when a later page comes
     * back empty, so the next footer pull asks for the same index again.
     */
    private int page = 0;
    /**
     * Despite their names, these four filters are sent as fromProvinceName, fromCityName,
     * toProvinceName and toCityName in findGoodsList.
     */
    private String startpId = "";
    private String startcId = "";
    private String endpId = "";
    private String endcId = "";
    private String name = "";
    /**
     * The two address names are never sent to the server; they only go to the search screen and
     * back so it can show the current choice.
     */
    private String startAddressName = "";
    private String endAddressName = "";


    public HomeFragment() {
        super(R.layout.fag_home);
    }

    @Override
    protected void getData() {
        // Every call to getData clears all search filters and the page, so the first load always
        // lists the first page of goods unfiltered.
        page = 0;
        startpId = "";
        startcId = "";
        endpId = "";
        endcId = "";
        name = "";
        startAddressName = "";
        endAddressName = "";
        // A closed GPS only triggers the prompt; the goods list is loaded either way.
        if (!VerifyUtil.gPSIsOPen(homeActivity)) {
            VerifyUtil.openGPS(homeActivity);
        }
        findGoodsList();
    }

    @Override
    protected void findView() {

        tv_title.setText("货源中心");
        ll_left.setVisibility(View.GONE);
        // The right title button serves as a refresh button, handled in onClick.
        tv_right.setBackgroundResource(R.drawable.reflash);
        tv_right.setOnClickListener(this);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        tv_result = (TextView) findViewById(R.id.tv_result);

        iv_issue_invoice = (ImageView) findViewById(R.id.iv_issue_invoice);
        iv_issue_invoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shipping is allowed when the personal authorization status is "2", or else when
                // the company authorization status is "2"; any other case shows a dialog whose
                // message 3 goes to mHandler and opens the certification screen. With no user data
                // the tap does nothing.
                if (getUserData() != null) {
                    if (getUserData().getPersonAuthorized() != null) {
                        if ("2".equals(getUserData().getPersonAuthorized().getAudioStatus())) {
                            Intent intent = new Intent(getActivity(), IssueInvoiceActivity.class);
                            intent.putExtra("code", "1");
                            startActivity(intent);
                        } else {
                            if (getUserData().getCompanyAuthorizedVo() != null) {
                                if ("2".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())) {
                                    Intent intent = new Intent(getActivity(), IssueInvoiceActivity.class);
                                    intent.putExtra("code", "1");
                                    startActivity(intent);
                                } else {
                                    MyDialog.showGoDialog(homeActivity, mHandler, "用户实名信息未认证,无法发货", 3);
                                }
                            } else {
                                MyDialog.showGoDialog(homeActivity, mHandler, "用户实名信息未认证,无法发货", 3);
                            }
                        }
                    } else {
                        if (getUserData().getCompanyAuthorizedVo() != null) {
                            if ("2".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())) {
                                Intent intent = new Intent(getActivity(), IssueInvoiceActivity.class);
                                intent.putExtra("code", "1");
                                startActivity(intent);
                            } else {
                                MyDialog.showGoDialog(homeActivity, mHandler, "用户实名信息未认证,无法发货", 3);
                            }
                        } else {
                            MyDialog.showGoDialog(homeActivity, mHandler, "用户实名信息未认证,无法发货", 3);
                        }
                    }


                }

            }
        });

        // The list must exist before the adapter is built from it; onSuccess then changes it in
        // place and calls notifyDataSetChanged instead of replacing it.
        list = new ArrayList<GoodsVo>();
        lv_pull = (PullToRefreshView) findViewById(R.id.lv_pull);
        lv_pull.setOnHeaderRefreshListener(this);
        lv_pull.setOnFooterRefreshListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        adapter = new SourcingCenterAdapter(getActivity(), list);
        lv_list.setAdapter(adapter);
        adapter.setOnCustomListener(new OnCustomListener() {

            @Override
            public void onCustomerListener(View v, int position) {
                switch (v.getId()) {
                    case R.id.ll_item:
                        // Users of type "2" get a call form built from the tapped goods, with
                        // origin and destination formed by joining province and city names; all
                        // other types open the shipper detail screen with the goods tid under
                        // DELETEINDEX.
                        if ("2".equals(getUserData().getType())) {
                            GoodsVo goodVo = list.get(position);
                            CarOwnnerCallObj call = new CarOwnnerCallObj();
                            call.setConsumerId(goodVo.getConsumerId());
                            call.setTid(goodVo.getTid());
                            call.setGoodsName(goodVo.getName());
                            call.setFromAddress(goodVo.getFromProvinceName()
                                    + goodVo.getFromCityName());
                            call.setReceiveAddress(goodVo.getToProvinceName()
                                    + goodVo.getToCityName());
                            startActivity(FagActivity.class, call);
                        } else {
                            startActivityForResult(
                                    ShipperInvoiceActivity.class, list.get(
                                            position).getTid(), DELETEINDEX);
                        }
                        break;
                    case R.id.iv_message:
                        // Compares the goods owner's mobile with the logged-in user name, so a
                        // user cannot open a chat with themselves.
                        if (list.get(position).getConsumerMobile().equals(WeiSuTongApplication.getInstance().getUserName())) {
                            showToast(R.string.Cant_chat_with_yourself);
                            return;
                        }
                        // Saves the owner's nick, and "1" as avatar, in the local user store
                        // before the chat opens, keyed by the mobile number that also becomes the
                        // chat userId.
                        User local_user = UserUtils.getUserInfo(list.get(position).getConsumerMobile());
                        local_user.setAvatar("1");
                        local_user.setNick(list.get(position).getConsumerName());
                        UserUtils.saveUserInfo(local_user);
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("userId", list.get(position).getConsumerMobile());
                        startActivity(intent);

                        break;
                    default:
                        break;
                }
            }
        });

    }


    @Override
    protected void refreshView() {
        // Only type "1" users see the issue button; when no user data exists the visibility is
        // left as it was.
        if (getUserData() != null) {
            if ("1".equals(getUserData().getType())) {
                iv_issue_invoice.setVisibility(View.VISIBLE);
            } else {
                iv_issue_invoice.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onResume() {

        // Leaves EventBus when the fragment comes back to the front, undoing the register in
        // onPause, then refreshes the user data.
        unRegisterEventBus();
        findConsumerById();
        super.onResume();
    }


    @Override
    public void onSuccess(BaseModel res) {
        DecimalFormat df = new DecimalFormat("#0.0");
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_FINDCONSUMERBYID:
                UserObj user = (UserObj) res.getObject();
                // The user reply can arrive after the fragment has left its activity; then the
                // data is dropped.
                if (getActivity() != null) {
                    setUserData(user);
                }
                break;
            case InterfaceFinals.INF_FINDGOODSLIST:

                ArrayList<GoodsVo> gObjs = (ArrayList<GoodsVo>) res.getObject();
                // Page 0 replaces the list, while any later page is appended to what is already
                // shown.
                if (page == 0) {
                    list.clear();
                }
                if (gObjs != null && gObjs.size() > 0) {
                    // drop goods whose whole weight has already been shipped
                    Iterator<GoodsVo> iterator = gObjs.iterator();
                    while (iterator.hasNext()) {
                        GoodsVo good = iterator.next();
                        if (good.getWeight().equals(good.getSendWeight())) {
                            iterator.remove();
                        }
                    }
                    list.addAll(gObjs);
                } else {
                    // An empty reply for page 2 sets page back to 1, so the next footer pull
                    // requests page 2 again instead of skipping to 3.
                    if (page != 0) {
                        page--;
                    }

                }

                // The empty message is shown only when page 0 ends with nothing to list, which
                // includes a first page whose goods were all removed as fully shipped.
                if (page == 0 && list.size() == 0) {
                    lv_pull.setVisibility(View.GONE);
                    tv_result.setVisibility(View.VISIBLE);
                } else {
                    lv_pull.setVisibility(View.VISIBLE);
                    tv_result.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    private void findGoodsList() {
        // The anonymous TypeToken subclass keeps the full generic type
        // BaseModel<ArrayList<GoodsVo>> so the reply can be parsed into the goods list.
        Type type = new TypeToken<BaseModel<ArrayList<GoodsVo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<GoodsVo>> taskFindGoodsList = new BaseAsyncTask<ArrayList<GoodsVo>>(
                this, type, InterfaceFinals.INF_FINDGOODSLIST);
        taskFindGoodsList.setDialogMsg("加载中...");
        HashMap<String, String> datasFindGoodsList = new HashMap<String, String>();
        // Every filter field is sent, so empty strings reach the server when no filter is set.
        datasFindGoodsList.put("nextPage", page + "");
        // Needs user data to be present, since its tid and token are read directly.
        datasFindGoodsList.put("consumerId", getUserData().getTid());
        datasFindGoodsList.put("signature", OtherFinals.WEISUTONG_URLKEY);
        datasFindGoodsList.put("token", getUserData().getToken());
        datasFindGoodsList.put("fromProvinceName", startpId);
        datasFindGoodsList.put("fromCityName", startcId);
        datasFindGoodsList.put("names", name);
        datasFindGoodsList.put("toProvinceName", endpId);
        datasFindGoodsList.put("toCityName", endcId);
        taskFindGoodsList.execute(datasFindGoodsList);
    }

    /**
     * 获取货主信息
     */
    private void findConsumerById() {
        // Same request pattern as findGoodsList, but parsed as a single UserObj and reported to
        // onSuccess under INF_FINDCONSUMERBYID.
        Type type = new TypeToken<BaseModel<UserObj>>() {
        }.getType();
        BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, type,
                InterfaceFinals.INF_FINDCONSUMERBYID, false);
        HashMap<String, String> datas = new HashMap<>();
        datas.put("consumerId", getUserData().getTid());
        datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
        datas.put("token", getUserData().getToken());
        task.execute(datas);
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The refresh indicator is closed at once, before the request finishes; the page is
        // advanced first and rolled back in onSuccess if that page is empty.
        lv_pull.onFooterRefreshComplete();
        page++;
        findGoodsList();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull reloads page 0 but keeps the current filters, unlike the refresh button,
        // which also clears them.
        lv_pull.onHeaderRefreshComplete();
        page = 0;
        findGoodsList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Clears every filter and goes back to page 0, like getData but without the GPS
                // check.
                startpId = "";
                startcId = "";
                endpId = "";
                endcId = "";
                name = "";
                startAddressName = "";
                endAddressName = "";
                page = 0;
                findGoodsList();
                break;
            case R.id.ll_search:
                // Passes the current filters to the search screen so it can show them; its answer
                // comes back under SEARCHINDEX.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("startpId", startpId);
                map.put("startcId", startcId);
                map.put("endpId", endpId);
                map.put("endcId", endcId);
                map.put("name", name);
                map.put("startAddressName", startAddressName);
                map.put("endAddressName", endAddressName);
                startActivityForResult(HomeSearch.class, map, SEARCHINDEX);
                break;
            default:
                break;
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK leaves the filters and the list as they are.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case DELETEINDEX:
                    page = 0;
                    findGoodsList();
                    break;
                case SEARCHINDEX:
                    // getStringExtra returns null for a missing extra, and that null is stored and
                    // sent as is.
                    startpId = data.getStringExtra("startpId");
                    startcId = data.getStringExtra("startcId");
                    endpId = data.getStringExtra("endpId");
                    endcId = data.getStringExtra("endcId");
                    startAddressName = data.getStringExtra("startAddressName");
                    endAddressName = data.getStringExtra("endAddressName");
                    name = data.getStringExtra("name");
                    page = 0;
                    findGoodsList();
                    break;
            }
        }
    }

    /**
     * Message 3 is what the authorization dialogs in findView send when the user chooses to go on;
     * it opens the certification screen.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 3:
                    startActivity(CheckCertificationActivity.class);
                    break;

            }
        }
    };

    @Override
    public void onPause() {
        // Registering on pause lets GoBackGoods events posted by the screens opened from here
        // reach the fragment while it is hidden.
        registerEventBus();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // A fragment destroyed without resuming after its last pause is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            unRegisterEventBus();
        }
        super.onDestroy();
    }

    /**
     * EventBus looks up methods named onEventMainThread on register, so registering depends on the
     * handler below existing.
     */
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    protected void unRegisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives GoBackGoods on the main thread while the fragment is registered; its body does
     * nothing.
     */
    public void onEventMainThread(GoBackGoods event) {
    }
}
