/*
 * Base for activities that exchange requests with the server: subclasses must implement onSuccess,
 * onFail shows the response message as a toast, and onCancel handles the case where the account
 * has been logged in elsewhere.
 */
package com.zenmelia.weisutong;

import android.content.Intent;

import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.ui.loginandregist.LoginActivity;

/**
 * 和服务端交互的基础Activity，主要用来处理错误信息，onFail,onCancel... 避免每个onFail,or onCancel
 * 处理中都有重复代码
 * 
 * 
 */
public abstract class BaseInteractActivity extends BaseActivity {

	public BaseInteractActivity(int layoutResID) {
		super(layoutResID);
	}

	public BaseInteractActivity(int layoutResID, boolean hasTitle) {
		super(layoutResID, hasTitle);
	}

	/**
	 * @func_description :请求成功处理
	 * @param res
	 */
	public abstract void onSuccess(BaseModel res);

	/**
	 * @func_description :请求处理错误
	 * @param res
	 */
	public void onFail(BaseModel res) {
			showToast(res.getMessage());
	}

	/**
	 * @func_description : 请求取消
	 * @param res
	 */
	public void onCancel(BaseModel res) {
		// Only this exact message text starts the re-login path; any other cancel is ignored
		// without feedback.
		if("你的帐号已在别处登录，请重新登录".equals(res.getMessage())){
			Intent intent = new Intent();
	          // The broadcast goes out before the login screen opens, so any receiver registered
	          // for this action can close its activities first.
	          intent.setAction("com.zenmelia.weisutong.finshAllActivity");
	          sendBroadcast(intent);
	          showToast(res.getMessage());
			startActivity(LoginActivity.class);
		}
	}
}
