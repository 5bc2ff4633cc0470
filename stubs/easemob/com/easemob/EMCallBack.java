// Stand-in for the chat cloud SDK (com.easemob, not served): only the members the app calls.
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
