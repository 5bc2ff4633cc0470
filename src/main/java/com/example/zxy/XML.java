/*
 * Fetches a URL on a worker thread with a client created for that call alone, and parses a
 * "tuiJian" JSON array into string maps. getRequest blocks its caller until the reply arrives and
 * shuts its client down afterwards. It returns the body for status 200 and null otherwise.
 * Analysis reads the same fields as Mytools.Analysis and adds three integer fields converted to
 * decimal strings.
 */
package com.example.zxy;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XML {
	
	public static String getRequest(final String url) throws Exception {
		// This is not the shared client from Mytools; nothing it pools outlives this call, because
		// of the shutdown below.
		final DefaultHttpClient httpClient = new DefaultHttpClient();
		FutureTask<String> task = new FutureTask<String>(
				new Callable<String>() {

					@Override
					public String call() throws Exception {

						HttpGet httpGet = new HttpGet(url);

						HttpResponse httpResponse = httpClient.execute(httpGet);
						Log.i("aaa","发送请求1");
						String str = null;
						// Any other status returns null without reading the body; the shutdown in
						// finally then closes the connection.
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							str = EntityUtils.toString(httpResponse.getEntity());
							Log.i("aaa", str+"111111111");
							Log.i("aaa","发送请求2");
						}

						return str;

					}
				});
		new Thread(task).start();
		// Blocks the calling thread until the request completes or fails; then this call's client
		// is shut down.
		try {
			return task.get();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	
	/**
	 * 推荐人员: parses the "tuiJian" array.
	 */
	public static ArrayList<HashMap<String, String>> Analysis(String content)
			throws JSONException {
		Log.i("asa", "推荐------人员-------"+content);
		JSONObject jsonObject = new JSONObject(content);
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		JSONArray jsonArray = jsonObject.getJSONArray("tuiJian");

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject medic = jsonArray.getJSONObject(i);

			HashMap<String, String> hashMap = new HashMap<String, String>();

			hashMap.put("keShiName", medic.getString("keShiName"));
			hashMap.put("realName", medic.getString("realName"));
			hashMap.put("hospitalName", medic.getString("hospitalName"));
			hashMap.put("zhiChengName", medic.getString("zhiChengName"));
			hashMap.put("keShiName", medic.getString("keShiName"));
			hashMap.put("avatar", medic.getString("avatar"));
			hashMap.put("cerStatus", medic.getString("cerStatus"));
			hashMap.put("jianJie", medic.getString("jianJie"));
			hashMap.put("huanXinLoginName", medic.getString("huanXinLoginName"));
			// getInt needs a value it can convert to an int and throws JSONException otherwise;
			// the int then becomes its decimal text, so 42 becomes "42".
			hashMap.put("medicId", medic.getInt("medicId") + "");
			hashMap.put("userType", medic.getInt("userType") + "");
			hashMap.put("huanXinId", medic.getInt("huanXinId") + "");
			
			arrayList.add(hashMap);
		}

		return arrayList;
	}
}
