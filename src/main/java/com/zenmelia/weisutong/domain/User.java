/*
 * Holds one chat contact: the username is fixed when it is built, while nick and avatar start as
 * null until their setters run.
 */
package com.zenmelia.weisutong.domain;

/**
 * 本地缓存的聊天联系人，以手机号为用户名。avatar 存的是用户类型（"1" 货主，"2" 车主），聊天界面据此显示头像。
 */
public class User {

	private String username;// 手机号
	private String nick;// 昵称
	private String avatar;// 用户类型

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

}
