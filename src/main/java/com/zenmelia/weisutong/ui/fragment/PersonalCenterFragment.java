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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;
import com.zenmelia.weisutong.BaseFragment;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.WeiSuTongApplication;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.AppInfoBean;
import com.zenmelia.weisutong.obj.AppVersionVo;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.service.UpdateAppService;
import com.zenmelia.weisutong.ui.center.ApplicantActivity;
import com.zenmelia.weisutong.ui.center.CheckCertificationActivity;
import com.zenmelia.weisutong.ui.center.CommentsActivity;
import com.zenmelia.weisutong.ui.center.FagPersonalActivity;
import com.zenmelia.weisutong.ui.center.MyCarTeamActivity;
import com.zenmelia.weisutong.ui.center.MyQuoteActivity;
import com.zenmelia.weisutong.ui.center.ProgressMessageActivity;
import com.zenmelia.weisutong.ui.fagorder.FagOrderActivity;
import com.zenmelia.weisutong.ui.invoice.CargosActivity;
import com.zenmelia.weisutong.ui.invoice.HelpActivity;
import com.zenmelia.weisutong.ui.invoice.LinesActivity;
import com.zenmelia.weisutong.ui.loginandregist.LoginActivity;
import com.zenmelia.weisutong.util.DateUtil;
import com.zenmelia.weisutong.util.DbManager;
import com.zenmelia.weisutong.widget.MyDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PersonalCenterFragment extends BaseFragment implements
        View.OnClickListener {
    private ImageView iv_dot;
    private LinearLayout rl_my_center, ll_rate;
    private RelativeLayout my_carteam,my_order,my_applicant,my_quote,system_tell,versionCode,rl_lines,rl_help,rl_messge;

    public static final String TAG = "PersonalCenterFragment";
    protected TextView tv_count;
    private TextView tv_fag_phone;
    private ImageView iv_isnew;
    private AppVersionVo mAppVersionVo;
    protected TextView tv_versioncode;
    protected TextView unreadLabel;
    public PersonalCenterFragment() {
        super(R.layout.fag_personalcenter);
    }

    protected PersonalCenterFragment(int layoutResID) {
        super(layoutResID);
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
        tv_count = (TextView) findViewById(R.id.tv_count);
        iv_dot = (ImageView) findViewById(R.id.iv_dot);
        tv_fag_phone= (TextView) findViewById(R.id.tv_fag_phone);
        iv_isnew= (ImageView) findViewById(R.id.iv_isnew);
        tv_versioncode= (TextView) findViewById(R.id.tv_versioncode);

        rl_my_center = (LinearLayout) findViewById(R.id.rl_my_center);
        rl_my_center.setOnClickListener(this);

        my_carteam= (RelativeLayout) findViewById(R.id.my_carteam);
        my_carteam.setOnClickListener(this);

        my_applicant= (RelativeLayout) findViewById(R.id.my_applicant);
        my_applicant.setOnClickListener(this);

        my_order= (RelativeLayout) findViewById(R.id.my_order);
        my_order.setOnClickListener(this);

        my_quote= (RelativeLayout) findViewById(R.id.my_quote);
        my_quote.setOnClickListener(this);

        system_tell= (RelativeLayout) findViewById(R.id.system_tell);
        system_tell.setOnClickListener(this);

        versionCode= (RelativeLayout) findViewById(R.id.versionCode);
        versionCode.setOnClickListener(this);

        ll_rate = (LinearLayout) findViewById(R.id.ll_rate);
        ll_rate.setOnClickListener(this);

        rl_lines= (RelativeLayout) findViewById(R.id.rl_lines);
        rl_lines.setOnClickListener(this);

        rl_help= (RelativeLayout) findViewById(R.id.rl_help);
        rl_help.setOnClickListener(this);

        rl_messge= (RelativeLayout) findViewById(R.id.rl_messge);
        rl_messge.setOnClickListener(this);

        unreadLabel=(TextView)findViewById(R.id.unreadLabel);
    }

    @Override
    protected void refreshView() {
        tv_versioncode.setText(getVersion());
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {

            case InterfaceFinals.INF_FINDMESSAGECOUNTBYID:
                if(Integer.parseInt(res.getObject().toString())>0){
                    unreadLabel.setVisibility(View.VISIBLE);
                    unreadLabel.setText(res.getObject().toString());
                }else{
                    unreadLabel.setVisibility(View.GONE);
                }
                break;
            case InterfaceFinals.INF_FINDCONSUMERBYID:
                final UserObj user = (UserObj) res.getObject();
                if (getActivity() != null) {
                    setUserData(user);
                    if (getUserData() != null) {
                        tv_fag_phone.setText(getUserData().getMobile());
                        tv_count.setText(getUserData().getTotalCommentRate());
                        if (getUserData().getInvertCount()>0) {
                            iv_dot.setVisibility(View.VISIBLE);
                        } else {
                            iv_dot.setVisibility(View.GONE);
                        }
                    }

                }

                break;
            case InterfaceFinals.INF_UPDATEVERSIONINFO:
                mAppVersionVo = (AppVersionVo) res.getObject();
                if ("1".equals(mAppVersionVo.getIsupdate())) {
                    iv_isnew.setVisibility(View.VISIBLE);
                } else {
                    iv_isnew.setVisibility(View.GONE);
                }

                break;
            case InterfaceFinals.INF_FINDUPDATEBYV:
                final AppInfoBean bean = (AppInfoBean) res.getObject();
                try {
                    PackageInfo info = getActivity().getPackageManager()
                            .getPackageInfo(
                                    getActivity().getPackageName(), 0);
                    if (bean != null) {
                        if (info.versionCode < bean.getVersionCode()) {
                            try {
                                DbManager
                                        .deleteAll(getActivity(), AppInfoBean.class);
                                DbManager.save(getActivity(), bean);
                            } catch (DbException e1) {
                                e1.printStackTrace();
                            }
                            showUpdateAppDialog(bean, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(),
                                            UpdateAppService.class);
                                    intent.putExtra("data", bean);
                                    getActivity().startService(intent);
                                }
                            });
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
    public void onResume() {
        super.onResume();
        findConsumerById();
        findMessageCountById();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                MyDialog.showLogOutDialog(homeActivity, mHandler);
                break;
            case R.id.rl_my_center:
                startActivity(FagPersonalActivity.class);
                break;
            case R.id.ll_rate:
                startActivity(CommentsActivity.class,getUserData().getTid());
                break;
            case R.id.my_carteam:
                if (getUserData()!=null){
                    if (getUserData().getPersonAuthorized()!=null) {
                        if ("2".equals(getUserData().getPersonAuthorized().getAudioStatus())) {
                            startActivity(MyCarTeamActivity.class);
                        } else if (getUserData().getCompanyAuthorizedVo() != null) {
                            if ("2".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())) {
                                startActivity(MyCarTeamActivity.class);
                            } else {
                                MyDialog.showGoDialog(getActivity(), mHandler, "用户实名信息未认证,请先认证", 4);
                            }
                        }else  {
                            MyDialog.showGoDialog(getActivity(), mHandler, "用户实名信息未认证,请先认证", 4);
                        }

                    }else{
                        if (getUserData().getCompanyAuthorizedVo() != null) {
                            if ("2".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())) {
                                startActivity(MyCarTeamActivity.class);
                            } else {
                                MyDialog.showGoDialog(getActivity(), mHandler, "用户实名信息未认证,请先认证", 4);
                            }
                        }else{
                            MyDialog.showGoDialog(getActivity(), mHandler, "用户实名信息未认证,请先认证", 4);
                        }
                    }
                }

                break;
            case R.id.my_quote:
                startActivity(MyQuoteActivity.class);
                break;
            case R.id.my_order:
                startActivity(FagOrderActivity.class);
                break;
            case R.id.rl_messge:
                startActivity(ProgressMessageActivity.class);
                break;
            case R.id.my_applicant:
                startActivity(ApplicantActivity.class);
                break;
            case R.id.rl_lines:
                if ("0".equals(getUserData().getGoodsMark())){
                    startActivity(CargosActivity.class);
                }else{
                    startActivity(LinesActivity.class);
                }
                break;
            case R.id.rl_help:
                startActivity(HelpActivity.class);
                break;
            case R.id.system_tell:
                MyDialog.showTellDialog(homeActivity,mHandler,"021-55505678",2);
                break;
            case R.id.versionCode:
                findUpdateByV();
                break;
        }
    }

    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    setUserData(null);
                    WeiSuTongApplication.getInstance().logout(false, null);
                    homeActivity.finish();
                    startActivity(LoginActivity.class);
                    break;
                case 2:
                    Intent shipperTell = new Intent(Intent.ACTION_CALL,    Uri.parse("tel:021-55505678"));
                    startActivity(shipperTell);
                    break;
                case 3:
                    String tempUrl = mAppVersionVo.getUrl();
                    String lowerUrl = tempUrl.toLowerCase();
                    if (!lowerUrl.startsWith("https://") && !lowerUrl.startsWith("http://")) {
                        tempUrl="http://"+tempUrl;
                    }
                    Uri uri = Uri.parse(tempUrl);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                    break;
                case 4:
                    startActivity(CheckCertificationActivity.class);
                    break;
            }
        }
    };

    private void findConsumerById() {
        Type t = new TypeToken<BaseModel<UserObj>>() {
        }.getType();
        BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t,
                InterfaceFinals.INF_FINDCONSUMERBYID,false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("consumerId", getUserData().getTid());//货主用户id
        params.put("signature", OtherFinals.WEISUTONG_URLKEY);
        params.put("token", getUserData().getToken());
        task.execute(params);
    }

    private void updateVersionInfo() {
        Type t = new TypeToken<BaseModel<AppVersionVo>>() {
        }.getType();
        BaseAsyncTask<AppVersionVo> task = new BaseAsyncTask<AppVersionVo>(this,
                t, InterfaceFinals.INF_UPDATEVERSIONINFO);
        task.setDialogMsg("加载中...");
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("userDevice","1");
        datas.put("appVersion",getVersion());
        task.execute(datas);

    }
    private void findMessageCountById() {
        Type t = new TypeToken<BaseModel<String>>(){}.getType();
        BaseAsyncTask<String> task= new BaseAsyncTask<String>(this,t,InterfaceFinals.INF_FINDMESSAGECOUNTBYID,false);
        HashMap<String,String> datas=new HashMap<String,String>();
        datas.put("consumerId",getUserData().getTid());
        datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
        datas.put("token", getUserData().getToken());
        task.execute(datas);
    }
    private void findUpdateByV(){
        Type t=new TypeToken<BaseModel<AppInfoBean>>(){}.getType();
        BaseAsyncTask<AppInfoBean> task = new BaseAsyncTask<AppInfoBean>(
                this, t, InterfaceFinals.INF_FINDUPDATEBYV,false);
        HashMap<String, String> params = new HashMap<String, String>();
        task.execute(params);
    }
    public void showUpdateAppDialog(final AppInfoBean bean,final View.OnClickListener click){
        final Dialog dia=new Dialog(getActivity());
        dia.setCanceledOnTouchOutside(false);
        dia.setCancelable(false);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_version_upgrade, null);//该layout为dialog的布局
        TextView view = (TextView) v.findViewById(R.id.tvVersionUpgrade);
        TextView tvVersionNumber = (TextView) v.findViewById(R.id.tvVersionNumber);
        TextView tvVersionTime = (TextView) v.findViewById(R.id.tvVersionTime);
        TextView txMsg = (TextView) v.findViewById(R.id.txMsg);
        TextView btnVersionCancel = (TextView) v.findViewById(R.id.btnVersionCancel);
        TextView btnVersionInstall = (TextView) v.findViewById(R.id.btnVersionInstall);
        tvVersionNumber.setText(""+bean.getAppVersion());
        tvVersionTime.setText(""+DateUtil.format(bean.getCreateTime(),"yyyy-MM-dd HH:mm"));
        txMsg.setText(""+bean.getUpdateContent());
        btnVersionInstall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dia.dismiss();
                dia.cancel();
                if(click!=null)click.onClick(v);
            }
        });
        btnVersionCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dia.dismiss();
                dia.cancel();
            }
        });
        dia.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dia.show();
    }
}
