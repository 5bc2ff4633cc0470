/*
 * Feedback screen: onCreate reads userId and userType from the "login" preferences, and the submit
 * image sends the typed text with them as query parameters to the feedback address. The reply is
 * parsed as JSON; errCode "10000" shows success and closes the screen, any other code shows a
 * failure toast.
 */
package com.example.zxy.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.pririlio.port.Network_Port;

import java.net.URLEncoder;

import org.json.JSONObject;

public class yijianfankui extends Activity implements View.OnClickListener {
	Intent intent;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijianfankui);
		context = this;
		preferences = this.getSharedPreferences("login",
				Activity.MODE_PRIVATE);
		userId = preferences.getInt("userId", 0);
		userType = preferences.getString("userType", "");
		ViewInit();
	}
	private ImageView fanhuiwode1;
	private ImageView tijiaofankui;

	/*
	 * 
	 * 页面内容：申明EditText,ImageView(返回和顶部的提交按钮)
	 *
	 * */
	private void ViewInit() {
		content = (EditText) findViewById(R.id.content);
		fanhuiwode1 = (ImageView) findViewById(R.id.fanhuiwode1);
		tijiaofankui = (ImageView) findViewById(R.id.tijiaofankui);
		fanhuiwode1.setOnClickListener(this);
		tijiaofankui.setOnClickListener(this);
	}
	private EditText content;
	private SharedPreferences preferences;
	private int userId;
	private String userType;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fanhuiwode1: // 返回
				finish();
				break;
			case R.id.tijiaofankui:
				String text = content.getText().toString();
				// Text longer than 20 characters is not sent; only the toast is shown and the
				// screen stays open.
				if (text.length() > 20) {
					Toast.makeText(this, "不允许超过10个字符", Toast.LENGTH_LONG).show();
				} else {
					// The text is URL-encoded. For example, userId 5, userType
					// "a" and text "hi" append "userId=5&userType=a&content=hi".
					try {
					String uri = Network_Port.Conditional_Feedback
							+ "userId=" + userId + "&userType=" + userType
							+ "&content=" + URLEncoder.encode(text, "UTF-8");
						// A failure in the request, a reply that is not JSON or one missing
						// errCode is caught and only printed, so no toast appears and the screen
						// stays open.
						String reply = Mytools.postRequest(context, uri);
						JSONObject jsonObject = new JSONObject(reply);
						String errCode = jsonObject.getString("errCode");
						// errCode is compared as a string, so the success code must read exactly
						// "10000".
						if (errCode.equals("10000")) {
							Toast.makeText(getApplication(), "提交成功",
									Toast.LENGTH_LONG).show();
							finish();
						} else {
							Toast.makeText(getApplication(), "提交失败",
									Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			default:
				break;
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back only finishes the screen; super.onKeyDown still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
