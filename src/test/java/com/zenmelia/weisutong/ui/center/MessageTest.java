/*
 * Tests of the message list ProgressMessageActivity and of the unread count on the shipper's
 * personal centre. Messages are seeded straight into the store with server.store.notify, giving
 * the user, type, title, text and an optional target id. The tests then check counting, marking as
 * read on listing, the screen each message type jumps to, deletion and paging. The row helper
 * waits for loading and forces a layout, so list rows exist as real children that can be clicked.
 */
package com.zenmelia.weisutong.ui.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.HomeActivity;
import com.zenmelia.weisutong.ui.fagorder.FagOrderActivity;
import com.zenmelia.weisutong.ui.fragment.ShipperPersonalCenterFragment;
import com.zenmelia.weisutong.ui.invoice.FagActivity;
import com.zenmelia.weisutong.ui.invoice.ShipperInvoiceActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends AppTest {

	@Test
	public void offerMessageIsCountedListedAndJumpsToItsGoods() {
		UserObj user = signIn("1");
		// The last argument, "77", is the target that the row's jump passes as its "data" extra.
		server.store.notify(user.getTid(), "offer_notify", "收到新的报价", "您发布的货源“钢材 30吨”收到一条报价", "77");

		HomeActivity home = launch(HomeActivity.class);
		View centre = personalCentre(home);
		TextView unread = (TextView) centre.findViewById(R.id.unreadLabel);
		// Waits for the unread label to show exactly one message.
		waitFor(() -> unread.getVisibility() == View.VISIBLE && "1".equals(unread.getText().toString()));
		centre.findViewById(R.id.rl_shipper_messge).performClick();
		Activity messages = next(home);
		View row = row(messages, 0);
		assertEquals("收到新的报价", ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.unreadLabel).getVisibility());
		// Clicking the row starts ShipperInvoiceActivity with the goods id and closes the message
		// list.
		row.findViewById(R.id.rl_progress_message).performClick();
		Intent jump = shadowOf(messages).getNextStartedActivity();
		assertEquals(ShipperInvoiceActivity.class.getName(), jump.getComponent().getClassName());
		assertEquals("77", jump.getStringExtra("data"));
		assertTrue(messages.isFinishing());

		// 列出即已读：回到个人中心，未读数没有了
		View again = personalCentre(launch(HomeActivity.class));
		waitFor(() -> again.findViewById(R.id.unreadLabel).getVisibility() == View.GONE);
	}

	@Test
	public void eachMessageTypeJumpsToItsScreen() {
		UserObj user = signIn("2");
		// Three messages of different types; listed newest first, they appear as matches_notify,
		// sendcar_notify, audit_notify.
		server.store.notify(user.getTid(), "audit_notify", "个人实名认证审核通过", "您提交的个人实名认证已审核通过", null);
		server.store.notify(user.getTid(), "sendcar_notify", "派车通知", "您的订单已派车", "5");
		server.store.notify(user.getTid(), "matches_notify", "有匹配您常跑线路的货源", "上海到北京 钢材 30吨", "9");
		Activity messages = launch(ProgressMessageActivity.class);
		// 新消息在前
		assertJump(row(messages, 0), messages, FagActivity.class, "9");
		// The jump closes the list, so it is relaunched before each further row is tried.
		messages = launch(ProgressMessageActivity.class);
		// sendcar_notify opens FagOrderActivity without passing on its "5".
		assertJump(row(messages, 1), messages, FagOrderActivity.class, null);
		messages = launch(ProgressMessageActivity.class);
		// The audit_notify row hides its clickable area, so it offers no jump.
		assertEquals(View.GONE, row(messages, 2).findViewById(R.id.rl_progress_message).getVisibility());
	}

	@Test
	public void deletingAMessageRemovesIt() {
		UserObj user = signIn("1");
		server.store.notify(user.getTid(), "order_notify", "订单已完成", "订单 1001 已完成", null);
		server.store.notify(user.getTid(), "order_notify", "订单已装货", "订单 1002 已装货", null);
		Activity messages = launch(ProgressMessageActivity.class);
		// Clicking the row's holder deletes that message.
		row(messages, 0).findViewById(R.id.holder).performClick();
		waitIdle();
		assertEquals("消息删除成功", ShadowToast.getTextOfLatestToast());
		ListView list = (ListView) messages.findViewById(R.id.list);
		assertEquals(1, list.getAdapter().getCount());
		synchronized (server.store) {
			// One of the two messages remains in the store for this user.
			assertEquals(1, server.store.messages.stream().filter(m -> user.getTid().equals(m.get("consumerId"))).count());
		}
	}

	@Test
	public void moreMessagesLoadPageByPage() {
		UserObj user = signIn("1");
		// 21 messages is one more than the first page of 20.
		for (int i = 1; i <= 21; i++) {
			server.store.notify(user.getTid(), "order_notify", "订单通知 " + i, "订单状态有变化", null);
		}
		ProgressMessageActivity messages = launch(ProgressMessageActivity.class);
		ListView list = (ListView) messages.findViewById(R.id.list);
		waitIdle();
		assertEquals(20, list.getAdapter().getCount());
		// The footer refresh is called directly with a null view and loads the second page, which
		// holds one message.
		messages.onFooterRefresh(null);
		waitIdle();
		assertEquals(21, list.getAdapter().getCount());
		// 没有更多时列表不变
		messages.onFooterRefresh(null);
		waitIdle();
		assertEquals(21, list.getAdapter().getCount());
	}

	/**
	 * Clicks the row and checks the started screen; when no data is expected, an intent with no
	 * extras at all also passes.
	 */
	private static void assertJump(View row, Activity messages, Class<?> target, String data) {
		row.findViewById(R.id.rl_progress_message).performClick();
		Intent jump = shadowOf(messages).getNextStartedActivity();
		assertEquals(target.getName(), jump.getComponent().getClassName());
		if (data == null) {
			assertNull(jump.getExtras() == null ? null : jump.getExtras().get("data"));
		} else {
			assertEquals(data, jump.getStringExtra("data"));
		}
	}

	/** 消息列表加载完后的第 i 行 */
	private static View row(Activity messages, int i) {
		// Waits for the list to load first, because getChildAt only returns rows that have been
		// laid out.
		waitIdle();
		ListView list = (ListView) messages.findViewById(R.id.list);
		// An exact 1080 by 5000 measure and layout makes the ListView create its child rows
		// without a window.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 5000);
		return list.getChildAt(i);
	}

	/** 切到个人中心标签，返回其视图 */
	private static View personalCentre(HomeActivity home) {
		// Tab 3 of the bottom bar hosts ShipperPersonalCenterFragment, whose view holds the unread
		// label and the message entry.
		click(home, R.id.ll_bottom3);
		return fragment(home, ShipperPersonalCenterFragment.class).getView();
	}
}
