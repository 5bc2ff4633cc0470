/*
 * Builds the common request parameters from the "login" preferences plus the app's version name,
 * in a new map on each call.
 */
package com.pririlio.port;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class six_parameter {
	public static HashMap<String, String> SIXparameter(Context context)
			throws Exception {
		HashMap<String, String> addParams = new HashMap<String, String>();
		SharedPreferences sp = context.getSharedPreferences("login",
				Context.MODE_PRIVATE);
		PackageManager manager = context.getPackageManager();
		// getPackageInfo can throw NameNotFoundException, which is why the method declares
		// Exception.
		PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
		String appversion = info.versionName; // 版本名
		// Missing preference keys become empty strings. A missing userId becomes "0".
		addParams.put("token", sp.getString("token", ""));
		addParams.put("appKey", sp.getString("app_key", ""));
		addParams.put("userType", sp.getString("userType", ""));
		addParams.put("version", appversion);
		addParams.put("userId", sp.getInt("userId", 0) + "");
		addParams.put("uid", sp.getString("uid", ""));

		return addParams;
	}
}
