/*
 * Keeps chat contacts in a static map that exists only in memory.
 */
package com.zenmelia.weisutong.util;

import android.text.TextUtils;

import com.zenmelia.weisutong.domain.User;

import java.util.HashMap;

/**
 * 本地聊天联系人缓存，以手机号为键，保存在内存中
 */
public class UserUtils {

	private static final HashMap<String, User> users = new HashMap<String, User>();

	/**
	 * 取联系人；没有缓存时新建一个，昵称为空时用手机号代替，所以不会返回null
	 */
	public static User getUserInfo(String username) {
		User user = users.get(username);
		if (user == null) {
			// A new contact is not added to the map; it is kept only once saveUserInfo is called.
			user = new User(username);
		}
		if (TextUtils.isEmpty(user.getNick())) {
			user.setNick(username);
		}
		return user;
	}

	/**
	 * 保存（覆盖）联系人
	 */
	public static void saveUserInfo(User user) {
		// Replaces any contact already stored under the same username.
		users.put(user.getUsername(), user);
	}

}
