// Stand-in for the chat cloud SDK (com.easemob, not served): only the members the app calls.
// Chat accounts live in memory in this process; file downloads are real HTTP downloads.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMChatManager {
	/** The SDK's codes for an account that exists already and for a refused login. */
	public static final int USER_ALREADY_EXISTS = -1015, INVALID_PASSWORD_USERNAME = -1005;
	private static final EMChatManager instance = new EMChatManager();
	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public void createAccountOnServer(String user, String password) throws EaseMobException {
		if (accounts.putIfAbsent(user, password) != null)
			throw new EaseMobException(USER_ALREADY_EXISTS, "user already exists: " + user);
	}

	/** Signs in when the account exists with this password; the callback says which. */
	public void login(String user, String password, EMCallBack callback) {
		// The callback runs at once on the caller's thread here, unlike the SDK's login, which
		// reaches its server and calls back later from its own thread.
		if (user != null && password != null && password.equals(accounts.get(user))) {
			callback.onSuccess();
		} else {
			callback.onError(INVALID_PASSWORD_USERNAME, "invalid user name or password");
		}
	}

	/** Conversations are kept by the app's server here, so there is nothing local to load. */
	public void loadAllConversations() {
	}

	/** Downloads remoteUrl to localPath on its own thread, telling the progress in percent. */
	public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
			final EMCallBack callback) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(remoteUrl).openConnection();
					for (Map.Entry<String, String> h : headers.entrySet())
						conn.setRequestProperty(h.getKey(), h.getValue());
					if (conn.getResponseCode() != 200)
						throw new java.io.IOException("HTTP " + conn.getResponseCode());
					long length = conn.getContentLengthLong(), done = 0;
					File file = new File(localPath);
					if (file.getParentFile() != null) file.getParentFile().mkdirs();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						done += n;
						if (length > 0) callback.onProgress((int) (done * 100 / length), null);
					}
					out.close();
					in.close();
					callback.onSuccess();
				} catch (Exception e) {
					callback.onError(-1, String.valueOf(e.getMessage()));
				}
			}
		}.start();
	}
}
