/*
 * Shows the weigh slips of one car on an order as a list and opens a tapped slip's image full
 * screen. getData reads the order and consumer ids from the intent's "data" map and sends one
 * request. The reply arrives in onSuccess, which appends the slips into the list that findView
 * bound to the adapter, so findView's setup must exist before that reply comes back.
 */
package com.zenmelia.weisutong.ui.fagorder;

import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.CarPoundAdapter;
import com.zenmelia.weisutong.adapter.OnCustomListener;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.CarPound;
import com.zenmelia.weisutong.ui.zoom.GalleryActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车辆磅单
 */
public class CarPoundActivity extends BaseInteractActivity {

    private ListView lv_list;
    /**
     * Backing list shared with the adapter by reference; it is filled in place so that
     * notifyDataSetChanged picks up the new rows.
     */
    private ArrayList<CarPound.Pound> list;
    private CarPoundAdapter adapter;
    private String orderId;
    private String consumerId;

    public CarPoundActivity() {
        super(R.layout.act_carpound);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_FINDORDERCARINFO:
                CarPound carPound = (CarPound) res.getObject();
                // A null slip list leaves the screen unchanged. Rows are appended and never
                // cleared, so each reply adds to the rows already shown.
                if (carPound.getPoundList() != null) {
                    list.addAll(carPound.getPoundList());
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void getData() {
        // Expects a serializable HashMap under "data"; if that extra is missing, map is null and
        // the next line throws a NullPointerException.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        orderId = map.get("orderId");
        consumerId = map.get("consumerId");
        findOrderCarInfo();
    }

    @Override
    protected void findView() {
        tv_title.setText("车辆磅单");
        lv_list = (ListView) findViewById(R.id.lv_list);
        list = new ArrayList<CarPound.Pound>();
        adapter = new CarPoundAdapter(this, list);
        lv_list.setAdapter(adapter);
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                switch (v.getId()) {
                    case R.id.iv_pound:
                        // The position indexes the same list the adapter draws from, so it picks
                        // the tapped slip's image URL.
                        startActivity(GalleryActivity.class, list.get(position).getUrl());
                        break;
                }
            }
        });
    }

    @Override
    protected void refreshView() {
    }

    private void findOrderCarInfo() {
        Type type = new TypeToken<BaseModel<CarPound>>() {
        }.getType();
        BaseAsyncTask<CarPound> task = new BaseAsyncTask<CarPound>(this, type, InterfaceFinals.INF_FINDORDERCARINFO);
        task.setDialogMsg("加载中...");
        HashMap<String, String> datas = new HashMap<String, String>();
        // consumerId carries the signed-in user's id, while the consumer id from the intent goes
        // out as consumerId2.
        datas.put("consumerId", getUserData().getTid());
        datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
        datas.put("token", getUserData().getToken());
        datas.put("orderId", orderId);
        datas.put("consumerId2", consumerId);
        task.execute(datas);
    }
}
