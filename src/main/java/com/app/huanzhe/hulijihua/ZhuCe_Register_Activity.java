/*
 * Registers a user by phone number, SMS code and password. sendMessage requests a code for the
 * entered number and maps the reply's errCode to a toast. It also starts a 60-second TimeCount
 * that keeps the code button disabled and shows the seconds left. The register button's handler
 * runs checkEdit, then posts the number, the confirmed password and the code. It closes the screen
 * only when the reply is not a known error code and parses fully. The agreement checkbox switches
 * whether the register button is clickable.
 */
package com.app.huanzhe.hulijihua;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.zxy.Mytools;
import com.example.zxy.R;
import com.pririlio.port.Network_Port;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 注册
 *
 */
public class ZhuCe_Register_Activity extends Activity {

	private EditText phoneNumber, yanZhenMa,  loginPswd,ChongXin_pasd;
	private ImageView register_leftJiantou;
	private Context context;
	private Button yzmbtn, btn_name;
	/**
	 * Holds the reply's msg field after errCode 10003.
	 */
	String msg;
	int count = 30;
	
	private TimeCount time;
	private CheckBox checkName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);
		context = this;
		initView();
	}

	private void initView() {
		// 60000 ms in total with 1000 ms ticks; this one countdown object serves every code
		// request.
		time = new TimeCount(60000, 1000);
		// 手机号码
		phoneNumber = (EditText) findViewById(R.id.userNumber);
		// 验证码
		yanZhenMa = (EditText) findViewById(R.id.yanzheng_ma);
		// 密码
		loginPswd = (EditText) findViewById(R.id.loginPswd);
		// 重新输入的密码
		ChongXin_pasd = (EditText) findViewById(R.id.ChonX_loginPpswd);
		// 协议复选框
		checkName = (CheckBox) findViewById(R.id.check_name);
		// 获取验证码按钮
		yzmbtn = (Button) findViewById(R.id.sendSMS);
		// 注册按钮
		btn_name = (Button) findViewById(R.id.btn_name);
		// 返回按钮
		register_leftJiantou = (ImageView) findViewById(R.id.register_leftJiantou);

		register_leftJiantou.setOnClickListener(listener);
		btn_name.setOnClickListener(listener);
		// setOnClickListener above makes the register button clickable; from the first change of
		// the agreement box on, its clickability follows the box.
		checkName
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							btn_name.setClickable(true);
						} else {
							btn_name.setClickable(false);
						}
					}
				});

	}

	/**
	 * Public and taking a View, so it can act as a layout click handler; an empty number shows a
	 * toast and sends no request.
	 */
	public void sendMessage(View v) throws Exception {
		String tel = phoneNumber.getText().toString().trim();
		Log.i("aaa", "手机号：" + tel);
		if (tel == null || tel.length() == 0) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
		} else {
			try {
			String result = requestSend(tel);
			Log.i("aaa", "获取手机验证码：" + result);
			// The reply must be JSON with an errCode field. A failed request, a parse failure or
			// a missing field shows a toast, and the countdown does not start.
			JSONObject obj = new JSONObject(result);
			String errcode = obj.getString("errCode");
			Log.i("aaa", "返回码：" + errcode);
			// The countdown starts once the server has answered.
			time.start();
			// Every reply code reaches these branches with the countdown already running, so known
			// errors also lock the code button for the countdown.
			if (errcode.equals("9998")) {
				Toast.makeText(this, "验证码未传过来", Toast.LENGTH_LONG).show();
			} else if (errcode.equals("11001")) {
				Toast.makeText(this, "手机号格式错误", Toast.LENGTH_LONG).show();
			} else if (errcode.equals("11003")) {
				Toast.makeText(this, " 手机号已被注册", Toast.LENGTH_LONG).show();
			} else if (errcode.equals("11002")) {
				Toast.makeText(this, " 手机号已被管理员禁止", Toast.LENGTH_LONG)
						.show();
			} else if (errcode.equals("10001")) {
				Toast.makeText(this, "短信发送太频繁,请稍后再试", Toast.LENGTH_LONG)
						.show();
			} else if (errcode.equals("10004")) {
				Toast.makeText(this, "短信发送失败", Toast.LENGTH_LONG).show();
			} else if (errcode.equals("10003")) {
				// Only this code stores the reply's msg field; if that field is missing, the call
				// throws to the catch after the countdown has started.
				msg = obj.getString("msg");
				Toast.makeText(this, "短信已发送到手机", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "获取验证码成功!请等待", Toast.LENGTH_LONG).show();
				time.start();
			}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "获取验证码失败", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * 点击按钮
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A break inside the try or the catch leaves the whole switch, which is how errors
			// skip the finish call below.
			switch (v.getId()) {
			case R.id.btn_name:
				if (checkEdit()) {
					try {
						String result = post();
						// A reply that is not JSON or lacks errCode throws to the catch and shows
						// the registration failure toast.
						JSONObject obj = new JSONObject(result);
						String errCode = obj.getString("errCode");
						// 出错时留在当前页面
						if (errCode.equals("10004")) {
							Toast.makeText(ZhuCe_Register_Activity.this,
									"短信验证码验证失败", Toast.LENGTH_LONG).show();
							break;
						} else if (errCode.equals("9998")) {
							Toast.makeText(ZhuCe_Register_Activity.this,
									"验证码未传过来", Toast.LENGTH_LONG).show();
							break;
						} else if (errCode.equals("11001")) {
							Toast.makeText(ZhuCe_Register_Activity.this,
									"手机号格式错误", Toast.LENGTH_LONG).show();
							break;
						} else if (errCode.equals("11003")) {
							Toast.makeText(ZhuCe_Register_Activity.this,
									" 手机号已被注册", Toast.LENGTH_LONG).show();
							break;
						} else if (errCode.equals("11002")) {
							Toast.makeText(ZhuCe_Register_Activity.this,
									" 手机号已被管理员禁止", Toast.LENGTH_LONG).show();
							break;
						} else if (errCode.equals("10001")) {
							Toast.makeText(ZhuCe_Register_Activity.this,
									"短信发送太频繁,请稍后再试", Toast.LENGTH_LONG).show();
							break;
						} else {
							// The success reply must carry all of these fields. A missing one
							// throws, and the catch keeps the page open.
							JSONObject user = new JSONObject(result);
							Log.i("aaa","注册完后返回的数值——————————————————————");
							String userId = user.getString("userId");
							String password = user.getString("password");
							String appKey = user.getString("appKey");
							String token = user.getString("token");
							String userCaseId = user.getString("userCaseId");
							String userType = user.getString("userType");
							String huanXinLoginName = user
									.getString("huanXinLoginName");
							String huanXinPassword = user
									.getString("huanXinPassword");
							String huanXinId = user.getString("huanXinId");
							String userCaseStatus = user
									.getString("userCaseStatus");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ZhuCe_Register_Activity.this,
								"注册失败", Toast.LENGTH_LONG).show();
						break;
					}
					// This is reached on success only. Known error codes and exceptions never
					// reach it.
					finish();
				}
				break;

			case R.id.register_leftJiantou:
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 点击注册按钮后上传的数据
	 */
	private String post() throws Exception {

		// The password sent comes from the confirmation field; checkEdit has already required it
		// to equal the first field after trimming.
		String phone = phoneNumber.getText().toString().trim();
		String pwd = ChongXin_pasd.getText().toString().trim();
		
		String yzm = yanZhenMa.getText().toString().trim();


		Map<String, String> param = new HashMap<String, String>();

		
		param.put("telephone", phone);
		param.put("password", pwd);
		param.put("message", yzm);

		String path = Network_Port.Log_register;
		return Mytools.postRequest(path, param);

	}

	/**
	 * 获取手机验证码数据上传
	 * 
	 * @param tel 手机号
	 */
	private String requestSend(String tel) throws Exception {

		Map<String, String> param = new HashMap<String, String>();
		param.put("telephone", tel);
		// os gets a random whole number from 0 to 99999, since Math.random() is below 1 and the
		// cast drops the fraction.
		int suijishu = (int) (Math.random() * 100000);
		param.put("os", suijishu + "");
		param.put("msgType", "1");
		String path = Network_Port.Log_verify;
		return Mytools.postRequest(path, param);

	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows one toast: empty
	 * phone, empty code, phone pattern, empty password, then password mismatch. Only input that
	 * passes all of them returns true.
	 */
	private boolean checkEdit() {
		boolean isCheck = false;
		// 手机号
		String phone = phoneNumber.getText().toString().trim();
		// 判断是否为空
		if (phone == null || phone.length() == 0) {
			Toast.makeText(getApplicationContext(), "手机号不能为空",
					Toast.LENGTH_SHORT).show();
			phoneNumber.requestFocus();
		} else {
			// 验证码
			String yzms = yanZhenMa.getText().toString().trim();
			// 判断是否为空
			if (yzms == null || yzms.length() == 0) {
				Toast.makeText(ZhuCe_Register_Activity.this, "您未获取短信验证码",
						Toast.LENGTH_SHORT).show();
			}else{
				
			// Accepts exactly 11 digits: 1, then one of 3, 5, 6, 7, 8 or 9, then nine more digits,
			// so 13912345678 passes and 14012345678 fails.
			Pattern p = Pattern
					.compile("^((13[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|(18[0-9])|(19[0-9]))\\d{8}$");
			Matcher m = p.matcher(phone);
			// 判断是否满足上面的条件
			if (!m.matches()) {
				Toast.makeText(getApplicationContext(), "请输入正确的手机号",
						Toast.LENGTH_SHORT).show();
				// 设置焦点在输入出现错误的地方
				phoneNumber.requestFocus();

				// 判断创建新密码是否为空
			} else if (loginPswd.getText().toString().trim().equals("")) {
				Toast.makeText(ZhuCe_Register_Activity.this, "密码不能为空", Toast.LENGTH_SHORT)
						.show();
				// 判断重新输入密码是否和新密码相符
			} else if (!loginPswd.getText().toString().trim()
					.equals(ChongXin_pasd.getText().toString().trim())) {
				Toast.makeText(ZhuCe_Register_Activity.this, "两次密码输入不一致",
						Toast.LENGTH_SHORT).show();
			} else {

				isCheck = true;
			}
			}
		}
		return isCheck;
	}

	/**
	 * Back finishes the screen and is still passed on to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 点击返回键关闭当前的页面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 定义一个倒计时的内部类
	class TimeCount extends CountDownTimer {
		/**
		 * Drives the code button: each tick disables it and shows the whole seconds left, and at
		 * the end it is re-enabled and relabelled.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			yzmbtn.setText("重新验证");
			yzmbtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			yzmbtn.setClickable(false);
			// Integer division drops the fraction, so 59999 ms left shows as 59秒.
			yzmbtn.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
