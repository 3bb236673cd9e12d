/*
 * Share tests on the order detail screen. Choosing a target in the share dialog passes its
 * parameters to the share service, which these tests read back through
 * Platform.getLastShareParams. A success also posts a notification. A friends list that fails to
 * load closes its loading dialog.
 */
package com.zenmelia.weisutong.ui.fagorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.ui.share.FriendsListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OrderShareTest extends AppTest {

	@Test
	public void shareChoiceReachesShareServiceWithOrderLink() {
		signIn("1");
		// 替身上没有订单 o1：分享只用到页面收到的订单 id
		OrderDetatilsActiivity order = launch(OrderDetatilsActiivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetatilsActiivity.class).putExtra("data", "o1"));
		// The shared page is on the app's host and carries the order id received by the screen.
		String link = InterfaceFinals.HOST + "/weimaotong/share/orderDetatil.html?orderId=o1";

		Platform.ShareParams sp = share(order, R.id.ll_wechat);
		assertTrue(sp instanceof Wechat.ShareParams);
		assertEquals(link, sp.url);
		assertEquals(Platform.SHARE_WEBPAGE, sp.shareType);
		NotificationManager nm = (NotificationManager) order.getSystemService(Context.NOTIFICATION_SERVICE);
		// A successful share posts a notification whose ticker reads 分享成功.
		assertEquals("分享成功", shadowOf(nm).getAllNotifications().get(0).tickerText);

		sp = share(order, R.id.ll_wechatmoments);
		assertTrue(sp instanceof WechatMoments.ShareParams);
		assertEquals(link, sp.url);

		sp = share(order, R.id.ll_qzone);
		assertTrue(sp instanceof QZone.ShareParams);
		// QZone parameters carry the link in titleUrl and siteUrl rather than url.
		assertEquals(link, sp.titleUrl);
		assertEquals(link, sp.siteUrl);
	}

	@Test
	public void aFailedFriendListClosesItsLoadingDialog() {
		signIn("1");
		// 替身上没有登录的帐号，取好友列表报错
		launch(FriendsListActivity.class, new Intent(RuntimeEnvironment.getApplication(), FriendsListActivity.class)
				.putExtra("data", SinaWeibo.NAME));
		// Idling the main looper lets the failed request's callback run before the dialog is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** 点右上角分享，在分享框里选一项，返回到达分享服务的参数 */
	private Platform.ShareParams share(OrderDetatilsActiivity order, int choice) {
		// tv_right opens the share dialog; idling after the choice lets the share run and record
		// its parameters.
		click(order, R.id.tv_right);
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return Platform.getLastShareParams();
	}
}
