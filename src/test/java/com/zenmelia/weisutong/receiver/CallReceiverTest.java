/*
 * Checks that an incoming-call broadcast keeps the caller's details for a later chat. A carrier is
 * signed in, the call action is broadcast, and then the stored user info and a chat screen for
 * that caller are read back.
 */
package com.zenmelia.weisutong.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.ui.charmsg.ChatActivity;
import com.zenmelia.weisutong.util.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CallReceiverTest extends AppTest {

	@Test
	public void incomingCallKeepsCallerForChat() {
		signIn("2");
		String caller = newMobile();
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(EMChatManager.getInstance().getIncomingCallBroadcastAction()).putExtra("from", caller)
						.putExtra("type", "voice").putExtra("usertype", "1").putExtra("nickName", "李四"));
		// Receivers run on the main looper, so it must be idled before reading what the broadcast
		// stored.
		shadowOf(Looper.getMainLooper()).idle();

		// The stored avatar equals the usertype extra that was sent, here 1.
		assertEquals("1", UserUtils.getUserInfo(caller).getAvatar());
		ChatActivity chat = launch(ChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", caller));
		assertEquals("李四", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
	}
}
