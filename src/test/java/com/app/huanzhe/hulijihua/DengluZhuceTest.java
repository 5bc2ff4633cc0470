/*
 * Tests registration, login and their failure paths through the real activities under Robolectric.
 * Requests go to the test backend, and the results are read back from its user list, the login
 * preferences and the latest toast. user and logIn are public static so other tests can reuse
 * them, as the password reset test does.
 */
package com.app.huanzhe.hulijihua;

import static com.example.zxy.Backend.click;
import static com.example.zxy.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.easemob.chat.EMChatManager;
import com.example.zxy.Backend;
import com.example.zxy.R;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Registration and login through the real screens, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class DengluZhuceTest {
	@Before
	public void start() throws Exception {
		Backend.start();
	}

	/** The server's stored user with that phone, or null. */
	public static Map<String, Object> user(String phone) {
		// Scans while holding the list's lock. The first user whose telephone equals phone is
		// returned, so a duplicate number gives the earlier entry.
		synchronized (Backend.server.users) {
			for (Map<String, Object> u : Backend.server.users)
				if (phone.equals(u.get("telephone"))) return u;
		}
		return null;
	}

	/** Logs in through the login screen and gives it. */
	public static denglu_zhuce logIn(String phone, String password) {
		// Builds a new login screen, types the phone into etUserName and the password into
		// etUserWord, then clicks the view with id etPassWord, which acts as the login button
		// here.
		denglu_zhuce a = Robolectric.buildActivity(denglu_zhuce.class).setup().get();
		type(a, R.id.etUserName, phone);
		type(a, R.id.etUserWord, password);
		click(a, R.id.etPassWord);
		return a;
	}

	/**
	 * The "login" preferences file is where the login screen keeps the session that the tests
	 * check.
	 */
	static SharedPreferences login(Activity a) {
		return a.getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	@Test
	public void registerWithTheCodeTheServerSent() {
		denglu_zhuce login = Robolectric.buildActivity(denglu_zhuce.class).setup().get();
		click(login, R.id.my_register);
		// The registration screen is built from the intent the login screen started, so any extras
		// it sends are kept.
		Intent next = shadowOf(login).getNextStartedActivity();
		ZhuCe_Register_Activity a = Robolectric.buildActivity(ZhuCe_Register_Activity.class, next).setup().get();
		type(a, R.id.userNumber, "13912340001");
		click(a, R.id.sendSMS);
		assertEquals("短信已发送到手机", ShadowToast.getTextOfLatestToast());
		// The code is read from the backend's smsCodes map, which holds a value only after the
		// sendSMS click above.
		type(a, R.id.yanzheng_ma, Backend.server.smsCodes.get("13912340001"));
		type(a, R.id.loginPswd, "pass123");
		type(a, R.id.ChonX_loginPpswd, "pass123");
		click(a, R.id.btn_name);
		assertTrue(a.isFinishing());
		assertEquals("pass123", user("13912340001").get("password"));
	}

	@Test
	public void logInStoresTheUserAndSignsInToChat() throws Exception {
		// Backend.register returns the phone number of a new user with the given password.
		String phone = Backend.register("secret1");
		Map<String, Object> u = user(phone);
		// The chat account exists already, as it does after the first sign-in on any device.
		EMChatManager.getInstance().createAccountOnServer((String) u.get("huanXinLoginName"),
				(String) u.get("huanXinPassword"));
		denglu_zhuce a = logIn(phone, "secret1");
		assertTrue(a.isFinishing());
		SharedPreferences p = login(a);
		assertTrue(p.getBoolean("isLogin", false));
		// containsAll allows extra keys, but the test fails if any listed key is missing.
		assertTrue(p.getAll().keySet().containsAll(Arrays.asList("userId", "avatar", "userType", "nickName", "token",
				"app_key", "huanXinLoginName", "huanXinPassword", "userCaseId", "userCaseStatus", "userCaseKeShiId",
				"userCaseDeseaseId", "uid", "huanXinId")));
		assertEquals(((Number) u.get("userId")).intValue(), p.getInt("userId", 0));
		assertEquals(u.get("token"), p.getString("token", ""));
		// A newly registered user has no case, so the status reads "0" and the disease id reads 0.
		// The default of -1 makes a missing key fail the test.
		assertEquals("0", p.getString("userCaseStatus", ""));
		assertEquals(0, p.getInt("userCaseDeseaseId", -1));
	}

	@Test
	public void firstLogInSignsInToChat() throws Exception {
		logIn(Backend.register("secret1"), "secret1");
		// Passes once a log line under tag "as" contains 登陆成功.
		Backend.waitFor(() -> ShadowLog.getLogsForTag("as").stream().anyMatch(l -> l.msg.contains("登陆成功")));
	}

	@Test
	public void failedRequestsAreShownAndTheFormStays() {
		ZhuCe_Register_Activity a = Robolectric.buildActivity(ZhuCe_Register_Activity.class).setup().get();
		type(a, R.id.userNumber, "13912340003");
		// Only this click's request to the path runs inside dropping. The test then expects the
		// failure toast and the form to stay open.
		Backend.dropping("/pub/mo/sendShortMessage", () -> click(a, R.id.sendSMS));
		assertEquals("获取验证码失败", ShadowToast.getTextOfLatestToast());
		type(a, R.id.yanzheng_ma, "123456");
		type(a, R.id.loginPswd, "pass123");
		type(a, R.id.ChonX_loginPpswd, "pass123");
		Backend.dropping("/pub/mo/register", () -> click(a, R.id.btn_name));
		assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		String phone = Backend.register("secret1");
		denglu_zhuce a = logIn(phone, "wrong");
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// A refused login leaves the login preferences completely empty.
		assertTrue(login(a).getAll().isEmpty());
	}

	@Test
	public void registerMistakesAreShown() {
		ZhuCe_Register_Activity a = Robolectric.buildActivity(ZhuCe_Register_Activity.class).setup().get();
		// On an empty form the phone check is reported first.
		click(a, R.id.btn_name);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.userNumber, "13912340002");
		type(a, R.id.yanzheng_ma, "123456");
		type(a, R.id.loginPswd, "pass123");
		type(a, R.id.ChonX_loginPpswd, "pass124");
		click(a, R.id.btn_name);
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// When the passwords differ, no user with this phone reaches the server.
		assertNull(user("13912340002"));
	}
}
