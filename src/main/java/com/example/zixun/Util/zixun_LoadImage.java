/*
 * Downloads a whole picture into memory with one blocking HTTP GET. It then decodes it either at
 * full size or through bitmap_op with a target width and height. The context is accepted but not
 * stored.
 */
package com.example.zixun.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking picture download and decode; callers run it off the main thread.
 */
public class zixun_LoadImage {
	public zixun_LoadImage(Context context) {
	}

	public Bitmap getBitmap(String url) throws Exception {
		byte[] data = download(url);
		// decodeByteArray gives null for bytes that are not an image, so a caller can get null
		// here as well as an exception.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** Decoded at a size no larger than needed for w x h. */
	public Bitmap getBitmap(String url, int w, int h) throws Exception {
		bitmap_op op = new bitmap_op();
		// The downloaded bytes and w, h go to bitmap_op, and its bitmap field is the result.
		op.option(download(url), w, h);
		return op.bitmap;
	}

	private static byte[] download(String url) throws Exception {
		// Connection and read errors propagate to the caller.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
