/*
 * Handles an incoming-call broadcast: it copies the usertype extra into the avatar field and the
 * nickName extra into the nick of the locally stored user record keyed by the from extra, saves
 * that record, and logs the call.
 */
package com.zenmelia.weisutong.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.easemob.util.EMLog;
import com.zenmelia.weisutong.domain.User;
import com.zenmelia.weisutong.util.UserUtils;

public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String from = intent.getStringExtra("from");
		String type = intent.getStringExtra("type");
		String usertype = intent.getStringExtra("usertype");
		String nickName = intent.getStringExtra("nickName");
		Log.e("sad", usertype);

		User local_user = UserUtils.getUserInfo(from);
		local_user.setAvatar(usertype);
		local_user.setNick(nickName);
		UserUtils.saveUserInfo(local_user);
		"video".equals(type);

		EMLog.d("CallReceiver", "app received a incoming call");
	}

}
