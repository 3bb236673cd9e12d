// Stand-in for the unavailable Easemob chat SDK, doing the work in memory: there is no server, so
// the user belongs to no groups and loading them does nothing.
package com.easemob.chat;

public class EMGroupManager {

	private static EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
