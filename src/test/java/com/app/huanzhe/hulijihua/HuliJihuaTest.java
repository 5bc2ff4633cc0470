/*
 * Tests the care-plan tab's tiles. It covers the assessment tile's login and case checks, the
 * Parkinson scale list and the URL its form loads, a failed list fetch, the nurse tile, and the
 * plan tile, which opens local history for case 1 and server results for case 2. A new tab
 * activity is built before each test. tile and row click and return what started, and submit posts
 * scale answers straight to the backend.
 */
package com.app.huanzhe.hulijihua;

import static com.example.zxy.Backend.click;
import static com.example.zxy.Backend.next;
import static com.example.zxy.Backend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.app.huanzhe.DDpg.huli_jihua_item;
import com.app.huanzhe.PJSLB.pjs_lb_activity;
import com.example.zxy.Backend;
import com.example.zxy.R;
import com.example.zxy.my.jiankangdangan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The care-plan tab's three tiles, with the Parkinson scales served by the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class HuliJihuaTest {
	private huli_jihua tab;

	@Before
	public void start() throws Exception {
		Backend.start();
		tab = Robolectric.buildActivity(huli_jihua.class).setup().get();
	}

	/** Clicks a tile, presses 确定 on the dialog with that message if one is named, and gives the screen started. */
	private Class<?> tile(int id, String dialog) {
		// Returns null when nothing started. getNextStartedActivity takes intents off the shadow's
		// queue, so each call sees only starts made since the last call.
		click(tab, id);
		if (dialog != null) {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(dialog, shadowOf(d).getMessage().toString());
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs the main looper so the work posted by the dialog button finishes before the
			// started intent is read.
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent i = shadowOf(tab).getNextStartedActivity();
		return i == null ? null : shadowOf(i).getIntentClass();
	}

	private void caseOf(int desease) {
		// Writes the disease id that the tab reads from login preferences. The tests use 1 and 2,
		// which lead to different screens.
		tab.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putInt("userCaseDeseaseId", desease).commit();
	}

	/** Clicks row n of the list and gives the screen it starts. */
	private static Activity row(Activity a, int list, int n) {
		ListView l = a.findViewById(list);
		// A fresh row view is built just for the click, and both position and id are n.
		l.performItemClick(l.getAdapter().getView(n, null, l), n, n);
		return next(a);
	}

	/** Submits the web form of a scale with the same option on every item. */
	private static String submit(Object userId, int lbId, int items, String option) throws Exception {
		// Every item gets the same answer. For example, items 3 with option "0" posts q1=0, q2=0,
		// q3=0 along with userId, userType 1 and liangBiaoId.
		List<String> kv = new ArrayList<>(Arrays.asList("userId", "" + userId, "userType", "1", "liangBiaoId", "" + lbId));
		for (int i = 1; i <= items; i++) kv.addAll(Arrays.asList("q" + i, option));
		return Backend.post("/mo/lb/webSubmit", kv.toArray(new String[0]));
	}

	@Test
	public void assessTileAsksForLoginThenForTheCase() throws Exception {
		// Without sign-in, the dialog leads to the login screen. Once signed in without a case, it
		// leads to the case form. With case 1, there is no dialog.
		assertEquals(denglu_zhuce.class, tile(R.id.liangbiao_pinggu, "请登录后在评估"));
		Backend.signIn(tab);
		assertEquals(jiankangdangan.class, tile(R.id.liangbiao_pinggu, "请填写病例"));
		caseOf(1);
		assertEquals(LBassessActivity.class, tile(R.id.liangbiao_pinggu, null));
	}

	@Test
	public void parkinsonScaleListOpensItsForm() throws Exception {
		Object userId = Backend.signIn(tab).get("userId");
		caseOf(2);
		click(tab, R.id.liangbiao_pinggu);
		Activity list = next(tab);
		ListView l = list.findViewById(R.id.listView1);
		assertEquals(5, l.getAdapter().getCount());
		// Row 3 is UPDRS part two, and the page URL it opens carries liangBiaoId=4.
		assertEquals("UPURS—2（第二部分）日常活动", text(l.getAdapter().getView(3, null, l), R.id.textView1));
		pjs_lb_activity page = (pjs_lb_activity) row(list, R.id.listView1, 3);
		String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
		assertEquals(Backend.server.base + "/mo/lb/page?userId=" + userId + "&userType=1&liangBiaoId=4", url);
	}

	@Test
	public void failedScaleListIsShown() throws Exception {
		Backend.signIn(tab);
		caseOf(2);
		// The scale list is fetched on this click, so a failed fetch shows a toast and starts
		// nothing.
		Backend.dropping("/mo/lb", () -> click(tab, R.id.liangbiao_pinggu));
		assertEquals("获取量表失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(tab).getNextStartedActivity());
	}

	@Test
	public void nurseTileOpensMyNurses() {
		assertEquals(My_nursing_staff.class, tile(R.id.myHulirenYuan, null));
	}

	@Test
	public void planTileOpensLocalHistoryOrServerResults() throws Exception {
		Object userId = Backend.signIn(tab).get("userId");
		click(tab, R.id.huli_jihua);
		// Without a case, the plan tile only shows a toast and starts no screen.
		assertEquals("请填写量表评估", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(tab).getNextStartedActivity());
		caseOf(1);
		assertEquals(HL_jihua.class, tile(R.id.huli_jihua, null));

		caseOf(2);
		// Two submissions of scale 3 with 10 items each, first all "0", then all "1".
		submit(userId, 3, 10, "0");
		submit(userId, 3, 10, "1");
		click(tab, R.id.huli_jihua);
		// Row 2 of the started list opens the results screen for these submissions.
		Activity results = row(next(tab), R.id.listView1, 2);
		ListView l = results.findViewById(R.id.huli_jihua_itemList);
		assertEquals(2, l.getAdapter().getCount());
		// Row 0 is the later, all-"1" submission, so the results list puts the newest first. Its
		// score shows as 50.
		View newest = l.getAdapter().getView(0, null, l);
		assertEquals("50", text(newest, R.id.defen));
		assertEquals("中度功能障碍，需要很大帮助", text(newest, R.id.jihua));
		Activity plan = row(results, R.id.huli_jihua_itemList, 0);
		assertTrue(plan instanceof huli_jihua_item);
		View p = plan.getWindow().getDecorView();
		assertEquals("Barthel量表", text(p, R.id.titll));
		assertEquals("50", text(p, R.id.defen2));
		assertEquals("中度功能障碍，需要很大帮助", text(p, R.id.jihua2));
	}
}
