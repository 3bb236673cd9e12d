/*
 * Shows one order car's status on two tabs: the loading and receiving weights with their slip
 * images, and its GPS track as a list. getData reads the order and consumer ids from the intent
 * and requests the weight record. onSuccess dispatches on the interface code, filling the weight
 * views through initWeight or binding a fresh GpsAdapter for the track. Tapping the second tab
 * fetches the track again each time, and tapping a slip image opens it full screen once the record
 * has loaded.
 */
package com.zenmelia.weisutong.ui.fagorder;

import com.zenmelia.weisutong.finals.InterfaceFinals;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.GpsAdapter;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.GpsInfoVo;
import com.zenmelia.weisutong.obj.OrderCarsVo;
import com.zenmelia.weisutong.ui.zoom.GalleryActivity;
import com.zenmelia.weisutong.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车辆状况
 */
public class CarStateActivity extends BaseInteractActivity implements View.OnClickListener {

    /**
     * Null until the weight record arrives; onClick checks it before reading the icon names.
     */
    private OrderCarsVo mOrderCarsVo;
    private String orderId;
    private String consumerId;

    private RelativeLayout rl_topbar1, rl_topbar2;

    private LinearLayout ll_weight;
    private TextView tv_kg;
    private TextView tv_remark;
    private TextView tv_date;
    private ImageView iv_icon;
    private TextView tv_outkg;
    private TextView tv_outremark;
    private TextView tv_outdate;
    private ImageView iv_outicon;

    private ListView lv_list;
    private GpsAdapter gAdapter;
    /**
     * Replaced, not filled, by each GPS reply, so the empty list made in findView only stands
     * until the first reply.
     */
    private ArrayList<GpsInfoVo> list;

