/*
 * Lists the fleet applications for the current user and lets the user accept or refuse each one.
 * getData requests the list, and onSuccess refills the adapter's list in place. Tapping agree or
 * refuse on a row records that row in currentIndex and sends the reply, and the confirmed reply
 * removes the row. currentIndex is the only state shared between the click, the request and its
 * reply.
 */
package com.zenmelia.weisutong.ui.center;

import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.ApplicantAdapter;
import com.zenmelia.weisutong.adapter.OnCustomListener;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.InvertLogVo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车队申请记录列表
 */
public class ApplicantActivity extends BaseInteractActivity {

    // 申请列表
    private ListView lv_list;
    /**
     * Created once in findView and handed to the adapter, so it must exist before any response
     * arrives.
     */
    private ArrayList<InvertLogVo> list;
    private ApplicantAdapter adapter;

    /**
     * Position of the row acted on, removed when the server confirms the reply. Each reply sets it
     * to its own row's current position just before it is handled.
     */
    private int currentIndex = -1;

    public ApplicantActivity() {
        super(R.layout.act_applicant);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            // 申请信息
            case InterfaceFinals.INF_FINDMYINVERTLIST:
                ArrayList<InvertLogVo> gObjs = (ArrayList<InvertLogVo>) res.getObject();
                // Clearing and refilling, rather than assigning a new list, keeps the adapter
                // bound to the instance it displays.
                list.clear();
                list.addAll(gObjs);
                adapter.notifyDataSetChanged();
                break;
            // 同意与否
            case InterfaceFinals.INF_AGGREEORNOTCARUSER:
                // Removes the row this reply's request was sent for; it is gone already when the
                // same row was answered twice.
                if (currentIndex >= 0) {
                    list.remove(currentIndex);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void getData() {
        findMyInvertList();
    }

    @Override
    protected void findView() {
        tv_title.setText("车队申请信息");

        lv_list = (ListView) findViewById(R.id.lv_list);
        list = new ArrayList<>();
        adapter = new ApplicantAdapter(this, list);
        lv_list.setAdapter(adapter);
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                // Set before the request is built, because aggreeOrNotCarUser reads the row
                // through currentIndex.
                currentIndex = position;
                switch (v.getId()) {
                    // 同意
                    case R.id.iv_agree:
                        // Sends type "1" to accept and "2" to refuse, each with the row's
                        // consumerId1.
                        aggreeOrNotCarUser("1", list.get(position).getConsumerId1());
                        break;
                    // 不同意
                    case R.id.iv_notAgree:
                        aggreeOrNotCarUser("2", list.get(position).getConsumerId1());
                        break;
                }
            }
        });
    }

    @Override
    protected void refreshView() {
    }

    /**
     * 获取申请列表
     */
    private void findMyInvertList() {
        Type t = new TypeToken<BaseModel<ArrayList<InvertLogVo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<InvertLogVo>> task = new BaseAsyncTask<ArrayList<InvertLogVo>>(
                this, t, InterfaceFinals.INF_FINDMYINVERTLIST);
        HashMap<String, String> params = new HashMap<String, String>();
        // The request names the current user by Tid and token, plus the fixed signature constant.
        params.put("consumerId", getUserData().getTid());
        params.put("signature", OtherFinals.WEISUTONG_URLKEY);
        params.put("token", getUserData().getToken());
        task.execute(params);
    }

    /**
     * @param flag 是否同意
     */
    private void aggreeOrNotCarUser(String flag, String consumerIds) {
        Type t = new TypeToken<BaseModel<Object>>() {
        }.getType();
        // Captures the row object itself, because positions shift when another reply removes an
        // earlier row. For example, with rows A, B, C, accept A then C: A's reply finds A at 0 and
        // leaves B, C; C's reply then finds C at 1, where the click-time position 2 would be out
        // of range.
        final InvertLogVo item = list.get(currentIndex);
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(
                this, t, InterfaceFinals.INF_AGGREEORNOTCARUSER) {
            @Override
            protected void onPostExecute(BaseModel<Object> result) {
                // Assigned before super.onPostExecute, so the index is current when the result is
                // passed on.
                currentIndex = list.indexOf(item);
                super.onPostExecute(result);
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("consumerId", getUserData().getTid());
        params.put("signature", OtherFinals.WEISUTONG_URLKEY);
        params.put("token", getUserData().getToken());
        params.put("type", flag);
        params.put("consumerId1", consumerIds);
        task.execute(params);
    }
}
