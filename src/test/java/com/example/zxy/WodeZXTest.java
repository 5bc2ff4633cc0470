/*
 * Drives the 我要咨询 form the way a user would, through Robolectric activities, and checks the result
 * against the lists that Backend.server keeps. Backend.start runs before each test. The first test
 * signs in, opens the form from the service tab, fills it, picks two pictures through
 * utilsImageActivity and hands the picker's result back to the form. The second test checks the
 * login dialog and then the form's refusals. Counts of Backend.server.consultations taken before a
 * submit show whether a new entry was stored.
 */
package com.example.zxy;

import static com.example.zxy.Backend.get;
import static android.os.Looper.getMainLooper;
import static com.example.zxy.Backend.click;
import static com.example.zxy.Backend.twoPictures;
import static com.example.zxy.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.app.huanzhe.hulijihua.denglu_zhuce;
import com.example.utilsimageloader.utilsImageActivity;
import com.example.zxy.fuwu.FuWuActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 我要咨询: a consultation with two pictures reaches the server; the form's refusals. */
@RunWith(RobolectricTestRunner.class)
public class WodeZXTest {
	@Before
	public void start() throws Exception {
		Backend.start();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void consultationWithTwoPicturesIsStored() throws Exception {
		Map<String, Object> user = Backend.signIn(RuntimeEnvironment.getApplication());
		File[] picked = twoPictures();
		// The form is opened through the service tab's button, so it is built with the very intent
		// the tab started.
		FuWuActivity fuwu = Robolectric.buildActivity(FuWuActivity.class).setup().get();
		fuwu.findViewById(R.id.fuwu_wodezx).performClick();
		wodeZX zx = Robolectric.buildActivity(wodeZX.class, shadowOf(fuwu).getNextStartedActivity()).setup().get();
		zx.findViewById(R.id.NZZ_radioButton).performClick();
		zx.findViewById(R.id.B_radioButton).performClick();
		((EditText) zx.findViewById(R.id.wodezx_describe)).setText("右手无力三天");
		((EditText) zx.findViewById(R.id.wodezx_age)).setText("67");
		zx.findViewById(R.id.wodezx_image1).performClick();
		// This same intent is later passed to receiveResult, so the form sees its own request
		// answered.
		Intent pick = shadowOf(zx).getNextStartedActivityForResult().intent;
		utilsImageActivity picker = Robolectric.buildActivity(utilsImageActivity.class, pick).setup().get();
		GridView grid = picker.findViewById(R.id.id_gridView);
		grid.getChildAt(0).performClick();
		grid.getChildAt(1).performClick();
		picker.findViewById(R.id.id_choose_finish).performClick();
		// The result is delivered with the picker's own result code and no data intent.
		shadowOf(zx).receiveResult(pick, shadowOf(picker).getResultCode(), null);
		assertEquals(2, ((LinearLayout) zx.findViewById(R.id.topic_send_AddImages)).getChildCount());
		// New consultations are appended, so the one this submit stores is found at index before.
		int before = Backend.server.consultations.size();
		zx.findViewById(R.id.wodezx_submit).performClick();
		// The submit completes asynchronously; waitFor polls until the form finishes, and only
		// then is the toast read.
		waitFor(zx::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		Map<String, Object> c = Backend.server.consultations.get(before);
		// The stored userId must be an Integer equal to the signed-in user's id; a Long or a
		// String of the same number would fail assertEquals.
		assertEquals(((Number) user.get("userId")).intValue(), c.get("userId"));
		// The age is stored as the text typed, "67", not as a number, while keShiId is the number
		// 2 that the NZZ choice must send.
		assertEquals(Arrays.asList(2, "右手无力三天", "M", "67", 0),
				Arrays.asList(c.get("keShiId"), c.get("content"), c.get("gender"), c.get("age"), c.get("medicId")));
		// The description is also stored as the first message of the consultation.
		assertEquals("右手无力三天", ((List<Map<String, Object>>) c.get("messages")).get(0).get("hxmText"));
		List<String> pics = (List<String>) c.get("pics");
		// ISO-8859-1 maps each byte to one char, so these strings compare the files byte for byte;
		// the order in which the two pictures were uploaded is not fixed, so both orders are
		// accepted.
		String served = new String(get(pics.get(0)), "ISO-8859-1") + new String(get(pics.get(1)), "ISO-8859-1");
		String sa = new String(Files.readAllBytes(picked[0].toPath()), "ISO-8859-1"),
				sb = new String(Files.readAllBytes(picked[1].toPath()), "ISO-8859-1");
		assertTrue(served.equals(sa + sb) || served.equals(sb + sa));
	}

	@Test
	public void loginAskedThenMistakesRefused() throws Exception {
		// Built directly and without signing in, so the first submit meets the login check.
		wodeZX zx = Robolectric.buildActivity(wodeZX.class).setup().get();
		click(zx, R.id.wodezx_submit);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请登录后查看", shadowOf(d).getTitle().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the positive button's handler before the started activity is
		// read.
		shadowOf(getMainLooper()).idle();
		assertEquals(denglu_zhuce.class.getName(), shadowOf(zx).getNextStartedActivity().getComponent().getClassName());

		// The same screen stays in use after signing in, so the checks below run against a form
		// that was already open.
		Backend.signIn(zx);
		int before = Backend.server.consultations.size();
		click(zx, R.id.wodezx_submit);
		// With no disease chosen the form refuses before it looks at the description.
		assertEquals("请选择病种", ShadowToast.getTextOfLatestToast());
		click(zx, R.id.PJS_radioButton);
		click(zx, R.id.wodezx_submit);
		assertEquals("请填写您的描述", ShadowToast.getTextOfLatestToast());
		// Neither refusal reached the server.
		assertEquals(before, Backend.server.consultations.size());
	}

}
