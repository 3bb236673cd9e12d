// Stand-in for the unavailable ShareSDK: the Wechat platform (see Platform for what it does).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}

	/**
	 * For WeChat, valid means the WeChat client is there to take the share (no sign-in is needed);
	 * the stand-in's share() takes it in the client's place.
	 */
	@Override
	public boolean isValid() {
		return true;
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
