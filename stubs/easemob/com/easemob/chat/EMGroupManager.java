// Stand-in for the chat cloud SDK (com.easemob, not served): only the members the app calls.
// The app uses no groups, so there are none to load.
package com.easemob.chat;

public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
	}
}
