/*
 * Keeps a static reference to itself for code that has no Context. It sets up ImageLoader with
 * default settings once per process, and listens for incoming chat calls for the whole life of the
 * app. The user name and password are kept in preferences under their own keys. Logout is handed
 * to WeiSuTongHXSDKHelper.
 */
package com.zenmelia.weisutong;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenmelia.weisutong.finals.PreferenceFinals;
import com.zenmelia.weisutong.receiver.CallReceiver;
import com.zenmelia.weisutong.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化图片加载，保存聊天账号，登出
 */
public class WeiSuTongApplication extends Application {
	private static WeiSuTongApplication instance;
	/** 当前用户在聊天中的昵称 */
	public static String currentUserNick = "";
	/** 注册流程中打开的页面，完成后一并关闭 */
	public static List<Activity> registActs = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so getInstance works for everything that follows; before onCreate runs,
		// getInstance returns null.
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// 聊天的来电广播：CallReceiver 把来电方的昵称存进本地联系人缓存
		registerReceiver(new CallReceiver(), new IntentFilter(EMChatManager.getInstance()
				.getIncomingCallBroadcastAction()), RECEIVER_NOT_EXPORTED);
	}

	public static WeiSuTongApplication getInstance() {
		return instance;
	}

	public String getUserName() {
		// Uses the user key with "_name" appended, so it never collides with the JSON user that
		// BaseActivity keeps under the plain key.
		return PreferencesUtil.getStringPreferences(this, PreferenceFinals.KEY_USER + "_name");
	}

	public void setUserName(String userName) {
		PreferencesUtil.setPreferences(this, PreferenceFinals.KEY_USER + "_name", userName);
	}

	public void setPassword(String password) {
		PreferencesUtil.setPreferences(this, PreferenceFinals.KEY_PASSWORD, password);
	}

	/** 退出聊天账号 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		WeiSuTongHXSDKHelper.getInstance().logout(unbindDeviceToken, callback);
	}
}
