/*
 * Logs a user in by posting the phone number, the password and a random six-digit uid, then
 * reading the JSON reply. On success it saves the profile fields from the reply into the "login"
 * preferences and closes the screen. It then registers the chat account on a background thread and
 * logs into the chat server. The chat name and password taken from the reply, and the uid chosen
 * in requestSend, are fields shared between the click handler and the later chat calls. The other
 * two buttons open the password-recovery and registration screens.
 */
package com.app.huanzhe.hulijihua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.wangjimima.zhaohuipassword;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.pririlio.port.Network_Port;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登陆
 */
public class denglu_zhuce extends Activity {

	private TextView tvPassWord;

	private EditText etUserName;
	private EditText etUserWord;
	private Button etPassWord;
	private Button my_register;
	private Context context;
	/**
	 * Set anew by requestSend on every login attempt and stored as "uid" on success, so the saved
	 * uid is the one sent with that request.
	 */
	private int suijishu;

	/**
	 * Filled only in the success branch, before chushi runs. They are then read on the
	 * registration thread and again in denglu.
	 */
	String huanXinLoginName;
	String huanXinPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_dialogs_custom);
		context = this;
		Viewinti();
	}

	private void Viewinti() {
		tvPassWord = (TextView)findViewById(R.id.tvPassWord);
		tvPassWord.setOnClickListener(listener);
		etUserName = (EditText) findViewById(R.id.etUserName);
		etUserWord = (EditText) findViewById(R.id.etUserWord);
		etPassWord = (Button) findViewById(R.id.etPassWord);
		my_register = (Button) findViewById(R.id.my_register);

		etPassWord.setOnClickListener(listener);
		my_register.setOnClickListener(listener);
	}

	/**
	 * One listener serves all three clickable views and dispatches on the view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.etPassWord:
				String tel = etUserName.getText().toString();
				String pwd = etUserWord.getText().toString();
				try {
					String result = requestSend(tel, pwd);
					JSONObject jsonObject = new JSONObject(result);
					// Success is decided by the absence of the substring "errCode" anywhere in the
					// reply. The reply is parsed first, so a non-JSON reply throws and ends in the
					// catch below, which shows a failure message.
					if (result.contains("errCode")) {
						String errcode = jsonObject.getString("errCode");
						jsonObject.getString("msg");
						// The codes 10003 and 10002 show their own message; any other error code
						// shows a general one.
						if (errcode.equals("10003")) {
							Toast.makeText(context, "账号或密码错误", Toast.LENGTH_LONG)
									.show();
						} else if (errcode.equals("10002")) {
							Toast.makeText(context, "手机号格式错误",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(context, "登录失败", Toast.LENGTH_LONG).show();
						}
					} else {
						SharedPreferences prefer = context
								.getSharedPreferences("login",
										Context.MODE_PRIVATE);

						SharedPreferences.Editor editor = prefer.edit();
						// Every field is required. If the reply lacks one, or holds a value of the
						// wrong type, getInt or getString throws before commit. Nothing is then
						// saved, and the catch shows the general failure message.
						int userId = jsonObject.getInt("userId");
						Log.i("aaa", "用户ID--" + userId);
						editor.putInt("userId", userId);

						String avatar = jsonObject.getString("avatar");
						Log.i("aaa", " 用户头像 默认值 -1--" + avatar);
						editor.putString("avatar", avatar);

						String userType = jsonObject.getString("userType");
						Log.i("aaa", "用户类型--" + userType);
						editor.putString("userType", userType);

						String nickName = jsonObject.getString("nickName");
						Log.i("aaa", "昵称--" + nickName);
						editor.putString("nickName", nickName);

						String token = jsonObject.getString("token");
						editor.putString("token", token);

						String app_key = jsonObject.getString("app_key");
						editor.putString("app_key", app_key);

						 huanXinLoginName = jsonObject.getString("huanXinLoginName");
						Log.i("aaa", "环信账号--" + huanXinLoginName);
						editor.putString("huanXinLoginName", huanXinLoginName);

						huanXinPassword = jsonObject.getString("huanXinPassword");
						editor.putString("huanXinPassword", huanXinPassword);

						int userCaseId = jsonObject.getInt("userCaseId");
						Log.i("aaa", "用户病例ID--" + userCaseId);
						editor.putInt("userCaseId", userCaseId);

						String userCaseStatus = jsonObject
								.getString("userCaseStatus");
						Log.i("aaa", "0 为用户未填写过病例 在于医护交流前要完善病例 其他值为--"
								+ userCaseStatus);
						editor.putString("userCaseStatus", userCaseStatus);

						int userCaseKeShiId = jsonObject
								.getInt("userCaseKeShiId");
						Log.i("aaa", " 用户所数的科目ID 0为默认值--" + userCaseKeShiId);
						editor.putInt("userCaseKeShiId", userCaseKeShiId);

						int userCaseDeseaseId = jsonObject
								.getInt("userCaseDeseaseId");
						Log.i("aaa", "用户的疾病种类ID  0 为默认值--" + userCaseDeseaseId);
						editor.putInt("userCaseDeseaseId", userCaseDeseaseId);

						editor.putBoolean("isLogin", true);
						// Stores the same random number that requestSend sent during this click.
						editor.putString("uid", suijishu + "");

						String huanXinId = jsonObject.getString("huanXinId");
						editor.putString("huanXinId", huanXinId);

						// commit writes synchronously, so the preferences are saved before chushi
						// starts.
						editor.commit();

						// Registration runs on its own thread, which starts the chat login once it
						// is done. finish() closes this screen while both are still in progress.
						chushi();

						finish();

					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "登录失败", Toast.LENGTH_LONG).show();
				}
				break;

			case R.id.tvPassWord:
				Intent intent = new Intent(getApplicationContext(),
						zhaohuipassword.class);
				startActivity(intent);

				break;

			// The last case, so no break is needed.
			case R.id.my_register:
				Intent its = new Intent(denglu_zhuce.this,
						ZhuCe_Register_Activity.class);
				startActivity(its);

			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK))
			finish();
		return super.onKeyDown(keyCode, event);
	}

	private String requestSend(String tel, String pwd) throws Exception {
		Log.i("aaa", tel);
		// nextInt(899999) yields 0 to 899998. Adding 100000 gives a value from 100000 to 999998,
		// so 999999 is never chosen.
		suijishu = new SecureRandom().nextInt(999999 - 100000) + 100000;
		Log.i("aaa", suijishu+"");

		Map<String, String> map = new HashMap<String, String>();
		map.put("telephone", tel);
		map.put("password", pwd);
		map.put("uid", suijishu + "");

		String url = Network_Port.Log_in;
		// The reply text returned here is what onClick parses as JSON.
		return Mytools.postRequest(url, map);
	}

	/**
	 * Sets up the chat SDK, then creates the account on a new thread, because the registration
	 * call blocks until the server answers.
	 */
	private void chushi(){
		EMChat.getInstance().setAutoLogin(true);// enable Emchat;
		EMChat.getInstance().init(context);
		EMChat.getInstance().setDebugMode(true);// turn on debug mode 开启log.
		new Thread() {
			@Override
			public void run() {
				try {
					// sdk 注册api
					EMChatManager.getInstance().createAccountOnServer(
							huanXinLoginName, huanXinPassword);
					System.out.println("--------------注册成功---------");
					SharedPreferences prefer = context
							.getSharedPreferences("HuanXinZC",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefer.edit();
					// Records in the "HuanXinZC" preferences that the chat account exists.
					editor.putBoolean("huanxin", true);
					editor.commit();
				} catch (EaseMobException e) {
					e.printStackTrace();

					System.out.println("--------//注册失败------");
					int errorCode = e.getErrorCode();
					// the account is already registered on the server
					if (errorCode == -1015) {
						SharedPreferences prefer = context
								.getSharedPreferences("HuanXinZC",
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = prefer.edit();
						editor.putBoolean("huanxin", true);
						editor.commit();	}
				}
				// 账号已注册（或注册失败）后再登录聊天服务器
				runOnUiThread(new Runnable() {
					public void run() {
						denglu();
					}
				});

			}
		}.start();
	}

	/**
	 * Repeats the SDK setup from chushi before logging in. The outcome arrives only through the
	 * callback below.
	 */
	private void denglu(){
		EMChat.getInstance().setAutoLogin(true);// enable Emchat;
		EMChat.getInstance().init(context);
		EMChat.getInstance().setDebugMode(true);// turn on debug mode 开启log.

		EMChatManager.getInstance().login(huanXinLoginName, huanXinPassword,
				new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						// The callback may not run on the UI thread, so loading groups and
						// conversations is posted back to it.
						runOnUiThread(new Runnable() {
							public void run() {
								EMGroupManager.getInstance().loadAllGroups(); // 登陆成功后，自动加载group和conversations
								EMChatManager.getInstance()
										.loadAllConversations();
								Log.i("as", "-----登陆---登陆成功----服务聊天");
								System.out.println("-----登陆---登陆成功");
							}
						});

					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
						// A failure is only logged. The user sees no message and no retry follows.
						Log.d("as", "登陆聊天服务器失败！");
					}
				});
	}
}
