// Stand-in for the unavailable Easemob chat SDK, doing the work in memory: a text message from the
// logged-in chat user to another user.
package com.easemob.chat;

public class EMMessage {

	private String from;
	private String to;
	private long msgTime;
	private TextMessageBody body;

	/**
	 * A text message to the user to, from the current chat user, stamped with the time it is
	 * created; EMChatManager.sendMessage sends it.
	 */
	public static EMMessage createTxtSendMessage(String content, String to) {
		EMMessage msg = new EMMessage();
		msg.from = EMChatManager.getInstance().getCurrentUser();
		msg.to = to;
		msg.msgTime = System.currentTimeMillis();
		msg.body = new TextMessageBody(content);
		return msg;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public TextMessageBody getBody() {
		return body;
	}
}
