/*
 * Copies the stream into memory in 4 KB chunks, closes it and decodes the bytes as UTF-8; read
 * errors come out as an unchecked RuntimeException.
 */
package com.app.huanzhe.pinggu;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole text resource, as UTF-8 and verbatim.
 */
public class TxtReader {
	public static String getString(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
