/*
 * Reads and writes boolean switches in the private preferences file named by NAME, with keys and
 * defaults chosen by the caller.
 */
package com.example.zxy.shezhi;

import android.content.Context;

/**
 * The notification switches' on/off values, kept in preferences.
 */
public class sz_inform_SettingUtils {
	private static final String NAME = "sz_inform";

	public static boolean get(Context context, String key, boolean defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
	}

	public static void set(Context context, String key, boolean value) {
		// commit writes synchronously, so the calling thread waits until the value is stored.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
