// Stand-in backend: the app's server (Network_Port.PririLio) can't be had, so this small replacement answers
// the calls the app makes, in the shapes it parses, from state kept in memory and seeded from data.json
// beside this folder. Run: java -cp target/server server.Server [port] (see README).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Server {
	/** The app's base path under the host, as in Network_Port.PririLio. */
	public static final String ROOT = "/pririLio1";

	public interface Handler {
		/** Returns a Map or List (sent as JSON), a String (sent as it is) or a File. */
		Object handle(Request r) throws Exception;
	}

	/** A reply of raw bytes, such as an image. */
	public static final class File {
		public final byte[] bytes;
		public final String type;

		public File(byte[] bytes, String type) {
			this.bytes = bytes;
			this.type = type;
		}
	}

	public static final class Request {
		public final String method, path;
		/** Query and form fields; the first value of a repeated key wins. */
		public final Map<String, String> params = new LinkedHashMap<>();
		/** Uploaded files of a multipart body, in order. */
		public final List<File> files = new ArrayList<>();

		Request(String method, String path) {
			this.method = method;
			this.path = path;
		}

		public String get(String key) {
			String v = params.get(key);
			return v == null ? "" : v;
		}

		public int getInt(String key) {
			try {
				return Integer.parseInt(get(key).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}
	}

	public final Path dir;
	public final Map<String, Object> data;
	public final HttpServer http;
	/** The app's base URL on this server, like Network_Port.PririLio. */
	public final String base;
	final Map<String, Handler> routes = new ConcurrentHashMap<>();
	final Map<String, File> uploads = new ConcurrentHashMap<>();
	/** What each area keeps, in memory. */
	public final List<Map<String, Object>> users = Collections.synchronizedList(new ArrayList<>());
	public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	public final List<Map<String, Object>> scores = Collections.synchronizedList(new ArrayList<>());
	/** Consultations: userId, medicId, onlineId, userCaseId, messages (hxmId, hxmText, ...) and time (ms). */
	public final List<Map<String, Object>> consultations = Collections.synchronizedList(new ArrayList<>());
	/** Community topics and their replies (Topics.java); a topic's "pic" holds full picture URLs. */
	public final List<Map<String, Object>> topics = Collections.synchronizedList(new ArrayList<>());
	public final List<Map<String, Object>> topicReplies = Collections.synchronizedList(new ArrayList<>());
	/** Feedback from the Me tab (Me.java): userId, userType, content, time. */
	public final List<Map<String, Object>> feedback = Collections.synchronizedList(new ArrayList<>());
	/** Paths (under ROOT) whose calls get no reply: the connection closes, as when the network fails. */
	public final java.util.Set<String> dropped = ConcurrentHashMap.newKeySet();

	@SuppressWarnings("unchecked")
	public Server(Path dir, int port) throws IOException {
		this.dir = dir;
		this.data = (Map<String, Object>) Json.parse(
				new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + ROOT;
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool());
		route("/img/", r -> image(r.path.substring(5)));
		route("/files/", r -> uploads.get(r.path.substring(7)));
		Users.install(this);
		Users.installApp(this);
		Scales.install(this);
		Medics.install(this);
		News.install(this);
		Topics.install(this);
		Service.install(this);
		Me.install(this);
		http.start();
	}

	/** Registers a handler for a path under ROOT; a path ending in "/" takes everything below it. */
	public void route(String path, Handler h) {
		routes.put(path, h);
	}

	/** The data file's list under that key. */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> list(String key) {
		return (List<Map<String, Object>>) data.get(key);
	}

	/** A seeded picture from img/, or null. */
	public File image(String name) throws IOException {
		Path p = dir.resolve("img").resolve(name);
		if (!Files.isRegularFile(p)) return null;
		return new File(Files.readAllBytes(p), name.endsWith(".mp4") ? "video/mp4"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png");
	}

	/** The full URL of a seeded picture. */
	public String imageUrl(String name) {
		return base + "/img/" + name;
	}

	/** Keeps an uploaded file and gives its full URL. */
	public String keep(File f) {
		String name = (uploads.size() + 1) + (f.type.startsWith("image/") ? ".png" : ".bin");
		uploads.put(name, f);
		return base + "/files/" + name;
	}

	/** The stored user named by the request's userId, or null. */
	public Map<String, Object> user(Request r) {
		return user(r.get("userId").trim());
	}

	/** The stored user with this userId, or null. */
	public Map<String, Object> user(String userId) {
		synchronized (users) {
			for (Map<String, Object> u : users)
				if (String.valueOf(u.get("userId")).equals(userId)) return u;
		}
		return null;
	}

	public static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith(ROOT)) path = path.substring(ROOT.length());
			Request r = new Request(ex.getRequestMethod(), path);
			parseForm(ex.getRequestURI().getRawQuery(), r);
			byte[] body = readAll(ex.getRequestBody());
			if (dropped.contains(path)) {
				ex.close();
				return;
			}
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ct.startsWith("multipart/form-data")) parseMultipart(body, ct, r);
			else parseForm(new String(body, StandardCharsets.UTF_8), r);
			Handler h = routes.get(path);
			if (h == null) {
				String best = null;
				for (String k : routes.keySet())
					if (k.endsWith("/") && path.startsWith(k) && (best == null || k.length() > best.length())) best = k;
				if (best != null) h = routes.get(best);
			}
			Object result = h == null ? null : h.handle(r);
			System.out.println("[server] " + r.method + " " + path + " " + r.params.keySet());
			if (result instanceof File) {
				out = ((File) result).bytes;
				type = ((File) result).type;
			} else if (result instanceof String) {
				String s = (String) result;
				if (s.startsWith("<")) type = "text/html;charset=UTF-8";
				out = s.getBytes(StandardCharsets.UTF_8);
			} else if (result != null) {
				out = Json.write(result).getBytes(StandardCharsets.UTF_8);
			} else {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = Json.write(Json.obj("errCode", "9999", "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
		return b.toByteArray();
	}

	private static void parseForm(String s, Request r) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			r.params.putIfAbsent(k, v);
		}
	}

	private static void parseMultipart(byte[] body, String ct, Request r) {
		String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim();
		byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, sep, 0);
		while (pos >= 0) {
			int start = pos + sep.length + 2; // past the boundary and its CRLF
			int next = indexOf(body, sep, start);
			if (next < 0 || start >= body.length) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (file == null) {
				r.params.putIfAbsent(name, new String(content, StandardCharsets.UTF_8));
			} else {
				String type = "application/octet-stream";
				for (String line : head.split("\r\n"))
					if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
				if (type.equals("application/octet-stream") && file.matches("(?i).*\\.(png|jpe?g|gif|bmp)")) type = "image/png";
				r.files.add(new File(content, type));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++)
				if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		Server s = new Server(Paths.get(System.getProperty("server.dir", "stubs/server")), port);
		System.out.println("Backend replacement on " + s.base + " (start the app with -Dpririlio.server=" + s.base + ")");
	}
}
