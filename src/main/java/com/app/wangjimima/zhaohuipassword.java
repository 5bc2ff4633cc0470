/*
 * Resets a password with an SMS code. The send button starts a 60-second countdown and posts the
 * phone number to the SMS endpoint. The save button checks the form and posts the phone number,
 * code and new password to the reset endpoint. The reset endpoint replies with JSON whose errCode
 * chooses the message posted to handler. The handler then either closes the screen or shows a
 * failure and frees the send button. The countdown field is shared by the click handler, handler
 * and TimeCount, and ViewInit must create it before any click can start or cancel it.
 */
package com.app.wangjimima;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.pririlio.port.Network_Port;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class zhaohuipassword extends Activity implements View.OnClickListener {
	private Context context;
	private TimeCount time;
	ImageView fanhuiimaImageView, bcButton;
	Intent intent;
	Button button;
	EditText dianhuahaoma, dxyzmEditText, srxmmEditText, zcsrmmeEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaohuimima);
		context = this;
		intent = new Intent();
		ViewInit();
	}

	private void ViewInit() {
		fanhuiimaImageView = (ImageView) findViewById(R.id.fanhui);
		button = (Button) findViewById(R.id.sendSMS1);
		dianhuahaoma = (EditText) findViewById(R.id.dianhuahaoma);
		dxyzmEditText = (EditText) findViewById(R.id.dxyzm);
		srxmmEditText = (EditText) findViewById(R.id.srxmm);
		zcsrmmeEditText = (EditText) findViewById(R.id.zcsrmm);
		bcButton = (ImageView) findViewById(R.id.bc);
		bcButton.setOnClickListener(this);
		fanhuiimaImageView.setOnClickListener(this);
		button.setOnClickListener(this);
		// Total of 60 000 ms with a tick every 1 000 ms, so the button counts down about 60
		// seconds before onFinish re-enables it.
		time = new TimeCount(60000, 1000); // 构造CountDownTimer对象

	}

	@Override
	public void onClick(View v) {
		String url, phone;

		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		case R.id.sendSMS1:
			// The countdown starts before the phone number is checked, so the empty-number branch
			// must cancel it again.
			time.start();
			url = Network_Port.My_sendShortMessage;
			Log.i("qwee", "发送短信------------" + url);
			phone = dianhuahaoma.getText().toString();
			Log.i("qwee", "发送短信------------" + url);
			if (phone.equals("")) {
				time.cancel();
				Toast.makeText(this, "请填写手机号", 2).show();
			} else {
				// Math.random() is below 1, so the value sent as "os" lies in 0–99999.
				int suijishu = (int) (Math.random() * 100000);
				Map<String, String> params = new HashMap<String, String>();
				params.put("telephone", phone);
				params.put("msgType", "2");
				params.put("os", "" + suijishu);
				Log.i("qwee", "手机号------------" + phone);
				String result = null;
				try {
					// The response to the SMS request is only logged; success or failure does not
					// change the screen.
					result = Mytools.postRequest(context, url, params);
					Log.i("短信", "--短信------------" + result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.bc:
			String surl = Network_Port.My_fogPwd;
			String telephone = dianhuahaoma.getText().toString();
			Log.i("qwee", "mimaString---" + telephone);
			String dxyzmsString = dxyzmEditText.getText().toString();
			Log.i("qwee", "dxyzmsString---" + telephone);
			String srmmsString = srxmmEditText.getText().toString();
			Log.i("qwee", "srmmsString---" + telephone);
			String zcsrmmsString = zcsrmmeEditText.getText().toString();
			Log.i("qwee", "zcsrmmsString---" + telephone);
			// Equality is checked before emptiness, so mismatched entries show the mismatch toast
			// even when other fields are blank. Two blank passwords are equal and then hit the
			// empty-field toast.
			if (srmmsString.equals(zcsrmmsString)) {
				if (telephone.equals("") || dxyzmsString.equals("")
						|| srmmsString.equals("")
						|| zcsrmmsString.equals("")) {
					Toast.makeText(this, "内容不能为空", Toast.LENGTH_LONG).show();
				} else {
					Map<String, String> params = new HashMap<String, String>();
					params.put("telephone", telephone);
					params.put("message", dxyzmsString);
					params.put("password", srmmsString);
					String result = null;
					try {
						result = Mytools.postRequest(context, surl, params);
						Log.i("短信", "-修改密码------------" + result);
						// A response that is not JSON or has no errCode throws here and ends in
						// the catch, which sends the failure message.
						JSONObject jsonObject=new JSONObject(result);
						String errCode=jsonObject.getString("errCode");
						// errCode "10001" sends the success message; other codes and exceptions
						// send the failure one.
						if (errCode.equals("10001")) {
							handler.sendEmptyMessage(10001);
						} else {
							handler.sendEmptyMessage(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			} else {
				Toast.makeText(this, "两次密码不相同", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is built, so messages are
	 * handled on that thread's looper and the toasts and finish() run there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 10001) {
				Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
				// Makes the send button usable again and stops the countdown so a new code can be
				// requested at once after a failed reset.
				button.setClickable(true);
				time.cancel();
			}
		}

	};

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			button.setText("重新验证");
			button.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Kept disabled on every tick, so repeated taps cannot restart the countdown while it
			// runs.
			button.setClickable(false);
			// Whole seconds left, rounded down: 59 500 ms remaining shows "59秒".
			button.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// After finish() the key is still passed to the default handling, so the back key is not
		// consumed here.
		return super.onKeyDown(keyCode, event);

	}
}
