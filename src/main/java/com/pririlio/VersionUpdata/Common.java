/*
 * Static helpers: one sends an empty HTTP POST with the Apache client and returns the response
 * body, and two read this app's own version fields from the package manager.
 */
package com.pririlio.VersionUpdata;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class Common {
	private static int versionCode;
	private static String versionName;
	/**
	 * Gives an empty builder for a non-200 status and null on any exception; lines are joined
	 * without their breaks, so "a\nb" becomes "ab".
	 */
	public static StringBuilder post_to_server(String url) {
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// 获得HttpPost对象
		try {
			HttpPost httpost = new HttpPost(url);
			StringBuilder stb = new StringBuilder();
			// 使用HttpClient发送请求,返回HttpResponse对象
			HttpResponse response = httpclient.execute(httpost);
			if (response.getStatusLine().getStatusCode() == 200) {
				// 通过HttpResponse的getEntity()方法获取服务器返回的实体.然后获取InputStream
				BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
				String line = reader.readLine();
				while (line != null) {
					stb.append(line);
					line = reader.readLine();
				}
			}
			return stb;
		} catch (Exception e) {
			Log.e("msg", String.valueOf(e.getMessage()));
		} finally {
			try {
				// 关闭连接
				httpclient.getConnectionManager().shutdown();
			} catch (Exception e2) {
				Log.e("msg", String.valueOf(e2.getMessage()));
			}
		}
		return null;
	}
	
	/**
	 * On NameNotFoundException this returns the value kept from an earlier call, or 0 if none
	 * succeeded.
	 */
	public static int getVersionCode(Context context) {
		try {
			PackageInfo pak = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// 获得版本号
			versionCode = pak.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return versionCode;
	}
	
	
	/**
	 * Like getVersionCode, it falls back to the stored name, which is null until a lookup
	 * succeeds.
	 */
	public static String getVerName(Context context) {
		try {
			PackageInfo pak = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// 获得版本名
			versionName = pak.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return versionName;
	}
	
	

}