    public CarStateActivity() {
        super(R.layout.act_carstate);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_FINDORDERCARINFO:
                // The weigh-slip screen uses the same interface code, but the TypeToken given in
                // findOrderCarInfo makes this reply an OrderCarsVo.
                mOrderCarsVo = (OrderCarsVo) res.getObject();
                initWeight();
                break;
            case InterfaceFinals.INF_FINDORDERCARGPSINFO:
                list = (ArrayList<GpsInfoVo>) res.getObject();
                // Each reply gets a new adapter, so repeated tab taps show only the latest track
                // instead of appending to the old one.
                gAdapter = new GpsAdapter(this, list);
                lv_list.setAdapter(gAdapter);
                break;
        }
    }

    @Override
    protected void getData() {
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        orderId = map.get("orderId");
        consumerId = map.get("consumerId");
        findOrderCarInfo();
    }

    @Override
    protected void findView() {
        tv_title.setText("车辆状况");
        rl_topbar1 = (RelativeLayout) findViewById(R.id.rl_topbar1);
        rl_topbar1.setOnClickListener(this);
        // Marks the weights tab as selected before any tap; which panel is visible first is left
        // to the layout.
        rl_topbar1.setSelected(true);
        rl_topbar2 = (RelativeLayout) findViewById(R.id.rl_topbar2);
        rl_topbar2.setOnClickListener(this);

        ll_weight = (LinearLayout) findViewById(R.id.ll_weight);
        tv_kg = (TextView) findViewById(R.id.tv_kg);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_date = (TextView) findViewById(R.id.tv_date);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        iv_icon.setOnClickListener(this);
        tv_outkg = (TextView) findViewById(R.id.tv_outkg);
        tv_outremark = (TextView) findViewById(R.id.tv_outremark);
        tv_outdate = (TextView) findViewById(R.id.tv_outdate);
        iv_outicon = (ImageView) findViewById(R.id.iv_outicon);
        iv_outicon.setOnClickListener(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        list = new ArrayList<GpsInfoVo>();
    }

    @Override
    protected void refreshView() {

    }

    private void initWeight() {
        // Each half is filled only when its weight string is non-empty, so an empty receiving
        // weight leaves that half at the layout's defaults.
        if (!TextUtils.isEmpty(mOrderCarsVo.getOnWeight())) {
            tv_kg.setText("出货  " + mOrderCarsVo.getOnWeight() + "吨");
            tv_remark.setText(mOrderCarsVo.getOnRemark());
            // createTime is parsed with Long.valueOf and formatted with the YYYYMMDDHHMM pattern
            // constant; a null or non-numeric value throws NumberFormatException. Both halves show
            // this same timestamp.
            tv_date.setText(CommonUtils.getStrDate(Long.valueOf(mOrderCarsVo.getCreateTime()), CommonUtils.YYYYMMDDHHMM));
            // The image is fetched asynchronously from HOST plus "/pics/" plus the stored icon
            // name, while the full-screen view is handed the bare icon name.
            ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/pics/" + mOrderCarsVo.getOnPoundIcon(), iv_icon);
        }
        if (!TextUtils.isEmpty(mOrderCarsVo.getOutWeight())) {
            tv_outkg.setText("收货  " + mOrderCarsVo.getOutWeight() + "吨");
            tv_outremark.setText(mOrderCarsVo.getOutRemark());
            tv_outdate.setText(CommonUtils.getStrDate(Long.valueOf(mOrderCarsVo.getCreateTime()), CommonUtils.YYYYMMDDHHMM));
            ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/pics/" + mOrderCarsVo.getOutPoundIcon(), iv_outicon);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_topbar1:
                rl_topbar1.setSelected(true);
                rl_topbar2.setSelected(false);
                ll_weight.setVisibility(View.VISIBLE);
                lv_list.setVisibility(View.GONE);
                break;
            case R.id.rl_topbar2:
                rl_topbar2.setSelected(true);
                rl_topbar1.setSelected(false);
                // Switching tabs only flips selection and visibility, but this tab also sends a
                // new track request on every tap.
                lv_list.setVisibility(View.VISIBLE);
                ll_weight.setVisibility(View.GONE);
                findOrderCarGPSInfo();
                break;
            case R.id.iv_icon:
                // Same emptiness test as initWeight, so the full-screen view opens only for a half
                // that was filled; nothing opens before the weights have loaded.
                if (mOrderCarsVo != null && !TextUtils.isEmpty(mOrderCarsVo.getOnWeight())) {
                    startActivity(GalleryActivity.class, mOrderCarsVo.getOnPoundIcon());
                }
                break;
            case R.id.iv_outicon:
                if (mOrderCarsVo != null && !TextUtils.isEmpty(mOrderCarsVo.getOutWeight())) {
                    startActivity(GalleryActivity.class, mOrderCarsVo.getOutPoundIcon());
                }
                break;
        }
    }

    /**
     * The TypeToken anonymous subclass keeps the generic BaseModel<OrderCarsVo> type at runtime so
     * the task receives the full generic type. The same five parameters go out for the track
     * request below.
     */
    private void findOrderCarInfo() {
        Type type = new TypeToken<BaseModel<OrderCarsVo>>() {
        }.getType();
        BaseAsyncTask<OrderCarsVo> task = new BaseAsyncTask<OrderCarsVo>(this, type, InterfaceFinals.INF_FINDORDERCARINFO);
        task.setDialogMsg("加载中...");
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("consumerId", getUserData().getTid());
        datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
        datas.put("token", getUserData().getToken());
        datas.put("orderId", orderId);
        datas.put("consumerId2", consumerId);
        task.execute(datas);
    }

    /**
     * Differs from the weight request only in its interface code and in expecting a list, which
     * onSuccess casts to ArrayList<GpsInfoVo>.
     */
    private void findOrderCarGPSInfo() {
        Type type = new TypeToken<BaseModel<ArrayList<GpsInfoVo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<GpsInfoVo>> task = new BaseAsyncTask<ArrayList<GpsInfoVo>>(this, type, InterfaceFinals.INF_FINDORDERCARGPSINFO);
        task.setDialogMsg("加载中...");
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("consumerId", getUserData().getTid());
        datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
        datas.put("token", getUserData().getToken());
        datas.put("orderId", orderId);
        datas.put("consumerId2", consumerId);
        task.execute(datas);
    }
}
