// Stand-in for the unavailable Easemob chat SDK, doing the work in memory: login checks nothing
// against a server, succeeds for any non-empty user and keeps that user as the current one; logout
// clears it. Conversations are kept in memory and a sent message is only added to the conversation
// with its receiver. Every callback runs at once on the calling thread.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.HashMap;

public class EMChatManager {

	private static EMChatManager instance = new EMChatManager();

	private String currentUser;
	private HashMap<String, EMConversation> conversations = new HashMap<String, EMConversation>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(String username, String password, EMCallBack callback) {
		if (TextUtils.isEmpty(username)) {
			callback.onError(-1, "username is empty");
			return;
		}
		currentUser = username;
		callback.onSuccess();
	}

	/** Clears the current user and their conversations; callback may be null. */
	public void logout(EMCallBack callback) {
		currentUser = null;
		conversations.clear();
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** The logged-in chat user, or null. */
	public String getCurrentUser() {
		return currentUser;
	}

	/** The nick only shows in push notices, which the stand-in has none of. */
	public boolean updateCurrentUserNick(String nick) {
		return true;
	}

	/** The conversation with username, created empty when there is none. */
	public EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/**
	 * On success the message is already in the conversation with its receiver; callers don't add
	 * it.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (currentUser == null) {
			callback.onError(-1, "not logged in");
			return;
		}
		getConversation(message.getTo()).getAllMessages().add(message);
		callback.onSuccess();
	}

	/**
	 * The incoming-call broadcast action CallReceiver is registered for; the stand-in makes no
	 * calls, so nothing sends it.
	 */
	public String getIncomingCallBroadcastAction() {
		return "easemob.incomingcall.invite";
	}
}
