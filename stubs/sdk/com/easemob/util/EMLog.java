// Stand-in for the unavailable Easemob chat SDK: its log helper, writing to android.util.Log.
package com.easemob.util;

import android.util.Log;

public class EMLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
