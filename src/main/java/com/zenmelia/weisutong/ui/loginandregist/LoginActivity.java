/*
 * Signs a user in. checkAll validates the form, login sends the mobile, password and device id,
 * and the reply arrives in onSuccess. A successful reply stores the user, logs in to the chat
 * service, resumes push and sets its alias, reloads chat groups and updates the nickname, then
 * opens HomeActivity and closes this screen. The progress dialog doubles as an in-flight flag: it
 * is created before the request and cleared by dismissDialog on failure, cancel or chat error,
 * which allows another attempt.
 */
package com.zenmelia.weisutong.ui.loginandregist;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.zenmelia.weisutong.util.DeviceUtil;
import com.zenmelia.weisutong.util.UserUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * @类名: LoginActivity
 * @描述: 登录Activity，登录成功后同注册一样登录聊天和推送，再进入首页
 */
public class LoginActivity extends BaseInteractActivity implements View.OnClickListener {

    private EditText et_login_username, et_login_password;
    private TextView tv_login, main_forget, main_regist;
    /**
     * Non-null while a login attempt is running; onClick will not start a second request until
     * dismissDialog sets it back to null.
     */
    private ProgressDialog proDialog;

    public LoginActivity() {
        super(R.layout.act_login);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_LOGIN:
                // The user must be stored before the chat login, because every callback below
                // reads mobile, type and tid back through getUserData().
                setUserData((UserObj) res.getObject());
                // The chat account is keyed by the mobile number and uses a fixed password string,
                // not the password the user typed.
                EMChatManager.getInstance().login(getUserData().getMobile(), "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // The chat name and password are recorded on the application object only
                        // after the chat login has succeeded.
                        WeiSuTongApplication.getInstance().setUserName(getUserData().getMobile());
                        WeiSuTongApplication.getInstance().setPassword("CHAT_PASSWORD_PLACEHOLDER");

                        // getUserInfo never returns null, so the cached contact can be changed and
                        // saved back; the account type is written into its avatar field.
                        User local_user = UserUtils.getUserInfo(getUserData().getMobile());
                        local_user.setAvatar(getUserData().getType());
                        UserUtils.saveUserInfo(local_user);

                        // If push is currently stopped it is resumed before the alias is set, so
                        // pushes aimed at this user's tid can reach the device.
                        if (JPushInterface.isPushStopped(getApplicationContext())) {
                            JPushInterface.resumePush(getApplicationContext());
                        }
                        JPushInterface.setAlias(LoginActivity.this, getUserData().getTid(), null);
                        try {
                            // 每次登陆重新加载所有的群
                            EMGroupManager.getInstance().loadAllGroups();
                        } catch (Exception e) {
                            // On failure the chat session is logged out and the method returns, so
                            // the user stays on this screen and HomeActivity is not opened.
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    dismissDialog();
                                    WeiSuTongHXSDKHelper.getInstance().logout(true, null);
                                    showToast(getString(R.string.login_failure_failed));
                                }
                            });
                            return;
                        }
                        EMChatManager.getInstance()
                                .updateCurrentUserNick(WeiSuTongApplication.currentUserNick.trim());
                        // Dialog and activity changes from inside the callback are posted with
                        // runOnUiThread; finish() removes the login screen so back does not return
                        // to it.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dismissDialog();
                                startActivity(HomeActivity.class);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failed chat login clears the dialog so the user can try again, and
                        // shows a failure toast.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                dismissDialog();
                                showToast(getString(R.string.Login_failed));
                            }
                        });
                    }
                });
                break;
        }
    }

    @Override
    protected void getData() {
    }

    @Override
    protected void findView() {
        tv_title.setText("登录");
        ll_left.setVisibility(View.GONE);
        et_login_username = (EditText) findViewById(R.id.et_login_username);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        main_forget = (TextView) findViewById(R.id.main_forget);
        main_forget.setOnClickListener(this);
        main_regist = (TextView) findViewById(R.id.main_regist);
        main_regist.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                hideKeyboard(v);
                // 对话框不为空说明正在登录
                if (checkAll() && proDialog == null) {
                    proDialog = new ProgressDialog(this);
                    proDialog.setMessage("正在登录...");
                    // Touching outside cannot close the dialog, so proDialog stays set until a
                    // result clears it.
                    proDialog.setCanceledOnTouchOutside(false);
                    proDialog.show();
                    login();
                }
                break;
            case R.id.main_forget:
                startActivity(ForgetPasswordActivity.class);
                break;
            case R.id.main_regist:
                startActivity(RegistActivity.class);
                break;
        }
    }

    /**
     * Stops at the first problem and shows one toast. The phone must be exactly 11 characters, so
     * a 10- or 12-character entry is rejected. Only emptiness is checked for the password.
     */
    private boolean checkAll() {
        if (TextUtils.isEmpty(et_login_username.getText().toString())) {
            showToast("请输入手机号");
            return false;
        }
        if (et_login_username.getText().toString().length() != 11) {
            showToast("请输入11位手机号");
            return false;
        }
        if (TextUtils.isEmpty(et_login_password.getText().toString())) {
            showToast("请输入密码");
            return false;
        }
        return true;
    }

    private void login() {
        // The TypeToken carries the full generic type BaseModel<UserObj>, so the reply's object
        // can be parsed as the UserObj that onSuccess casts.
        Type t = new TypeToken<BaseModel<UserObj>>() {
        }.getType();
        BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t, InterfaceFinals.INF_LOGIN, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", et_login_username.getText().toString());
        params.put("password", et_login_password.getText().toString());
        // DeviceUtil.getIMEI never returns null, so the map always holds a string for imei.
        params.put("imei", DeviceUtil.getIMEI(this));
        task.execute(params);
    }

    /**
     * Can be called more than once; later calls find null and do nothing.
     */
    private void dismissDialog() {
        if (proDialog != null) {
            proDialog.dismiss();
            proDialog = null;
        }
    }

    @Override
    public void onFail(BaseModel res) {
        // Clearing the dialog on failure and on cancel lets the next tap on the login button start
        // a new request.
        dismissDialog();
        super.onFail(res);
    }

    @Override
    public void onCancel(BaseModel res) {
        dismissDialog();
        super.onCancel(res);
    }
}
