/*
 * Shows and toggles sharing-account binding for Sina Weibo, Tencent Weibo and QZone through
 * ShareSDK. refreshView reads each platform's isValid into a cached flag and sets the matching
 * switch image. A tap either removes the account at once or starts authorization with this
 * activity as listener. The SDK callbacks are turned into Messages with a result code in arg1.
 * mHandler shows a toast for each result and re-reads the switch state only on success.
 */
package com.zenmelia.weisutong.ui.share;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zenmelia.weisutong.BaseActivity;
import com.zenmelia.weisutong.R;

import java.util.HashMap;

public class BindActivity extends BaseActivity implements PlatformActionListener, View.OnClickListener {

    private ImageView iv_sina, iv_tencent, iv_qzone;

    /**
     * Cached bind states taken from each Platform's isValid; onClick reads them to choose between
     * unbinding and authorizing, so they must be current when a switch is tapped.
     */
    private boolean isSinaBind, isTencentBind, isQzoneBind;

    public BindActivity() {
        super(R.layout.act_bind);
    }

    @Override
    protected void getData() {
        // The SDK is initialized here, before refreshView and onClick look up any platform.
        ShareSDK.initSDK(this);
    }

    @Override
    protected void findView() {
        iv_sina = (ImageView) findViewById(R.id.iv_sina);
        iv_sina.setOnClickListener(this);
        iv_tencent = (ImageView) findViewById(R.id.iv_tencent);
        iv_tencent.setOnClickListener(this);
        iv_qzone = (ImageView) findViewById(R.id.iv_qzone);
        iv_qzone.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        // Each state getter reads validity and swaps its switch between the on and off images.
        tv_title.setText(getResources().getString(R.string.ShareSetup));
        getSinaState();
        getTencentState();
        getQzoneState();
    }

    private void getSinaState() {
        Platform sina = ShareSDK.getPlatform(BindActivity.this, SinaWeibo.NAME);
        isSinaBind = sina.isValid();
        if (isSinaBind) {
            iv_sina.setImageResource(R.drawable.btn_switch_on);
        } else {
            iv_sina.setImageResource(R.drawable.btn_switch_off);
        }
    }

    private void getTencentState() {
        Platform tencent = ShareSDK.getPlatform(BindActivity.this, TencentWeibo.NAME);
        isTencentBind = tencent.isValid();
        if (isTencentBind) {
            iv_tencent.setImageResource(R.drawable.btn_switch_on);
        } else {
            iv_tencent.setImageResource(R.drawable.btn_switch_off);
        }
    }

    private void getQzoneState() {
        Platform qzone = ShareSDK.getPlatform(BindActivity.this, QZone.NAME);
        isQzoneBind = qzone.isValid();
        if (isQzoneBind) {
            iv_qzone.setImageResource(R.drawable.btn_switch_on);
        } else {
            iv_qzone.setImageResource(R.drawable.btn_switch_off);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_sina:
                Platform sina = ShareSDK.getPlatform(BindActivity.this, SinaWeibo.NAME);
                if (isSinaBind) {
                    // Unbinding is immediate: removeAccount clears the stored authorization, the
                    // state is re-read so the switch turns off, and no listener callback is
                    // involved.
                    sina.removeAccount();
                    getSinaState();
                    showToast(getResources().getString(R.string.SuccessUnbind));
                } else {
                    // Binding is asynchronous: this activity is set as listener, and the outcome
                    // arrives in onComplete, onError or onCancel.
                    sina.setPlatformActionListener(this);
                    sina.authorize();
                }
                break;
            case R.id.iv_tencent:
                Platform tencent = ShareSDK.getPlatform(BindActivity.this, TencentWeibo.NAME);
                if (isTencentBind) {
                    tencent.removeAccount();
                    getTencentState();
                    showToast(getResources().getString(R.string.SuccessUnbind));
                } else {
                    tencent.setPlatformActionListener(this);
                    tencent.authorize();
                }
                break;
            case R.id.iv_qzone:
                Platform qzone = ShareSDK.getPlatform(BindActivity.this, QZone.NAME);
                if (isQzoneBind) {
                    qzone.removeAccount();
                    getQzoneState();
                    showToast(getResources().getString(R.string.SuccessUnbind));
                } else {
                    qzone.setPlatformActionListener(this);
                    qzone.authorize();
                }
                break;
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // The SDK callbacks pass their outcome as a Message to mHandler, which was created with
        // the activity on the main thread, so toasts and image changes run there; arg1 is 3 for
        // cancel, 1 for success and 2 for error.
        Message msg = new Message();
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        Message msg = new Message();
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable error) {
        error.printStackTrace();
        Message msg = new Message();
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = platform;
        mHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1: {
                    // 成功
                    showToast(getResources().getString(R.string.BindSuccess));
                    String plat = ((Platform) msg.obj).getName();
                    if (SinaWeibo.NAME.equals(plat)) {
                        getSinaState();
                    } else if (TencentWeibo.NAME.equals(plat)) {
                        getTencentState();
                    } else if (QZone.NAME.equals(plat)) {
                        getQzoneState();
                    }
                }
                break;
                case 2: {
                    // 失败
                    showToast(getResources().getString(R.string.BindFail));
                }
                break;
                case 3: {
                    // 取消
                    showToast(getResources().getString(R.string.BindStop));
                }
                break;
            }
        }
    };
}
