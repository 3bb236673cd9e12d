/*
 * Shipper version of the personal center screen. It reuses the parent fragment's callbacks and
 * shared views, adds a phone label, and routes shipper-only rows to their own activities. findView
 * wires every clickable row to this fragment. onSuccess fills the phone and rating from the
 * consumer lookup reply. onClick opens the matching screen, or hands any id it does not handle to
 * the parent.
 */
package com.zenmelia.weisutong.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.center.MyWaybillActivity;
import com.zenmelia.weisutong.ui.center.PersonalActivity;
import com.zenmelia.weisutong.ui.center.ProgressMessageActivity;
import com.zenmelia.weisutong.ui.fagorder.ShipperOrderActivity;
import com.zenmelia.weisutong.ui.invoice.AddressListActivity;
import com.zenmelia.weisutong.widget.MyDialog;

/**
 * 货主的个人中心：退出、评价、帮助、版本检查、未读消息数、版本升级与车主个人中心相同
 */
public class ShipperPersonalCenterFragment extends PersonalCenterFragment {
    /**
     * Shown only in the shipper layout; it is filled from the user object returned by the consumer
     * lookup.
     */
    private TextView tv_shipper_phone;

    public ShipperPersonalCenterFragment() {
        super(R.layout.shipper_personalcenrer);
    }

    @Override
    protected void findView() {
        tv_title.setText("个人中心");
        tv_right.setText("退出");
        tv_right.setOnClickListener(this);
        ll_left.setVisibility(View.GONE);
        tv_shipper_phone = (TextView) findViewById(R.id.tv_shipper_phone);
        // tv_count, tv_versioncode and unreadLabel are inherited fields, so they must be looked up
        // in this layout before any code writes to them.
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_versioncode = (TextView) findViewById(R.id.tv_versioncode);
        unreadLabel = (TextView) findViewById(R.id.unreadLabel);
        // Every id in this array must exist in the layout, because a null from findViewById would
        // make setOnClickListener throw. Rows that onClick below does not list, such as rate, help
        // and version, still reach the parent through its default branch.
        int[] rows = {R.id.ll_shipper_my_center, R.id.ll_rate, R.id.rl_shipper_manifest, R.id.rl_shipper_my_order,
                R.id.rl_address, R.id.rl_shipper_messge, R.id.rl_help, R.id.system_tell, R.id.versionCode};
        for (int id : rows) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Replies to any other request go to the parent unchanged; only the consumer lookup is
        // handled here.
        if (res.getInfCode() != InterfaceFinals.INF_FINDCONSUMERBYID) {
            super.onSuccess(res);
        } else if (getActivity() != null) {
            // Stores the fresh user first so the two labels below read that same object back
            // through getUserData().
            setUserData((UserObj) res.getObject());
            tv_shipper_phone.setText(getUserData().getMobile());
            tv_count.setText(getUserData().getTotalCommentRate());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_shipper_my_center:
                startActivity(PersonalActivity.class);
                break;
            case R.id.rl_shipper_manifest:
                startActivity(MyWaybillActivity.class);
                break;
            case R.id.rl_shipper_my_order:
                startActivity(ShipperOrderActivity.class);
                break;
            case R.id.rl_address:
                // 不传 data 即管理模式
                startActivity(AddressListActivity.class);
                break;
            case R.id.rl_shipper_messge:
                startActivity(ProgressMessageActivity.class);
                break;
            case R.id.system_tell:
                MyDialog.showTellDialog(homeActivity, mHandler, "021-55505678", 2);
                break;
            // Ids not listed here, including the rate, help and version rows and the header's
            // right button, fall through to the parent's handler.
            default:
                super.onClick(v);
                break;
        }
    }
}
