// Stand-in for the unavailable ShareSDK: the WechatMoments platform (see Platform for what it does).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";

	public WechatMoments() {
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
