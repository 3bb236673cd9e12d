// Stand-in for the unavailable Easemob chat SDK, doing the work in memory: the messages exchanged
// with one other user, oldest first.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private String userName;
	private List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String userName) {
		this.userName = userName;
	}

	/** The other user of the conversation. */
	public String getUserName() {
		return userName;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}
}
