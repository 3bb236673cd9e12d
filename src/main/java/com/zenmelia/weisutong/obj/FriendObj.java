/*
 * Mutable friend record filled field by field through setters; it is not Serializable, so unlike
 * the Serializable beans beside it, it cannot be put into an Intent as a Serializable extra. uid
 * identifies the friend on the platform, while name is only what is shown.
 */
package com.zenmelia.weisutong.obj;

/**
 * 分享平台（新浪微博、腾讯微博）上的好友
 */
public class FriendObj {

	private String uid;// 平台用户ID
	private String name;// 显示名
	private String nick;// 腾讯微博帐号名，@时使用
	private String head;// 头像地址
	private String letter;// 名字拼音首字母，非字母为"#"

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getLetter() {
		return letter;
	}

	public void setLetter(String letter) {
		this.letter = letter;
	}

}
