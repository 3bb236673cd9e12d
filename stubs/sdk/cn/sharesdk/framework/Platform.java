// Stand-in for the unavailable ShareSDK (a sign-in and share service), doing the work in memory: it
// signs in no real account and lists no friends, so no platform is valid (Wechat and WechatMoments
// excepted, see there), authorize() and listFriend() report onError, and removeAccount() has
// nothing to remove. share() reaches no service either: it keeps the params as the last shared
// ones and reports onComplete with them.
// Every report goes at once, on the calling thread, to the listener that was set.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;
	public static final int SHARE_EMOJI = 9;

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_GETTING_FRIEND_LIST = 2;
	public static final int ACTION_SHARE = 9;

	private static ShareParams lastShareParams;

	private String name;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Whether an account is signed in; none ever is. */
	public boolean isValid() {
		return false;
	}

	public void removeAccount() {
	}

	public void SSOSetting(boolean disabled) {
	}

	public void authorize() {
		listener.onError(this, ACTION_AUTHORIZING, new Throwable("no account can be signed in"));
	}

	public void listFriend(int count, int page, String account) {
		listener.onError(this, ACTION_GETTING_FRIEND_LIST, new Throwable("no account is signed in"));
	}

	public void share(ShareParams params) {
		lastShareParams = params;
		listener.onComplete(this, ACTION_SHARE, params.toMap());
	}

	/** Not in the real SDK: the params last given to share(), so a test can see what reached it. */
	public static ShareParams getLastShareParams() {
		return lastShareParams;
	}

	public static class ShareParams {
		public int shareType;
		public String text;
		public String title;
		public String titleUrl;
		public String url;
		public String imagePath;
		public String imageUrl;
		public String site;
		public String siteUrl;

		public HashMap<String, Object> toMap() {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("shareType", shareType);
			map.put("text", text);
			map.put("title", title);
			map.put("titleUrl", titleUrl);
			map.put("url", url);
			map.put("imagePath", imagePath);
			map.put("imageUrl", imageUrl);
			map.put("site", site);
			map.put("siteUrl", siteUrl);
			return map;
		}
	}
}
