/*
 * Shared test helper that runs one in-process server over the stubs/server directory and publishes
 * its base address to the app. start is synchronized and builds the server only once, and every
 * other helper goes through that same static instance, so data a test changes on it must be put
 * back. register and signIn create a fresh user each time, with a unique phone number, and signIn
 * writes the "login" preferences the app reads. The remaining helpers build started activities,
 * poll for work on other threads while draining the main looper, read picture sizes and send touch
 * gestures.
 */
package com.example.zxy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import server.Json;
import server.Server;

/** Starts the backend replacement in-process on loopback and signs a user in; and the tests' common steps. */
public final class Backend {
	/**
	 * Static and created once, so one instance serves every test in the JVM.
	 */
	public static Server server;
	/**
	 * Counts registered users, which gives each one a different phone number.
	 */
	private static int phones;

	/** Starts the server once and points Network_Port.PririLio at it (before the app first reads it). */
	public static synchronized Server start() throws Exception {
		if (server == null) {
			server = new Server(Paths.get("stubs/server"), 0);
			// Set after the server has started, so the value is its real base.
			System.setProperty("pririlio.server", server.base);
		}
		return server;
	}

	/** POSTs a form to a path under the app's base, and gives the reply body. */
	public static String post(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		// Pairs are written key=value and joined with "&". Only values are URL-encoded, so
		// ("a","1","b","x y") gives a=1&b=x+y. An odd number of arguments throws on kv[i + 1].
		for (int i = 0; i < kv.length; i += 2)
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(start().base + path).openConnection();
		// setDoOutput makes HttpURLConnection send a POST with a body.
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws for error statuses, so callers get an exception, not an error
		// body.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Registers a new user with the given password and gives the phone. */
	public static synchronized String register(String password) throws Exception {
		// %04d pads the counter, so the first call gives 13800000001.
		String phone = "1380000" + String.format("%04d", ++phones);
		// Asking for a code makes the server record one under the phone in smsCodes, which the
		// next line reads back for registration.
		post("/pub/mo/sendShortMessage", "telephone", phone, "msgType", "1", "os", "1");
		post("/pub/mo/register", "telephone", phone, "password", password, "message", start().smsCodes.get(phone));
		return phone;
	}

	/** A new user, logged in on the server, with the "login" preferences that the login screen writes. */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> signIn(Context context) throws Exception {
		String phone = register("secret1");
		Map<String, Object> reply = (Map<String, Object>) Json.parse(
				post("/pub/mo/login", "telephone", phone, "password", "secret1", "uid", "123456"));
		SharedPreferences.Editor e = context.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, Object> kv : reply.entrySet()) {
			// JSON integers arrive as Long and are stored as int prefs. Everything else, null
			// included, is stored as its String.valueOf text, so null becomes "null".
			if (kv.getValue() instanceof Long) e.putInt(kv.getKey(), ((Long) kv.getValue()).intValue());
			else e.putString(kv.getKey(), String.valueOf(kv.getValue()));
		}
		// commit writes synchronously, so screens built right afterwards see the login.
		e.putBoolean("isLogin", true).putString("uid", "123456").commit();
		// telephone is added to the returned map only, after the preferences have been written.
		reply.put("telephone", phone);
		return reply;
	}

	/** Builds and shows the screen the intent names. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent i) {
		return Robolectric.buildActivity((Class<Activity>) shadowOf(i).getIntentClass(), i).setup().get();
	}

	/** Builds the screen that a started last. */
	public static Activity next(Activity a) {
		// Idles so that starts posted to the main thread have been recorded before the intent is
		// taken.
		shadowOf(getMainLooper()).idle();
		return open(shadowOf(a).getNextStartedActivity());
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(getMainLooper()).idle();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Waits up to ten seconds for work on other threads, running what they post to the main thread. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Checks before each 100 ms sleep, up to 100 times, so the wait is at most 10 s. The final
		// assert makes a timeout fail the test.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	public static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The width of the picture an ImageView shows, or -1 while it shows none. */
	public static int width(ImageView v) {
		// Anything other than a BitmapDrawable holding a bitmap counts as no picture.
		return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap() != null
				? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : -1;
	}

	/** Two pictures on external storage, as the picker lists them: the newer (a.png) first. */
	public static File[] twoPictures() throws Exception {
		// The pictures go into the DCIM folder on external storage.
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
		dir.mkdirs();
		File a = new File(dir, "a.png"), b = new File(dir, "b.png");
		// Files.copy without REPLACE_EXISTING throws if a.png or b.png already exists, so this
		// runs once per fresh storage.
		Files.copy(Paths.get("stubs/server/img/topic_kangfu.png"), a.toPath());
		Files.copy(Paths.get("stubs/server/img/topic_sanbu.png"), b.toPath());
		// b is made one second older than a, so sorting by date puts a first.
		b.setLastModified(a.lastModified() - 1000);
		// Native graphics fill their JNI class cache on the first file decode, and fail when two threads do it at once.
		BitmapFactory.decodeFile(a.getPath());
		return new File[] { a, b };
	}

	/** A finger pull on a list: dy > 0 pulls down from the top, dy < 0 up from the bottom; then let go. */
	public static void pull(View v, int dy) {
		// The drag starts 10 px inside the top edge when pulling down, or 10 px above the bottom
		// when pulling up.
		drag(v, v.getWidth() / 2f, dy > 0 ? 10 : v.getHeight() - 10, 0, dy);
		// A second of looper time lets the release and the refresh it starts go ahead.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	/** A finger drag from (x, y) by (dx, dy) in ten steps. */
	public static void drag(View v, float x, float y, int dx, int dy) {
		// All events share the down time t. Moves come every 20 ms, then the release at 220 ms.
		// With dx = -200, the x steps are -20, -40, … -200.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y + dy * i / 10f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		// Lets any work the gesture posted run before the caller checks the result.
		shadowOf(getMainLooper()).idle();
	}

	/** Runs r while the server drops the calls to that path, as when the network fails. */
	public static void dropping(String path, Runnable r) {
		// Removed in finally, so the path is answered again even when r throws.
		server.dropped.add(path);
		try {
			r.run();
		} finally {
			server.dropped.remove(path);
		}
	}
}
