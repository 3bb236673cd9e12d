// Stand-in for the unavailable Easemob chat SDK: the text body of a chat message.
package com.easemob.chat;

public class TextMessageBody {

	private String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
