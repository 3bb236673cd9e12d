/*
 * Chat tests using the EMChatManager chat library. Logging in also logs into chat with the user's
 * mobile. Starting a chat from a goods row and sending twice stores both messages in the
 * conversation keyed by the other party's mobile and shows them in the list. An empty send does
 * nothing, and a send without a chat login fails, keeping the typed text.
 */
package com.zenmelia.weisutong.ui.charmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.HomeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ChatTest extends AppTest {

	@Test
	public void chatFromGoodsRowHoldsTwoMessages() {
		UserObj owner = signIn("1");
		// openGoods publishes goods for owner and returns their id.
		String tid = openGoods(owner);
		UserObj me = signIn("2");
		// Logging in through the app also logs into chat, with the mobile as the chat user.
		HomeActivity home = logIn(me);
		assertEquals(me.getMobile(), EMChatManager.getInstance().getCurrentUser());

		ListView rows = (ListView) home.findViewById(R.id.lv_list);
		// Waits for the adapter and for the owner's goods to appear, because the home list loads
		// in the background.
		waitFor(() -> rows.getAdapter() != null && ids(rows).contains(tid));
		// The row's iv_message icon opens a chat with the goods' owner.
		clickRow(rows, ids(rows).indexOf(tid), R.id.iv_message);

		ChatActivity chat = (ChatActivity) next(home);
		assertEquals(owner.getName(), ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		send(chat, "你好，货还在吗");
		send(chat, "明天能装车");

		// The conversation is keyed by the owner's mobile, and the second message came from me.
		List<EMMessage> held = EMChatManager.getInstance().getConversation(owner.getMobile()).getAllMessages();
		assertEquals(2, held.size());
		assertEquals("明天能装车", held.get(1).getBody().getMessage());
		assertEquals(me.getMobile(), held.get(1).getFrom());
		ListView list = (ListView) chat.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		// The input is cleared after each successful send.
		assertEquals("", ((TextView) chat.findViewById(R.id.et_sendmessage)).getText().toString());
	}

	@Test
	public void nothingIsSentWithoutTextOrChatLogin() {
		String other = signIn("1").getMobile();
		signIn("2");
		// Logs out of chat only, so the app user stays signed in while chat sends cannot succeed.
		EMChatManager.getInstance().logout(null);
		ChatActivity chat = launch(ChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", other));

		// Sending an empty box shows no toast at all.
		click(chat, R.id.btn_send);
		assertEquals(0, ShadowToast.shownToastCount());
		send(chat, "在吗");

		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		// After the failed send, the typed text is kept and nothing is stored in the conversation.
		assertEquals("在吗", ((TextView) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		assertTrue(EMChatManager.getInstance().getConversation(other).getAllMessages().isEmpty());
	}

	private void send(ChatActivity chat, String text) {
		type(chat, R.id.et_sendmessage, text);
		click(chat, R.id.btn_send);
	}
}
