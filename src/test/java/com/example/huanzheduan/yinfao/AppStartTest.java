/*
 * Drives the app's first launch under Robolectric and follows it screen by screen. The in-process
 * backend is started first, then the guide is built from the launcher intent and paged to its last
 * page, and a tap there leads to the splash. The splash is given a sticky connectivity broadcast,
 * and its timers and background work run until it either starts the next screen or shows a dialog.
 * Every screen built passes through show, which idles the main looper, prints the visible texts
 * and writes a 480x800 PNG. The update tests set the server's stored version to 2 and put it back
 * in finally blocks, because the server is shared by every test.
 */
package com.example.huanzheduan.yinfao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zxy.Backend;
import com.example.zxy.MainActivity;
import com.example.zxy.R;
import com.example.zxy.fuwu.FuWuActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start as its host runs it, and the README's start command: the backend replacement on 127.0.0.1,
 * then the manifest's launcher activity; the host supplies only the connectivity broadcast. Each screen's
 * text is printed, and a screenshot of it is written to target/start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
	/**
	 * Running screenshot number, bumped before each file is named, so the first file is
	 * start-1-<Activity>.png. It is static, so it keeps counting across the per-test instances
	 * JUnit creates instead of restarting at 1.
	 */
	private static int shots;

	/** Starts what the manifest names as the launcher. */
	private Activity launch() throws Exception {
		// The server must be running, with its base published as a system property, before any app
		// code reads the address.
		Backend.start();
		// The resolved intent supplies the launcher action and category, but the activity class is
		// passed to buildActivity explicitly.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return show(Robolectric.buildActivity(yindao_pririlio_lead.class, launcher).setup().get());
	}

	/**
	 * Builds and screenshots the activity that `from` asked to start.
	 */
	private Activity next(Activity from) throws Exception {
		// Idling first lets any startActivity call the app has posted to the main thread run
		// before the shadow is asked.
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity consumes the intent, so a later call sees only activities started
		// after this one.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertTrue("nothing started from " + from, i != null);
		@SuppressWarnings("unchecked")
		Class<Activity> c = (Class<Activity>) shadowOf(i).getIntentClass();
		return show(Robolectric.buildActivity(c, i).setup().get());
	}

	/** The splash: its picture fades in, then it listens for connectivity and checks the version. */
	private void splash(yindao_pririlio_logo logo) throws Exception {
		// A sticky broadcast stays stored, so a receiver registered after this line still receives
		// the current connectivity intent.
		logo.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Advances the looper clock by 4 s so delayed work such as the fade-in gets to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// Polls in real time for up to 100 × 50 ms = 5 s, because the version check finishes on
		// another thread and only then posts its result. peekNextStartedActivity leaves the intent
		// in place, so next(logo) can still take it afterwards.
		for (int i = 0; i < 100 && shadowOf(logo).peekNextStartedActivity() == null && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void firstRunShowsTheGuideThenTheSplashThenTheTabs() throws Exception {
		Activity lead = launch();
		ViewPager pager = lead.findViewById(R.id.MyViewPager);
		// The guide has three pages; index 2 is the last one, the page where imageView1 is tapped.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// Screenshots the guide again, now showing its last page.
		show(lead);
		lead.findViewById(R.id.imageView1).performClick();
		yindao_pririlio_logo logo = (yindao_pririlio_logo) next(lead);
		splash(logo);
		Activity main = next(logo);
		assertTrue(main instanceof MainActivity);
		// tabHost is a static field of MainActivity, so it is read here without going through the
		// activity instance.
		assertEquals("服务", MainActivity.tabHost.getCurrentTabTag());
		// The host shows the current tab's activity inside the tab.
		Intent tab = shadowOf(shadowOf(MainActivity.tabHost).getCurrentTabSpec()).getContentAsIntent();
		// The list is found in the tab's own activity, not in `main`.
		ListView staff = show(Robolectric.buildActivity(FuWuActivity.class, tab).setup().get()).findViewById(R.id.fuwu_list);
		// getChildAt counts only laid-out children, so this reads the second row on screen.
		assertEquals("李建国", ((TextView) staff.getChildAt(1).findViewById(R.id.name)).getText().toString());

		// A second start skips the guide.
		assertEquals(yindao_pririlio_logo.class.getName(),
				shadowOf(launch()).getNextStartedActivity().getComponent().getClassName());
	}

	/** The splash of a first run, once it shows the update dialog for the server's version 2. */
	@SuppressWarnings("unchecked")
	private yindao_pririlio_logo offer() throws Exception {
		// Repeats the first-run path up to the splash, but without screenshots between the steps.
		Activity lead = launch();
		((ViewPager) lead.findViewById(R.id.MyViewPager)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		lead.findViewById(R.id.imageView1).performClick();
		yindao_pririlio_logo logo = (yindao_pririlio_logo) next(lead);
		// Edits the server's in-memory data in place, so the next version reply carries the new
		// number.
		Map<String, Object> version = (Map<String, Object>) Backend.server.data.get("version");
		version.put("version", 2);
		try {
			splash(logo);
		} finally {
			// Restores version 1 even if splash throws, so later tests on the shared server see no
			// offer.
			version.put("version", 1);
		}
		return logo;
	}

	@Test
	public void newerVersionIsOffered() throws Exception {
		yindao_pririlio_logo logo = offer();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("发现新版本,是否更新？", shadowOf(dialog).getMessage().toString());
		// Declining the update lets the splash carry on to the tabs.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(next(logo) instanceof MainActivity);
	}

	@Test
	public void failedDownloadMovesOnToTheTabs() throws Exception {
		yindao_pririlio_logo logo = offer();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Requests for this path are dropped by the server, so the download the positive button
		// starts fails.
		Backend.server.dropped.add("/img/app.apk");
		try {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Waits up to 10 s for the failed download to make the splash start the next screen.
			Backend.waitFor(() -> shadowOf(logo).peekNextStartedActivity() != null);
		} finally {
			Backend.server.dropped.remove("/img/app.apk");
		}
		// After the failure, the progress dialog is closed and a toast reports it.
		assertFalse(logo.m_progressDlg.isShowing());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertTrue(next(logo) instanceof MainActivity);
	}

	/** Prints the screen's texts and writes its screenshot. */
	private Activity show(Activity a) throws Exception {
		// Idling applies pending layout and posted work before the texts are read.
		shadowOf(Looper.getMainLooper()).idle();
		View root = a.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("[screen] " + a.getClass().getSimpleName() + ":" + texts);
		// The window has no real screen size in the test, so the root is measured and laid out at
		// exactly 480x800. Without this it could draw at zero size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Drawing yields real pixels because the class runs in native graphics mode.
		root.draw(new Canvas(shot));
		new File("target").mkdirs();
		// Because ++shots comes first, the numbers start at 1 and give each screenshot its own
		// file name.
		try (FileOutputStream out = new FileOutputStream("target/start-" + (++shots) + "-" + a.getClass().getSimpleName() + ".png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return a;
	}

	/**
	 * Walks the view tree depth-first and appends each non-empty TextView text as " [text]", in
	 * tree order.
	 */
	private static void collect(View v, StringBuilder texts) {
		// isShown is false when the view or any ancestor is not visible, so hidden subtrees add
		// nothing.
		if (!v.isShown()) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.append(" [").append(((TextView) v).getText()).append(']');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
	}
}
