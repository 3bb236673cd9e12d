/*
 * One-to-one chat screen on the Easemob SDK. getData reads the peer from the "userId" extra and
 * opens that conversation; findView sets the title and binds MessageAdapter, which reads straight
 * from conversation.getAllMessages() on every call, so the list mirrors the SDK's messages.
 * Sending builds a text message; on success the input is cleared and refreshView redraws and
 * scrolls to the last row. The send callbacks can arrive off the main thread, so they return to it
 * with runOnUiThread before touching views.
 */
package com.zenmelia.weisutong.ui.charmsg;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.zenmelia.weisutong.BaseActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.util.DateUtil;
import com.zenmelia.weisutong.util.UserUtils;

/**
 * 单聊界面：userId 为对方手机号，标题显示本地缓存的对方昵称
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	private String toChatUsername;
	private EMConversation conversation;
	private ListView listView;
	private EditText et_sendmessage;
	private Button btn_send;
	private MessageAdapter adapter;

	public ChatActivity() {
		super(R.layout.activity_chat);
	}

	@Override
	protected void getData() {
		toChatUsername = getIntent().getStringExtra("userId");
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
	}

	@Override
	protected void findView() {
		// getUserInfo must return an object for this id, since getNick() is called on it directly.
		tv_title.setText(UserUtils.getUserInfo(toChatUsername).getNick());
		listView = (ListView) findViewById(R.id.list);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void refreshView() {
		adapter.notifyDataSetChanged();
		// Jumps to the last row so the newest message is visible after each refresh.
		listView.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		String content = et_sendmessage.getText().toString();
		// Empty input sends nothing; whitespace-only text is not empty for TextUtils.isEmpty and
		// is sent.
		if (TextUtils.isEmpty(content)) {
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		// sendMessage reports through the callback rather than returning a result, so clearing and
		// refreshing wait for onSuccess.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Input is cleared only after success, so after a failure the text stays
						// for another try.
						et_sendmessage.setText("");
						refreshView();
					}
				});
			}

			@Override
			public void onError(int code, String msg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// code and msg are not shown; the user sees only a generic toast.
						showToast("发送失败");
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** 发出的消息用 row_sent_message，收到的用 row_received_message */
	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return conversation.getAllMessages().size();
		}

		@Override
		public EMMessage getItem(int position) {
			return conversation.getAllMessages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two row layouts, so convertView recycling never hands a sent-row view to a received
			// row.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// A message whose sender equals the peer is received (type 1); anything else, own
			// messages included, is sent (type 0).
			return toChatUsername.equals(getItem(position).getFrom()) ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The layout is chosen only when inflating; a recycled view already matches because
			// each view type has its own pool.
			if (convertView == null) {
				convertView = View.inflate(ChatActivity.this, getItemViewType(position) == 1
						? R.layout.row_received_message : R.layout.row_sent_message, null);
			}
			// Each row shows its own time as yyyy-MM-dd HH:mm and the body text.
			EMMessage message = getItem(position);
			((TextView) convertView.findViewById(R.id.timestamp))
					.setText(DateUtil.format(message.getMsgTime(), "yyyy-MM-dd HH:mm"));
			((TextView) convertView.findViewById(R.id.tv_chatcontent))
					.setText(message.getBody().getMessage());
			return convertView;
		}
	}
}
