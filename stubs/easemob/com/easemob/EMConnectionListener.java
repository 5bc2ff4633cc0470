// Stand-in for the chat cloud SDK (com.easemob, not served): only the members the app calls.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
