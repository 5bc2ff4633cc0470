/*
 * Sends HTTP requests through one static pooled HttpClient shared by every call, and turns JSON
 * replies into lists of string maps keyed by field name. Each request method wraps its work in a
 * FutureTask, runs it on a new thread and blocks the caller in task.get(). Callers get the body of
 * a 200 reply, or null for any other status. The three postRequest overloads differ only in the
 * form fields they send: the six_parameter map alone, rawParams followed by that map, or rawParams
 * alone. Analysis builds one map per entry of a "tuiJian" array inside an object, and Analysis2
 * does the same for a top-level array.
 */
package com.example.zxy;

import android.content.Context;
import android.util.Log;

import com.pririlio.port.six_parameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mytools {
	public static ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
	// 创建一个httpclient
	public static HttpClient httpClient = new DefaultHttpClient(new PoolingClientConnectionManager());
	public static HashMap<String, String> addParams = new HashMap<>();

	/**
	 * The request runs on a new thread, but task.get() blocks the caller until it finishes. Only a
	 * 200 response returns its body; any other status returns null, its body read and dropped so
	 * that the connection goes back to the shared client. Exceptions thrown in call
	 * reach the caller wrapped in ExecutionException.
	 */
	public static String getRequest(final String url) throws Exception {
		FutureTask<String> task = new FutureTask<String>(
				new Callable<String>() {

					@Override
					public String call() throws Exception {

						HttpGet httpGet = new HttpGet(url);

						HttpResponse httpResponse = httpClient.execute(httpGet);

						String str = null;
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							str = EntityUtils.toString(httpResponse.getEntity());
							Log.i("aaa","——————发送请求——————");
						} else {
							EntityUtils.consume(httpResponse.getEntity());
						}

						return str;

					}
				});
		new Thread(task).start();
		return task.get();
	}

	/**
	 * Sends only the fields that six_parameter.SIXparameter returns for context, with the same
	 * status handling and blocking as getRequest.
	 */
	public static String postRequest(final Context context,final String url) throws Exception {

		FutureTask<String> task = new FutureTask<String>(
				new Callable<String>() {

					@Override
					public  String call() throws Exception {
						HttpPost httpPost = new HttpPost(url);
						List<NameValuePair> nvp = new ArrayList<NameValuePair>();
						// Each call takes its own fresh map from six_parameter.
						HashMap<String, String> addParams=six_parameter.SIXparameter(context);
						
						// HashMap iteration order is unspecified, so the fields in the body may
						// come in a different order from the one they were put in the map.
						Iterator<String> it = addParams.keySet().iterator();
						while (it.hasNext()) {
							String key = it.next();
							Log.i("ass", key);
							Log.i("ass", addParams.get(key));
							nvp.add(new BasicNameValuePair(key, addParams.get(key)));
						}
						
						// Form-encodes the pairs as UTF-8 key=value text joined by &, so a value
						// such as "a b" is sent as "a+b".
						httpPost.setEntity(new UrlEncodedFormEntity(nvp, "UTF-8"));
						Log.i("aaa","发送POST请求");
						HttpResponse httpResponse = httpClient.execute(httpPost);
						Log.i("aaa","发送POST请求1");
						// Logs the status code before the body is read; the branch below then
						// reads the body once, either into str or by consuming it.
						Log.i("as", httpResponse.getStatusLine().getStatusCode()+"");
						String str = null;
						
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							str = EntityUtils.toString(httpResponse.getEntity());
							Log.i("as", str+"");
						} else {
							EntityUtils.consume(httpResponse.getEntity());
						}

						return str;

					}
				});
		new Thread(task).start();
		return task.get();
	}
	/**
	 * Sends rawParams first and then the six_parameter fields. The pairs go into a list, so a key
	 * present in both maps is sent twice: rawParams {a=1} and extra fields {a=2} give a=1&a=2.
	 */
	public static String postRequest(final Context context,final String url, final Map<String,String> rawParams) throws Exception {

		FutureTask<String> task = new FutureTask<String>(
				new Callable<String>() {

					@Override
					public String call() throws Exception {
						HttpPost httpPost = new HttpPost(url);
						List<NameValuePair> nvp = new ArrayList<NameValuePair>();

						// rawParams is read on the worker thread while the caller waits in
						// task.get(), so no other thread should change it during the call.
						for (String key : rawParams.keySet()) {
							nvp.add(new BasicNameValuePair(key, rawParams.get(key)));
						}
						
						HashMap<String, String> addParams=six_parameter.SIXparameter(context);
						
						Iterator<String> it = addParams.keySet().iterator();
						while (it.hasNext()) {
							String key = it.next();
							
							nvp.add(new BasicNameValuePair(key, addParams.get(key)));
						}
						
						httpPost.setEntity(new UrlEncodedFormEntity(nvp,
								"UTF-8"));
						Log.i("aaa","发送POST请求");
						HttpResponse httpResponse = httpClient.execute(httpPost);
						Log.i("aaa","发送POST请求1");
						
						String str = null;
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							str = EntityUtils.toString(httpResponse.getEntity());
							Log.i("aaa",str);
						} else {
							EntityUtils.consume(httpResponse.getEntity());
						}

						return str;

					}
				});
		new Thread(task).start();
		return task.get();
	}
	
	/**
	 * Sends only rawParams, with no six_parameter fields and no Context needed; an empty map gives
	 * an empty form body.
	 */
	public static String postRequest(final String url, final Map<String,String> rawParams) throws Exception {

		FutureTask<String> task = new FutureTask<String>(
				new Callable<String>() {

					@Override
					public String call() throws Exception {
						HttpPost httpPost = new HttpPost(url);
						List<NameValuePair> nvp = new ArrayList<NameValuePair>();

						for (String key : rawParams.keySet()) {
							nvp.add(new BasicNameValuePair(key, rawParams.get(key)));
						}
						
						
						httpPost.setEntity(new UrlEncodedFormEntity(nvp,
								"UTF-8"));
						Log.i("aaa","发送POST请求");
						HttpResponse httpResponse = httpClient.execute(httpPost);
						Log.i("aaa","发送POST请求1");
						
						String str = null;
						if (httpResponse.getStatusLine().getStatusCode() == 200) {
							str = EntityUtils.toString(httpResponse.getEntity());
							Log.i("aaa",str+"12121212121");
						} else {
							EntityUtils.consume(httpResponse.getEntity());
						}

						return str;

					}
				});
		new Thread(task).start();
		return task.get();
	}
	/*
	 * 推荐------人员
	 */
	public static ArrayList<HashMap<String, String>> Analysis(String content)
			throws JSONException {
		
		// The content must be a JSON object holding a "tuiJian" array. A missing array, or any
		// entry missing one of the keys read below, throws JSONException and no partial list is
		// returned.
		JSONObject jsonObject = new JSONObject(content);
		// A fresh list on each call, separate from the static arrayList field.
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
			
			// Entries keep the array's order; an empty array gives an empty list.
			arrayList.add(hashMap);
		}

		return arrayList;
	}
	/**
	 * Parses a top-level JSON array of doctor entries.
	 */
	public static ArrayList<HashMap<String, String>> Analysis2(String content)
			throws JSONException {
		Log.i("qwe", "帕金森------------"+content);
		// The content must be a top-level array. Each entry needs the same fields as in Analysis,
		// plus medicId.
		JSONArray jsonArray = new JSONArray(content);
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();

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
			// medicId is read with getString here, while XML.Analysis reads it with getInt.
			hashMap.put("medicId", medic.getString("medicId"));
			
			arrayList.add(hashMap);
		}

		return arrayList;
	}
}
