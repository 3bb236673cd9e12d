package com.zenmelia.weisutong.ui.charmsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.AppTest;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.GoodsVo;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.HomeActivity;
import com.zenmelia.weisutong.ui.center.CheckCertificationActivity;
import com.zenmelia.weisutong.ui.loginandregist.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Reply;

import java.util.HashMap;
import java.util.List;

public class ChatTest extends AppTest {

	@Test
	public void chatFromGoodsRowHoldsTwoMessages() {
		UserObj owner = signIn("1");
		String tid = openGoods(owner, "110000", "110100", "钢材");
		UserObj me = signIn("2");
		HomeActivity home = logIn(me);
		assertEquals(me.getMobile(), EMChatManager.getInstance().getCurrentUser());

		ListView rows = (ListView) home.findViewById(R.id.lv_list);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		int row = 0;
		while (!((GoodsVo) rows.getAdapter().getItem(row)).getTid().equals(tid)) {
			row++;
		}
		rows.getAdapter().getView(row, null, rows).findViewById(R.id.iv_message).performClick();

		ChatActivity chat = (ChatActivity) next(home);
		assertEquals(owner.getName(), ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		send(chat, "你好，货还在吗");
		send(chat, "明天能装车");

		List<EMMessage> held = EMChatManager.getInstance().getConversation(owner.getMobile()).getAllMessages();
		assertEquals(2, held.size());
		assertEquals("明天能装车", held.get(1).getBody().getMessage());
		assertEquals(me.getMobile(), held.get(1).getFrom());
		ListView list = (ListView) chat.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("", ((TextView) chat.findViewById(R.id.et_sendmessage)).getText().toString());
	}

	@Test
	public void nothingIsSentWithoutTextOrChatLogin() {
		String other = signIn("1").getMobile();
		signIn("2");
		EMChatManager.getInstance().logout(null);
		ChatActivity chat = launch(ChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", other));

		click(chat, R.id.btn_send);
		assertEquals(0, ShadowToast.shownToastCount());
		send(chat, "在吗");

		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		assertEquals("在吗", ((TextView) chat.findViewById(R.id.et_sendmessage)).getText().toString());
		assertTrue(EMChatManager.getInstance().getConversation(other).getAllMessages().isEmpty());
	}

	@Test
	public void forcedLogoutClosesTheOpenScreens() {
		UserObj me = signIn("2");
		ChatActivity chat = launch(ChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", newMobile()));
		// 同一帐号在别处登录，本机的 token 失效
		HashMap<String, String> form = new HashMap<String, String>();
		form.put("mobile", me.getMobile());
		form.put("password", "abc123");
		call("/wmt/nologinConsumer/login", form, new TypeToken<BaseModel<UserObj>>() {
		});

		CheckCertificationActivity screen = launch(CheckCertificationActivity.class);
		waitFor(screen::isFinishing);

		assertTrue(chat.isFinishing());
		assertEquals(Reply.RELOGIN, ShadowToast.getTextOfLatestToast());
		assertTrue(next(screen) instanceof LoginActivity);
	}

	/** 在登录页登录（同时登录聊天），进入首页 */
	private HomeActivity logIn(UserObj user) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.et_login_username, user.getMobile());
		type(login, R.id.et_login_password, "abc123");
		click(login, R.id.tv_login);
		waitFor(login::isFinishing);
		Activity home = next(login);
		return (HomeActivity) home;
	}

	private void send(ChatActivity chat, String text) {
		type(chat, R.id.et_sendmessage, text);
		click(chat, R.id.btn_send);
	}
}
