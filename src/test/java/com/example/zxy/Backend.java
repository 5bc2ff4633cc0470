package com.example.zxy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import server.Json;
import server.Server;

/** Starts the backend replacement in-process on loopback and signs a user in; and the tests' common steps. */
public final class Backend {
	public static Server server;
	private static int phones;

	/** Starts the server once and points Network_Port.PririLio at it (before the app first reads it). */
	public static synchronized Server start() throws Exception {
		if (server == null) {
			server = new Server(Paths.get("stubs/server"), 0);
			System.setProperty("pririlio.server", server.base);
		}
		return server;
	}

	/** POSTs a form to a path under the app's base, and gives the reply body. */
	public static String post(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(start().base + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream os = c.getOutputStream()) {
			os.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Registers a new user with the given password and gives the phone. */
	public static synchronized String register(String password) throws Exception {
		String phone = "1380000" + String.format("%04d", ++phones);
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
			if (kv.getValue() instanceof Long) e.putInt(kv.getKey(), ((Long) kv.getValue()).intValue());
			else e.putString(kv.getKey(), String.valueOf(kv.getValue()));
		}
		e.putBoolean("isLogin", true).putString("uid", "123456").commit();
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
}
