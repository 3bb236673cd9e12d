// Stand-in for the unavailable JPush SDK, doing the work in memory: no push server is reached, so
// no push ever arrives; it only keeps whether push is stopped and the alias last set.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean stopped;
	private static String alias;

	public static void init(Context context) {
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	/** callback may be null; otherwise it gets 0 (success) at once. */
	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		JPushInterface.alias = alias;
		if (callback != null) {
			callback.gotResult(0, alias, null);
		}
	}

	/** Not in the real SDK: the alias last set, so a test can see what reached it. */
	public static String getAlias() {
		return alias;
	}
}
