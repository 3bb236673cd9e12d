/*
 * Resets a forgotten password from a phone number and an SMS code. Tapping get-code checks only
 * the number, requests a code, and on success starts a MyCount countdown on tv_getcode. The change
 * button responds only while all four fields are non-empty, which the shared TextWatcher tracks.
 * Tapping it runs full validation before the reset request, and a successful reset shows the
 * server message and closes. The static iscount flag gates new code requests and is cleared in
 * onDestroy.
 */
package com.zenmelia.weisutong.ui.loginandregist;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.util.VerifyUtil;
import com.zenmelia.weisutong.widget.MyCount;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * @类名: ForgetPasswordActivity
 * @描述: 忘记密码Activity
 */
public class ForgetPasswordActivity extends BaseInteractActivity implements View.OnClickListener {

    private EditText et_forPwd_username, et_forPwd_identifying_code, et_forPwd_password, et_forPwd_repassword;
    private TextView tv_getcode, tv_forPwd_chang_password, tv_forPwd_direct_login;
    private MyCount mCount;
    /**
     * Static, so the flag is shared by all instances and outlives one screen; onDestroy clears it.
     */
    public static boolean iscount = false;

    public ForgetPasswordActivity() {
        super(R.layout.act_forget_password);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_GETREGISTCODE:
                // The countdown was created in onClick before the request, so it starts only once
                // the server confirms the code was sent.
                mCount.start();
                break;
            case InterfaceFinals.INF_RESETNEWPWDBYCODE:
                showToast(res.getMessage());
                finish();
                break;
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
        tv_title.setText("忘记密码");
        et_forPwd_username = (EditText) findViewById(R.id.et_forPwd_username);
        et_forPwd_username.addTextChangedListener(tw);
        et_forPwd_identifying_code = (EditText) findViewById(R.id.et_forPwd_identifying_code);
        et_forPwd_identifying_code.addTextChangedListener(tw);
        et_forPwd_password = (EditText) findViewById(R.id.et_forPwd_password);
        et_forPwd_password.addTextChangedListener(tw);
        et_forPwd_repassword = (EditText) findViewById(R.id.et_forPwd_repassword);
        et_forPwd_repassword.addTextChangedListener(tw);
        tv_forPwd_chang_password = (TextView) findViewById(R.id.tv_forPwd_chang_password);
        tv_forPwd_direct_login = (TextView) findViewById(R.id.tv_forPwd_direct_login);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(this);
        // The change button starts with no listener and selected set, which stays until isClick
        // sees all four fields filled.
        tv_forPwd_chang_password.setOnClickListener(null);
        tv_forPwd_chang_password.setSelected(true);
        tv_forPwd_direct_login.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                // checkAll(false) validates only the phone number, since a code request needs
                // nothing else.
                if (checkAll(false)) {
                    if (!iscount) {
                        // Runs 90000 ms with a tick every 1000 ms, that is 90 one-second ticks
                        // shown on tv_getcode.
                        mCount = new MyCount(90000, 1000);
                        mCount.setTextView(tv_getcode, this, 2);
                        getRegistCode();
                    }
                }
                break;
            case R.id.tv_forPwd_chang_password:
                // Full validation runs here even though isClick already required non-empty fields,
                // because isClick checks no format or match.
                if (checkAll(true)) {
                    resetNewPwdByCode();
                }
                break;
            case R.id.tv_forPwd_direct_login:
                finish();
                break;
        }
    }

    /**
     * Stops at the first failed check after showing one toast for it; for example a 7-digit number
     * fails the length check before any other field is looked at.
     */
    private boolean checkAll(boolean flag) {
        if (TextUtils.isEmpty(et_forPwd_username.getText().toString())) {
            showToast("请输入手机号");
            return false;
        } else {
            if (et_forPwd_username.getText().toString().length() != 11) {
                showToast("请输入11位手机号");
                return false;
            }
        }
        // Only the reset path checks the code, the password format of both entries, and that the
        // two entries are equal.
        if (flag) {
            if (TextUtils.isEmpty(et_forPwd_identifying_code.getText().toString())) {
                showToast("请输入短信验证码");
                return false;
            }
            if (!VerifyUtil.isPassword(et_forPwd_password.getText().toString())) {
                showToast("请输入6-20位英文或数字的密码");
                return false;
            }
            if (TextUtils.isEmpty(et_forPwd_repassword.getText().toString())) {
                showToast("请再次输入密码");
                return false;
            }
            if (!VerifyUtil.isPassword(et_forPwd_repassword.getText().toString())) {
                showToast("请输入6-20位英文或数字的密码");
                return false;
            }
            if (!et_forPwd_password.getText().toString().equals(et_forPwd_repassword.getText().toString())) {
                showToast("2次密码输入不一致");
                return false;
            }
        }
        return true;
    }

    private void resetNewPwdByCode() {
        Type t = new TypeToken<BaseModel<Object>>() {
        }.getType();
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, InterfaceFinals.INF_RESETNEWPWDBYCODE);
        HashMap<String, String> params = new HashMap<String, String>();
        // Sends the raw field text; checkAll(true) has already checked it before this call.
        params.put("mobile", et_forPwd_username.getText().toString());
        params.put("newPwd", et_forPwd_password.getText().toString());
        params.put("code", et_forPwd_identifying_code.getText().toString());
        task.execute(params);
    }

    private void getRegistCode() {
        Type t = new TypeToken<BaseModel<Object>>() {
        }.getType();
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, InterfaceFinals.INF_GETREGISTCODE);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", et_forPwd_username.getText().toString());
        params.put("type", "2");
        task.execute(params);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks after the screen is gone, and clearing the static flag lets the
        // next instance request a code.
        if (mCount != null) {
            iscount = false;
            mCount.cancel();
            mCount = null;
        }
        super.onDestroy();
    }

    /**
     * A single watcher is attached to all four fields, so any edit re-evaluates the button.
     */
    TextWatcher tw = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            isClick();
        }
    };

    /**
     * Checks only non-emptiness and switches the change button between clickable and
     * selected-inactive.
     */
    private void isClick() {
        if (et_forPwd_username.getText().toString().length() > 0 && et_forPwd_identifying_code.getText().toString().length() > 0
                && et_forPwd_password.getText().toString().length() > 0 && et_forPwd_repassword.getText().toString().length() > 0) {
            tv_forPwd_chang_password.setOnClickListener(this);
            tv_forPwd_chang_password.setSelected(false);
        } else {
            tv_forPwd_chang_password.setOnClickListener(null);
            tv_forPwd_chang_password.setSelected(true);
        }

    }
}
