package com.zenmelia.weisutong;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * The app's helper around the chat SDK. The chat user name and password are kept by
 * WeiSuTongApplication.
 */
public class WeiSuTongHXSDKHelper {

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static WeiSuTongHXSDKHelper instance = new WeiSuTongHXSDKHelper();

	public static WeiSuTongHXSDKHelper getInstance() {
		return instance;
	}

	/**
	 * Logs out of chat and stops push, which the next login resumes. unbindDeviceToken has no
	 * effect here; callback may be null.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		// Uses the Application instance, so WeiSuTongApplication.onCreate must have run before
		// logout.
		JPushInterface.stopPush(WeiSuTongApplication.getInstance());
		EMChatManager.getInstance().logout(callback);
	}
}
