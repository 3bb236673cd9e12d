/*
 * Registration form for a mobile number, an SMS code and a password. The code button checks only
 * the phone, prepares a 90-second countdown and sends the code request. The countdown starts only
 * when onSuccess reports that the request succeeded. The register button stays disabled until all
 * three fields are non-empty. On tap, the full check runs before the three values are passed on to
 * SelectAccountTypeActivity.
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
import com.zenmelia.weisutong.WeiSuTongApplication;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.util.VerifyUtil;
import com.zenmelia.weisutong.widget.MyCount;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * @类名: RegistActivity
 * @描述: 注册Activity：手机号、短信验证码、密码，下一步选择账号类型
 */
public class RegistActivity extends BaseInteractActivity implements View.OnClickListener {

    private EditText et_regist_username, et_regist_identifying_code, et_regist_password;
    private TextView tv_getcode, tv_regist, tv_regist_direct_login, tv_registration_protocol;
    /**
     * Created again on each accepted code tap; onDestroy cancels it.
     */
    private MyCount mCount;
    /** 倒计时中为 true，不再发新的验证码请求（MyCount 以 flag 1 设置） */
    public static boolean iscount = false;

    public RegistActivity() {
        super(R.layout.act_regist);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_GETREGISTCODE:
                // mCount was built in onClick before the request, so it is non-null here; the
                // countdown starts only after the server accepted the send.
                mCount.start();
                break;
        }
    }

    @Override
    protected void getData() {
        // 注册完成时与选择账号类型页一起关闭
        WeiSuTongApplication.registActs.add(this);
    }

    @Override
    protected void findView() {
        tv_title.setText("注册");
        et_regist_username = (EditText) findViewById(R.id.et_regist_username);
        et_regist_username.addTextChangedListener(tw);
        et_regist_identifying_code = (EditText) findViewById(R.id.et_regist_identifying_code);
        et_regist_identifying_code.addTextChangedListener(tw);
        et_regist_password = (EditText) findViewById(R.id.et_regist_password);
        et_regist_password.addTextChangedListener(tw);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(this);
        tv_regist = (TextView) findViewById(R.id.tv_regist);
        // 三项都填了才可点，selected 为不可点的样子
        tv_regist.setOnClickListener(null);
        tv_regist.setSelected(true);
        tv_regist_direct_login = (TextView) findViewById(R.id.tv_regist_direct_login);
        tv_regist_direct_login.setOnClickListener(this);
        tv_registration_protocol = (TextView) findViewById(R.id.tv_registration_protocol);
        tv_registration_protocol.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                // A code request checks only the phone number; the code and password may still be
                // empty.
                if (checkAll(false)) {
                    // While a countdown is running, taps are ignored, so no second code request is
                    // sent.
                    if (!iscount) {
                        // 90000 ms in total with 1000 ms ticks gives a 90-second wait that updates
                        // once a second.
                        mCount = new MyCount(90000, 1000);
                        mCount.setTextView(tv_getcode, this, 1);
                        getRegistCode();
                    }
                }
                break;
            case R.id.tv_regist:
                // Enabling the button only needs non-empty fields. This full check also rejects a
                // phone that is not 11 characters, an empty code, and passwords such as "abc12"
                // (five characters) or "abc_123" (underscore).
                if (checkAll(true)) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("mobile", et_regist_username.getText().toString());
                    map.put("code", et_regist_identifying_code.getText().toString());
                    map.put("password", et_regist_password.getText().toString());
                    // Nothing is sent to the server here; the three values travel in the map to
                    // the account type screen.
                    startActivity(SelectAccountTypeActivity.class, map);
                }
                break;
            case R.id.tv_regist_direct_login:
                finish();
                break;
            case R.id.tv_registration_protocol:
                startActivity(RegistProtocolActivity.class);
                break;
        }
    }

    /**
     * With flag false only the phone is checked; with flag true the code and the password rule are
     * checked as well.
     */
    private boolean checkAll(boolean flag) {
        if (TextUtils.isEmpty(et_regist_username.getText().toString())) {
            showToast("请输入手机号");
            return false;
        } else {
            if (et_regist_username.getText().toString().length() != 11) {
                showToast("请输入11位手机号");
                return false;
            }
        }
        if (flag) {
            if (TextUtils.isEmpty(et_regist_identifying_code.getText().toString())) {
                showToast("请输入短信验证码");
                return false;
            }
            if (!VerifyUtil.isPassword(et_regist_password.getText().toString())) {
                showToast("请输入6-20位英文或数字的密码");
                return false;
            }
        }
        return true;
    }

    private void getRegistCode() {
        Type t = new TypeToken<BaseModel<Object>>() {
        }.getType();
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, InterfaceFinals.INF_GETREGISTCODE);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mobile", et_regist_username.getText().toString());
        // "1" 注册，"2" 找回密码
        params.put("type", "1");
        task.execute(params);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending countdown and clears the static flag along with it.
        if (mCount != null) {
            iscount = false;
            mCount.cancel();
            mCount = null;
        }
        super.onDestroy();
    }

    /**
     * Created as a field initialiser, so it already exists when findView attaches it to the three
     * fields.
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
     * Toggles both the listener and the selected state: if any field is empty, the button ignores
     * taps and selected gives it the disabled look.
     */
    private void isClick() {
        if (et_regist_username.getText().toString().length() > 0 && et_regist_identifying_code.getText().toString().length() > 0
                && et_regist_password.getText().toString().length() > 0) {
            tv_regist.setOnClickListener(this);
            tv_regist.setSelected(false);
        } else {
            tv_regist.setOnClickListener(null);
            tv_regist.setSelected(true);
        }
    }
}
