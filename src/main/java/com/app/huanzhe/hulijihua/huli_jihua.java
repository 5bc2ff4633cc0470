/*
 * Opens one of three entries from this screen: assessment, nursing staff and plan. The "login"
 * shared preferences drive the choice: isLogin decides whether assessment may start, and
 * userCaseDeseaseId, read as 1 when missing, picks where assessment and plan go. For assessment
 * with id 2, it posts to Network_Port.PJS_lb, parses the "naoCuZhong" array with Analysis into
 * maps of lbId, name and webUrl, keeps them in the static list and passes that list to PJS_LB. The
 * staff entry always opens My_nursing_staff.
 */
package com.app.huanzhe.hulijihua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.app.huanzhe.PJSLB.PJS_LB;
import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.pririlio.port.Network_Port;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class huli_jihua extends Activity {

	private LinearLayout YHassess;
	private LinearLayout YHnurse;
	private LinearLayout YHplan;

	/**
	 * getisLogin refreshes this on each assessment click.
	 */
	private boolean Islog_in = false;
	private Context context;

	/**
	 * Shared across instances. It is replaced only when an assessment click with docid 2 fetches
	 * and parses successfully. If the request or parsing throws, the previous contents stay, a
	 * toast says so and the list does not open.
	 */
	public static ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.huli_jihua);
		context = this;

		// ViewInti must run first, because ViewClick sets listeners on the layouts it finds; in
		// the other order they would still be null.
		ViewInti();
		ViewClick();

	}

	/**
	 * 判断有没有登录
	 */
	public boolean getisLogin() {
		// A missing "isLogin" key counts as not logged in.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"login", Context.MODE_PRIVATE);
		Islog_in = sharedPreferences.getBoolean("isLogin", false);
		return Islog_in;
	}

	private void ViewInti() {
		YHassess = (LinearLayout) findViewById(R.id.liangbiao_pinggu);
		YHnurse = (LinearLayout) findViewById(R.id.myHulirenYuan);
		YHplan = (LinearLayout) findViewById(R.id.huli_jihua);

	}

	private void ViewClick() {
		YHassess.setOnClickListener(new View.OnClickListener() {

			// One builder serves every click on this entry, so each click sets the message and
			// both buttons again before it shows.
			AlertDialog.Builder builder = new AlertDialog.Builder(huli_jihua.this);

			@Override
			public void onClick(View v) {
				Islog_in = getisLogin();
				if (Islog_in) {
					SharedPreferences sharedPreferences = context
							.getSharedPreferences("login", Context.MODE_PRIVATE);
					String str = sharedPreferences.getString("userType", "0");
					int zhuanye = sharedPreferences.getInt("preferences", 0);
					String dangqian = sharedPreferences.getString(
							"userCaseStatus", "0");
					// A missing key reads as 1, so a logged-in user with no stored value goes to
					// LBassessActivity.
					int docid = sharedPreferences.getInt("userCaseDeseaseId",
							1);
					// Only 0, 1 and 2 lead anywhere; any other value, such as 3, does nothing on
					// this click.
					if (docid == 0) {
						builder.setMessage("请填写病例");
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}
								});
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												getApplicationContext(),
												com.example.zxy.my.jiankangdangan.class);
										startActivity(intent);

									}
								});
						builder.create().show();
					}
					else if (docid == 2) {
						// The reply must be JSON holding a "naoCuZhong" array, or Analysis throws
						// and the toast path runs.
						try {
							// 连接服务器
							String data = Mytools.postRequest(huli_jihua.this.context,
									Network_Port.PJS_lb);
							arrayList = Analysis(data);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "获取量表失败",
									Toast.LENGTH_SHORT).show();
							return;
						}
						Intent intent = new Intent(huli_jihua.this,
								PJS_LB.class);
						// An ArrayList of HashMaps is Serializable, so the whole list travels in
						// the intent under the "lbId" key.
						intent.putExtra("lbId", arrayList);
						startActivity(intent);
					}
					else if (docid == 1) {
						Intent intent = new Intent(huli_jihua.this,
								LBassessActivity.class);

						startActivity(intent);
					}
				} else {
					// When not logged in, the positive button opens denglu_zhuce, and the negative
					// button just closes the dialog.
					builder.setMessage("请登录后在评估");
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											getApplicationContext(),
											denglu_zhuce.class);
									startActivity(intent);

								}
							});
					builder.create().show();
				}
			}
		});
		// 我的护理人员
		YHnurse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This entry checks neither login nor the case id.
				Intent intent = new Intent(getApplicationContext(),
						com.app.huanzhe.hulijihua.My_nursing_staff.class);
				startActivity(intent);
			}
		});
		// 护理计划
		YHplan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("login", Context.MODE_PRIVATE);
				// The plan entry also reads a missing key as 1.
				int docid = sharedPreferences.getInt("userCaseDeseaseId", 1);
				// With 0, only the toast shows, since neither later branch matches 0; values other
				// than 0, 1 and 2 do nothing.
				if (docid == 0) {
					Toast.makeText(getApplicationContext(), "请填写量表评估",
							Toast.LENGTH_SHORT).show();
				}
				if (docid == 1) {
					Intent intent = new Intent(getApplicationContext(),
							com.app.huanzhe.hulijihua.HL_jihua.class);
					startActivity(intent);
				} else if (docid == 2) {
					Intent intent = new Intent(getApplicationContext(),
							com.app.huanzhe.hulijihua.HL_jihua_PJS.class);
					startActivity(intent);
				}

			}
		});
	}

	/**
	 * Builds a new list with one map per element of the "naoCuZhong" array. A missing key throws
	 * JSONException, and an empty array gives an empty list. For example,
	 * {"naoCuZhong":[{"lbId":"5","name":"A","webUrl":"u"}]} gives one map: lbId "5", name "A",
	 * webUrl "u".
	 */
	public static ArrayList<HashMap<String, String>> Analysis(String jsonString)
			throws JSONException {
		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		JSONObject jsonRoot = new JSONObject(jsonString);
		JSONArray jsonArray = jsonRoot.getJSONArray("naoCuZhong");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("lbId", jsonObject.getString("lbId"));
			hashMap.put("name", jsonObject.getString("name"));
			hashMap.put("webUrl", jsonObject.getString("webUrl"));
			arrayList.add(hashMap);
		}
		return arrayList;
	}
}
