/*
 * Static wrappers around Log.i that log only while the public isopen flag is true; the
 * one-argument form uses the tag "aaa".
 */
package com.example.zixun.Util;

import android.util.Log;

/**
 * 封装Log
 * 
 */
public class zixun_MyLog {
	// 是否打开日志
	public static boolean isopen = true;

	public static void Log_i(String str) {
		if (isopen)
			Log.i("aaa", str);
	}

	public static void Log_i(String tag, String str) {
		if (isopen)
			Log.i(tag, str);
	}
}
