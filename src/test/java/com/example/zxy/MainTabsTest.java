/*
 * Tests the five main tabs, the Me tab's menu, the settings screen and the shared request client.
 * Each test builds MainActivity afresh with the backend running. tab clicks a radio button and
 * reads the static tabHost's current tag, and current builds the activity the host would show in
 * that tab. Without a login, the community and Me tabs leave the host on 服务 and show a dialog
 * whose positive button starts denglu_zhuce. Backend.signIn writes the "login" preferences, after
 * which those tabs open.
 */
package com.example.zxy;

import static com.example.zxy.Backend.next;
import static com.example.zxy.Backend.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.app.huanzhe.hulijihua.denglu_zhuce;
import com.example.zxy.my.GeRenActivity;
import com.example.zxy.my.System_Messageses;
import com.example.zxy.my.My_community;
import com.example.zxy.my.My_consult;
import com.example.zxy.my.gerenziliao;
import com.example.zxy.my.jiankangdangan;
import com.example.zxy.my.shezhi;
import com.example.zxy.my.yijianfankui;
import com.example.zxy.shezhi.Set_inform;
import com.pririlio.port.Network_Port;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The five main tabs, the Me tab's menu and the settings. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	/**
	 * Rebuilt for each test.
	 */
	private MainActivity main;

	@Before
	public void start() throws Exception {
		Backend.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private String tab(int radio) {
		main.findViewById(radio).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The tag is read after idling, so it reflects the click.
		return MainActivity.tabHost.getCurrentTabTag();
	}

	/** The tab's own activity, started as the host starts it. */
	private static Activity current() {
		return open(shadowOf(shadowOf(MainActivity.tabHost).getCurrentTabSpec()).getContentAsIntent());
	}

	private static void askedToLogIn(Activity a) {
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("请登录后查看", shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The login screen is the one started by the dialog's positive button.
		assertEquals(denglu_zhuce.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabsOpenAndCommunityAndMeAskForLogin() throws Exception {
		assertEquals("护理计划", tab(R.id.main_tab_myExam));
		assertTrue(current().findViewById(R.id.liangbiao_pinggu).isShown());
		assertEquals("资讯", tab(R.id.main_tab_message));
		assertEquals("服务", tab(R.id.main_tab_addExam));
		assertTrue(current().findViewById(R.id.fuwu_list).isShown());

		// Without a login the tab does not change, so the tag stays 服务.
		assertEquals("服务", tab(R.id.main_tab_settings));
		askedToLogIn(main);
		assertEquals("服务", tab(R.id.main_geren));
		askedToLogIn(main);

		// The preferences are written on `main`, and the same activity then lets the guarded tabs
		// open.
		Backend.signIn(main);
		assertEquals("社区", tab(R.id.main_tab_settings));
		assertEquals("我", tab(R.id.main_geren));
		assertTrue(current() instanceof GeRenActivity);
	}

	@Test
	public void meMenuRowsOpenTheirScreens() throws Exception {
		Backend.signIn(main);
		Activity me = open(new Intent(main, GeRenActivity.class));
		// rows[i] opens screens[i], so the two arrays must stay the same length and in the same
		// order.
		int[] rows = { R.id.My_message, R.id.My_personage, R.id.My_consult, R.id.My_community, R.id.My_health,
				R.id.My_feedback, R.id.My_set };
		Class<?>[] screens = { System_Messageses.class, gerenziliao.class, My_consult.class, My_community.class,
				jiankangdangan.class, yijianfankui.class, shezhi.class };
		for (int i = 0; i < rows.length; i++) {
			me.findViewById(rows[i]).performClick();
			// next consumes each started intent, so every check sees only the screen its own row
			// started.
			assertTrue(screens[i].isInstance(next(me)));
		}
		me.findViewById(R.id.My_good_reputation).performClick();
		Intent store = shadowOf(me).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Rating opens the store page of the app's own package through an ACTION_VIEW intent.
		assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void settingsCacheSwitchesTermsAboutAndLogout() throws Exception {
		Map<String, Object> user = Backend.signIn(main);
		File cached = new File(main.getCacheDir(), "news.png");
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// A 3 × 1024-byte file is shown as 3.0K, and after clearing the cache the size reads
			// 0K.
			out.write(new byte[3 * 1024]);
		}
		Activity settings = open(new Intent(main, shezhi.class));
		assertEquals("3.0K", ((TextView) settings.findViewById(R.id.packge_cache)).getText().toString());
		settings.findViewById(R.id.SZ_cache).performClick();
		assertEquals("清理成功", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertEquals("0K", ((TextView) settings.findViewById(R.id.packge_cache)).getText().toString());
		assertFalse(cached.exists());

		settings.findViewById(R.id.SZ_inform).performClick();
		Activity inform = next(settings);
		inform.findViewById(R.id.toggleButton_xiaoxi).performClick();
		assertTrue(((ToggleButton) inform.findViewById(R.id.toggle_xiaoxi)).isChecked());
		// Opening the screen again shows that the switched toggle kept its state.
		inform = open(new Intent(main, Set_inform.class));
		assertTrue(((ToggleButton) inform.findViewById(R.id.toggle_xiaoxi)).isChecked());
		assertFalse(((ToggleButton) inform.findViewById(R.id.toggle_Shengyin)).isChecked());

		settings.findViewById(R.id.SZ_serve).performClick();
		assertTrue(((TextView) next(settings).findViewById(R.id.SE_server)).getText().toString().startsWith("服务条款"));
		settings.findViewById(R.id.SZ_about).performClick();
		assertTrue(((TextView) next(settings).findViewById(R.id.SA_about)).getText().toString().contains("版本 1.0"));

		settings.findViewById(R.id.SZ_versions).performClick();
		assertEquals("版本 " + main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName,
				ShadowToast.getTextOfLatestToast());

		// Moving to another tab first proves that logging out is what brings the host back to 服务.
		tab(R.id.main_tab_myExam);
		settings.findViewById(R.id.SZ_cancel).performClick();
		assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
		assertEquals("服务", MainActivity.tabHost.getCurrentTabTag());
		// The server's users list is indexed by userId - 1, and logging out leaves that user's
		// token empty.
		assertEquals("", Backend.server.users.get((int) (long) (Long) user.get("userId") - 1).get("token"));
		assertEquals("服务", tab(R.id.main_geren));
		askedToLogIn(main);
	}

	/** Two screens' requests at the same time through the shared client both get their replies. */
	@Test
	public void twoRequestsAtOnceBothAnswered() throws Exception {
		Backend.signIn(main);
		// Forty slots for two threads of 20 calls each. Each thread writes only its own range:
		// thread 0 covers 0–19, thread 1 covers 20–39.
		String[] replies = new String[40];
		Thread[] threads = new Thread[2];
		for (int t = 0; t < 2; t++) {
			int from = t * 20;
			threads[t] = new Thread(() -> {
				for (int i = from; i < from + 20; i++) {
					try {
						replies[i] = Mytools.postRequest(main, Network_Port.MyTopic, new HashMap<String, String>());
					} catch (Exception e) {
						// A failure is recorded as text, so the assertion below reports it instead
						// of the thread dying.
						replies[i] = e.toString();
					}
				}
			});
			threads[t].start();
		}
		// join waits for both threads to finish, and it also makes their writes to replies visible
		// here.
		for (Thread t : threads)
			t.join();
		for (String reply : replies)
			assertEquals("[]", reply);
	}

	/** A reply that is not 200 gives null, and the requests after it are still answered. */
	@Test
	public void requestsAnsweredAfterAnErrorReply() throws Exception {
		Backend.signIn(main);
		// Three error replies in a row, each giving null, and then a normal request is still
		// answered.
		for (int i = 0; i < 3; i++)
			assertEquals(null, Mytools.getRequest(Backend.server.base + "/no/such/page"));
		assertEquals("[]", Mytools.postRequest(main, Network_Port.MyTopic, new HashMap<String, String>()));
	}
}
