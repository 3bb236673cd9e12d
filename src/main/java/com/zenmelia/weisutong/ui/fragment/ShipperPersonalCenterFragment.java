package com.zenmelia.weisutong.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;
import com.zenmelia.weisutong.BaseFragment;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.WeiSuTongApplication;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.AppInfoBean;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.service.UpdateAppService;
import com.zenmelia.weisutong.ui.center.CommentsActivity;
import com.zenmelia.weisutong.ui.center.MyWaybillActivity;
import com.zenmelia.weisutong.ui.center.PersonalActivity;
import com.zenmelia.weisutong.ui.center.ProgressMessageActivity;
import com.zenmelia.weisutong.ui.fagorder.ShipperOrderActivity;
import com.zenmelia.weisutong.ui.invoice.AddressListActivity;
import com.zenmelia.weisutong.ui.invoice.HelpActivity;
import com.zenmelia.weisutong.ui.loginandregist.LoginActivity;
import com.zenmelia.weisutong.util.DateUtil;
import com.zenmelia.weisutong.util.DbManager;
import com.zenmelia.weisutong.widget.MyDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 货主的个人中心
 */
public class ShipperPersonalCenterFragment extends BaseFragment implements
        View.OnClickListener {
    private LinearLayout ll_shipper_my_center, ll_rate;
    private RelativeLayout rl_shipper_manifest, rl_shipper_my_order, rl_address, rl_shipper_messge, rl_help, system_tell, versionCode;
    private TextView tv_shipper_phone, tv_count, tv_versioncode, unreadLabel;

    public ShipperPersonalCenterFragment() {
        super(R.layout.shipper_personalcenrer);
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void findView() {
        tv_title.setText("个人中心");
        tv_right.setText("退出");
        tv_right.setOnClickListener(this);
        ll_left.setVisibility(View.GONE);
        tv_shipper_phone = (TextView) findViewById(R.id.tv_shipper_phone);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_versioncode = (TextView) findViewById(R.id.tv_versioncode);
        unreadLabel = (TextView) findViewById(R.id.unreadLabel);

        ll_shipper_my_center = (LinearLayout) findViewById(R.id.ll_shipper_my_center);
        ll_shipper_my_center.setOnClickListener(this);
        ll_rate = (LinearLayout) findViewById(R.id.ll_rate);
        ll_rate.setOnClickListener(this);
        rl_shipper_manifest = (RelativeLayout) findViewById(R.id.rl_shipper_manifest);
        rl_shipper_manifest.setOnClickListener(this);
        rl_shipper_my_order = (RelativeLayout) findViewById(R.id.rl_shipper_my_order);
        rl_shipper_my_order.setOnClickListener(this);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_address.setOnClickListener(this);
        rl_shipper_messge = (RelativeLayout) findViewById(R.id.rl_shipper_messge);
        rl_shipper_messge.setOnClickListener(this);
        rl_help = (RelativeLayout) findViewById(R.id.rl_help);
        rl_help.setOnClickListener(this);
        system_tell = (RelativeLayout) findViewById(R.id.system_tell);
        system_tell.setOnClickListener(this);
        versionCode = (RelativeLayout) findViewById(R.id.versionCode);
        versionCode.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        tv_versioncode.setText(getVersion());
    }

    @Override
    public void onResume() {
        super.onResume();
        findConsumerById();
        findMessageCountById();
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 68:
                if (Integer.parseInt(res.getObject().toString()) > 0) {
                    unreadLabel.setVisibility(View.VISIBLE);
                    unreadLabel.setText(res.getObject().toString());
                } else {
                    unreadLabel.setVisibility(View.GONE);
                }
                break;
            case 10:
                if (getActivity() != null) {
                    setUserData((UserObj) res.getObject());
                    tv_shipper_phone.setText(getUserData().getMobile());
                    tv_count.setText(getUserData().getTotalCommentRate());
                }
                break;
            case 70:
                final AppInfoBean bean = (AppInfoBean) res.getObject();
                try {
                    PackageInfo info = getActivity().getPackageManager()
                            .getPackageInfo(getActivity().getPackageName(), 0);
                    if (bean != null) {
                        if (info.versionCode < bean.getVersionCode()) {
                            try {
                                DbManager.deleteAll(getActivity(), AppInfoBean.class);
                                DbManager.save(getActivity(), bean);
                            } catch (DbException e1) {
                                e1.printStackTrace();
                            }
                            showUpdateAppDialog(bean);
                        } else {
                            showToast("当前已是最新版本");
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                MyDialog.showLogOutDialog(homeActivity, mHandler);
                break;
            case R.id.ll_shipper_my_center:
                startActivity(PersonalActivity.class);
                break;
            case R.id.ll_rate:
                startActivity(CommentsActivity.class, getUserData().getTid());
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
            case R.id.rl_help:
                startActivity(HelpActivity.class);
                break;
            case R.id.system_tell:
                MyDialog.showTellDialog(homeActivity, mHandler, "021-55505678", 2);
                break;
            case R.id.versionCode:
                findUpdateByV();
                break;
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setUserData(null);
                    WeiSuTongApplication.getInstance().logout(false, null);
                    homeActivity.finish();
                    startActivity(LoginActivity.class);
                    break;
                case 2:
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:021-55505678")));
                    break;
            }
        }
    };

    private void findConsumerById() {
        Type t = new TypeToken<BaseModel<UserObj>>() {
        }.getType();
        BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t, 10, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("consumerId", getUserData().getTid());
        params.put("signature", OtherFinals.WEISUTONG_URLKEY);
        params.put("token", getUserData().getToken());
        task.execute(params);
    }

    private void findMessageCountById() {
        Type t = new TypeToken<BaseModel<String>>() {
        }.getType();
        BaseAsyncTask<String> task = new BaseAsyncTask<String>(this, t, 68, false);
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("consumerId", getUserData().getTid());
        datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
        datas.put("token", getUserData().getToken());
        task.execute(datas);
    }

    private void findUpdateByV() {
        Type t = new TypeToken<BaseModel<AppInfoBean>>() {
        }.getType();
        BaseAsyncTask<AppInfoBean> task = new BaseAsyncTask<AppInfoBean>(this, t, 70, false);
        task.execute(new HashMap<String, String>());
    }

    /** 与车主个人中心相同的升级提示，安装时启动下载服务 */
    private void showUpdateAppDialog(final AppInfoBean bean) {
        final Dialog dia = new Dialog(getActivity());
        dia.setCanceledOnTouchOutside(false);
        dia.setCancelable(false);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_version_upgrade, null);
        ((TextView) v.findViewById(R.id.tvVersionNumber)).setText("" + bean.getAppVersion());
        ((TextView) v.findViewById(R.id.tvVersionTime)).setText("" + DateUtil.format(bean.getCreateTime(), "yyyy-MM-dd HH:mm"));
        ((TextView) v.findViewById(R.id.txMsg)).setText("" + bean.getUpdateContent());
        v.findViewById(R.id.btnVersionInstall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                Intent intent = new Intent(getActivity(), UpdateAppService.class);
                intent.putExtra("data", bean);
                getActivity().startService(intent);
            }
        });
        v.findViewById(R.id.btnVersionCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        dia.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dia.show();
    }
}
