/*
 * Tests password reset through the real screens against the test backend. A successful reset
 * changes the stored password and allows login with the new one. Mismatched passwords are refused
 * before anything reaches the server.
 */
package com.app.wangjimima;

import static com.example.zxy.Backend.click;
import static com.example.zxy.Backend.type;
import static com.app.huanzhe.hulijihua.DengluZhuceTest.logIn;
import static com.app.huanzhe.hulijihua.DengluZhuceTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.app.huanzhe.hulijihua.denglu_zhuce;
import com.example.zxy.Backend;
import com.example.zxy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Password reset through the real screens, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ZhaohuipasswordTest {
	@Before
	public void start() throws Exception {
		Backend.start();
	}

	@Test
	public void resetThenLogInWithTheNewPassword() throws Exception {
		String phone = Backend.register("secret1");
		denglu_zhuce login = Robolectric.buildActivity(denglu_zhuce.class).setup().get();
		// tvPassWord on the login screen starts the reset screen, which is built from that intent.
		click(login, R.id.tvPassWord);
		zhaohuipassword a = Robolectric.buildActivity(zhaohuipassword.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		type(a, R.id.dianhuahaoma, phone);
		click(a, R.id.sendSMS1);
		// The code comes from the backend's smsCodes map, which holds a value only after the
		// sendSMS1 click.
		type(a, R.id.dxyzm, Backend.server.smsCodes.get(phone));
		type(a, R.id.srxmm, "newpass");
		type(a, R.id.zcsrmm, "newpass");
		click(a, R.id.bc);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals("newpass", user(phone).get("password"));
		// Logging in again with the new password stores the session, shown by isLogin being true.
		denglu_zhuce again = logIn(phone, "newpass");
		assertTrue(again.getSharedPreferences("login", Context.MODE_PRIVATE).getBoolean("isLogin", false));
	}

	@Test
	public void differentPasswordsAreShown() throws Exception {
		String phone = Backend.register("secret1");
		zhaohuipassword a = Robolectric.buildActivity(zhaohuipassword.class).setup().get();
		type(a, R.id.dianhuahaoma, phone);
		// Any code will do here, because the password mismatch is reported before a request is
		// made.
		type(a, R.id.dxyzm, "123456");
		type(a, R.id.srxmm, "newpass");
		type(a, R.id.zcsrmm, "newpasx");
		click(a, R.id.bc);
		assertEquals("两次密码不相同", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// The stored password is unchanged, so the refused reset did not reach the server.
		assertEquals("secret1", user(phone).get("password"));
	}
}
