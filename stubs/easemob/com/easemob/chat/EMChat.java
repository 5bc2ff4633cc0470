// Stand-in for the chat cloud SDK (com.easemob, not served): only the members the app calls.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	boolean autoLogin, debugMode;
	Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
}
