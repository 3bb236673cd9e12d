/*
 * Receiver that finishes its Activity when the app-wide finish broadcast arrives; any other action
 * is ignored.
 */
package com.zenmelia.weisutong.filter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmelia.weisutong.finals.OtherFinals;

/**
 * 收到结束广播时关闭所在的Activity
 *
 */
public class FinishBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The cast requires the receiving context to be an Activity, or it throws
		// ClassCastException.
		if (OtherFinals.BROAD_ACTION.equals(action)) {
			((Activity) context).finish();
		}

	}

}
