/*
 * Completes registration once the user picks an account type. It takes the mobile, code and
 * password passed in the starting intent and sends them with a type and the device IMEI as a
 * registration request. If registration succeeds, it logs into the chat service, updates the local
 * chat user and push alias, then reveals a guide layer with two links to the next screen. Control
 * runs from onClick to regist, then to onSuccess, onFail or onCancel, then the chat callback, then
 * the handler, and finally the guide links. The proDialog field is shared across these steps and
 * marks a request in flight.
 */
package com.zenmelia.weisutong.ui.loginandregist;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.WeiSuTongApplication;
import com.zenmelia.weisutong.WeiSuTongHXSDKHelper;
import com.zenmelia.weisutong.domain.User;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.HomeActivity;
import com.zenmelia.weisutong.ui.center.CheckCertificationActivity;
import com.zenmelia.weisutong.util.DeviceUtil;
import com.zenmelia.weisutong.util.UserUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SelectAccountTypeActivity extends BaseInteractActivity implements View.OnClickListener {

    private ImageView iv_shipper;
    private ImageView iv_fag;
    /**
     * The dialog doubles as an in-flight flag: it is non-null while registration or chat login is
     * pending, and it is reset to null on every dismissal path, so taps on the type images are
     * ignored until it clears.
     */
    private ProgressDialog proDialog;
    private TextView tv_guidetg, tv_guiderz;
    private FrameLayout fl_guide;

    private LinearLayout ll_selecttype;

    public SelectAccountTypeActivity() {
        super(R.layout.act_select_account_type);
    }

    /**
     * Filled from the intent in getData and sent unchanged with every registration attempt.
     */
    private String mobile, code, password;

    @Override
    public void onSuccess(BaseModel res) {
        // Only the registration response is handled; other interface codes reach default and are
        // ignored.
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_REGIST:
                UserObj user = (UserObj) res.getObject();
                // The parsed user is stored first because the chat login and every later step read
                // mobile, type and tid back through getUserData.
                setUserData(user);
                // Logs into the chat service with the registered mobile number as the username and
                // a fixed password string, which is saved on the application object once login
                // succeeds.
                EMChatManager.getInstance().login(getUserData().getMobile(), "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {// 回调
                    @Override
                    public void onSuccess() {
                        if (proDialog != null) {
                            proDialog.dismiss();
                            proDialog = null;
                        }
                        WeiSuTongApplication.getInstance().setUserName(getUserData().getMobile());
                        WeiSuTongApplication.getInstance().setPassword("CHAT_PASSWORD_PLACEHOLDER");

                        // The account type string from the registration response is written into
                        // the local chat user's avatar field and saved.
                        User local_user = UserUtils.getUserInfo(getUserData().getMobile());
                        local_user.setAvatar(getUserData().getType());
                        UserUtils.saveUserInfo(local_user);

                        // Push is resumed if it was stopped, then the alias is set to the user's
                        // tid so pushes can reach this account.
                        if (JPushInterface.isPushStopped(getApplicationContext())) {
                            JPushInterface.resumePush(getApplicationContext());
                        }
                        JPushInterface.setAlias(SelectAccountTypeActivity.this, getUserData().getTid(), null);
                        // If loading groups throws, the chat session is logged out and a failure
                        // toast is shown on the UI thread. The return then skips the nick update
                        // and the guide, leaving the user on type selection.
                        try {
                            // 每次登陆重新加载所有的群
                            EMGroupManager.getInstance().loadAllGroups();
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    WeiSuTongHXSDKHelper.getInstance().logout(true, null);
                                    showToast(getString(R.string.login_failure_failed));
                                }
                            });
                            return;
                        }
                        EMChatManager.getInstance()
                                .updateCurrentUserNick(WeiSuTongApplication.currentUserNick.trim());
                        // Message 1 asks the handler to show the guide; UI work from this callback
                        // goes through the handler or runOnUiThread instead of touching views
                        // directly.
                        Message message = Message.obtain();
                        message.what = 1;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, final String message) {
                        // Registration itself has already succeeded here; on chat login failure
                        // only the dialog is closed and a toast shown.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (proDialog != null) {
                                    proDialog.dismiss();
                                    proDialog = null;
                                }
                                showToast(getString(R.string.Login_failed));
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Acts only on what == 1, which is sent after a fully successful login, by revealing the guide
     * layer with its two next-step links.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    fl_guide.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void getData() {
        // Adds this screen to the shared registActs list so the guide links can finish it together
        // with the other registration screens.
        WeiSuTongApplication.registActs.add(this);
        // Precondition: the intent must carry a HashMap under "data", otherwise map is null and
        // the next line throws; absent keys just give null parameters.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        mobile = map.get("mobile");
        code = map.get("code");
        password = map.get("password");
    }

    @Override
    protected void findView() {
        tv_title.setText("选择账号类型");
        iv_shipper = (ImageView) findViewById(R.id.iv_shipper);
        iv_shipper.setOnClickListener(this);
        iv_fag = (ImageView) findViewById(R.id.iv_fag);
        iv_fag.setOnClickListener(this);
        tv_guidetg = (TextView) findViewById(R.id.tv_guidetg);
        tv_guiderz = (TextView) findViewById(R.id.tv_guiderz);
        fl_guide = (FrameLayout) findViewById(R.id.fl_guide);
        ll_selecttype = (LinearLayout) findViewById(R.id.ll_selecttype);
        // The two guide texts can only be reached once fl_guide is made visible after login.
        tv_guidetg.setOnClickListener(this);
        tv_guiderz.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {

    }

    private void regist(String type) {
        // The TypeToken keeps the generic type so the response parses into BaseModel<UserObj>,
        // which onSuccess casts back to UserObj.
        Type t = new TypeToken<BaseModel<UserObj>>() {
        }.getType();
        // The result comes back through this activity's onSuccess, onFail or onCancel, tagged with
        // INF_REGIST.
        BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t, InterfaceFinals.INF_REGIST, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("type", type);
        params.put("imei", DeviceUtil.getIMEI(this));
        task.execute(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_shipper:
                // The null check drops repeat taps while a request is pending; the dismiss
                // listener resets the field so any later dismissal allows another try.
                if (proDialog == null) {
                    proDialog = new ProgressDialog(this);
                    proDialog.setMessage("正在注册...");
                    proDialog.setCanceledOnTouchOutside(false);
                    proDialog.show();
                    proDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            proDialog = null;
                        }
                    });
                    // This image sends type "1" and iv_fag below sends "2"; otherwise the two
                    // branches are identical.
                    regist("1");
                }
                break;
            case R.id.iv_fag:
                if (proDialog == null) {
                    proDialog = new ProgressDialog(this);
                    proDialog.setMessage("正在注册...");
                    proDialog.setCanceledOnTouchOutside(false);
                    proDialog.show();
                    proDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            proDialog = null;
                        }
                    });
                    regist("2");
                }
                break;
            case R.id.tv_guiderz:
                // Opens the certification check, then finishes every screen in registActs, this
                // one included, so back does not lead into registration.
                startActivity(CheckCertificationActivity.class, 1);
                for (int i = 0; i < WeiSuTongApplication.registActs.size(); i++) {
                    WeiSuTongApplication.registActs.get(i).finish();
                }
                break;
            case R.id.tv_guidetg:
                // Same teardown as above, but continuing to the home screen.
                startActivity(HomeActivity.class);
                for (int i = 0; i < WeiSuTongApplication.registActs.size(); i++) {
                    WeiSuTongApplication.registActs.get(i).finish();
                }
                break;
        }
    }

    @Override
    public void onFail(BaseModel res) {
        // Closing the dialog clears the in-flight flag so the user can pick a type again before
        // the base failure handling runs.
        if (proDialog != null) {
            proDialog.dismiss();
            proDialog = null;
        }
        super.onFail(res);
    }

    @Override
    public void onCancel(BaseModel res) {
        // Same cleanup as onFail, followed by the base cancel handling.
        if (proDialog != null) {
            proDialog.dismiss();
            proDialog = null;
        }
        super.onCancel(res);
    }

}
