/*
 * Walks the medic detail screen's consult button through its three outcomes in order: no login, a
 * login without a filled case, and a filled case. Each refusal is a dialog answered through
 * confirm, which returns the screen the button then starts. In the last case the button opens the
 * chat, and a consultation for this user and medic must exist on the server. A second test checks
 * that back on the login layout only finishes it.
 */
package com.example.zxy.fuwu;

import static com.example.zxy.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.app.huanzhe.hulijihua.denglu_zhuce;
import com.example.zxy.Backend;
import com.example.zxy.R;
import com.example.zxy.my.jiankangdangan;

import java.util.Map;

import chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The medic detail screen's consult button, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HsxqTest {
	@Before
	public void start() throws Exception {
		Backend.start();
	}

	/** Answers the latest dialog with 确定 and gives the screen it starts. */
	private static Intent confirm(hsxq a, String message) {
		// Reads the newest dialog, so it must be called right after the click that shows it.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the positive button start the next screen before that screen is read.
		shadowOf(getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void consultAsksForLoginThenTheCaseThenOpensTheChat() throws Exception {
		// The bundle naozuzhong builds from a row of the medic list.
		Map<String, Object> medic = Backend.server.list("medics").get(1);
		// Every value is stored through String.valueOf, so medicId 2 arrives as "2".
		Bundle b = new Bundle();
		for (String k : new String[] { "realName", "keShiName", "zhiChengName", "cerStatus", "jianJie",
				"huanXinLoginName", "medicId" })
			b.putString(k, String.valueOf(medic.get(k)));
		// The avatar is passed as the full URL built by the server, not as the stored name.
		b.putString("avatar", Backend.server.imageUrl((String) medic.get("avatar")));
		hsxq a = Robolectric.buildActivity(hsxq.class,
				new Intent(RuntimeEnvironment.getApplication(), hsxq.class).putExtras(b)).setup().get();
		assertEquals("李建国", ((TextView) a.findViewById(R.id.name)).getText().toString());

		click(a, R.id.btn_name);
		assertEquals(denglu_zhuce.class.getName(), confirm(a, "请登录后在咨询").getComponent().getClassName());

		Map<String, Object> user = Backend.signIn(a);
		click(a, R.id.btn_name);
		// Now signed in, the same button asks for the case instead of a login.
		assertEquals(jiankangdangan.class.getName(), confirm(a, "请填写病例").getComponent().getClassName());
		// The case filled, as the health record's 保存 leaves it in the login preferences.
		a.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("userCaseStatus", "1").commit();

		click(a, R.id.btn_name);
		Intent chat = shadowOf(a).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("李建国", chat.getStringExtra("name1"));
		// The userId extra names the medic, medic2, not the signed-in user.
		assertEquals("medic2", chat.getStringExtra("userId"));
		Map<String, Object> c = null;
		for (Map<String, Object> x : Backend.server.consultations)
			if (x.get("userId").equals(((Number) user.get("userId")).intValue()) && x.get("medicId").equals(2)) c = x;
		assertNotNull(c);
	}

	@Test
	public void backOnTheLoginLayoutReturnsToTheDetailBelowIt() {
		denglu d = Robolectric.buildActivity(denglu.class).setup().get();
		d.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back finishes the login layout, so the detail below it shows again.
		assertTrue(d.isFinishing());
		assertNull(shadowOf(d).getNextStartedActivity()); // not a new detail page without its medic
	}
}
