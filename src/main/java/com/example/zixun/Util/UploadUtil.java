/*
 * Builds one multipart POST by hand. Every param becomes a text part and every file a part with a
 * guessed content type, and a closing boundary ends the body. The reply body is read only on HTTP
 * 200; any other code and any exception both give null.
 */
package com.example.zixun.Util;

import android.content.Context;

import com.app.huanzhe.pinggu.TxtReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * multipart/form-data 上传：先是各个参数，再是各个文件。调用者在工作线程里调用。
 */
public class UploadUtil {
	private static final String CHARSET = "UTF-8";
	private static UploadUtil uploadUtil;

	private UploadUtil() {
	}

	public static synchronized UploadUtil getInstance() {
		if (uploadUtil == null) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	/**
	 * 文件的表单名为 fileKey；fileKey 为 null 时依次为 file0、file1……
	 *
	 * @return 服务器回的正文（HTTP 200 时），失败为 null
	 */
	public String uploadFile(Context context, List<File> files, String fileKey,
			String url, Map<String, String> params) {
		// A random UUID as boundary, so it is unlikely to occur inside a file's bytes.
		String boundary = UUID.randomUUID().toString();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					// Each text part is "--" and the boundary, a Content-Disposition header, a
					// blank line, then the value and CRLF, all encoded as UTF-8.
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
							+ e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(CHARSET));
				}
			}
			// A null file list sends the parameters only.
			for (int i = 0; files != null && i < files.size(); i++) {
				File file = files.get(i);
				// Guessed from the extension, e.g. a.png gives image/png; unknown extensions fall
				// back to application/octet-stream.
				String type = URLConnection.guessContentTypeFromName(file.getName());
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ (fileKey != null ? fileKey : "file" + i) + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: "
						+ (type != null ? type : "application/octet-stream") + "\r\n\r\n")
						.getBytes(CHARSET));
				InputStream in = new FileInputStream(file);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
				// CRLF closes the file data before the next boundary line.
				out.write("\r\n".getBytes(CHARSET));
			}
			// The trailing "--" marks the last boundary; without it the multipart body has no end.
			out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
			out.flush();
			out.close();
			// Any status but 200, other 2xx codes included, returns null without reading the body.
			if (conn.getResponseCode() != 200) {
				return null;
			}
			return TxtReader.getString(conn.getInputStream());
		} catch (Exception e) {
			return null;
		}
	}
}
