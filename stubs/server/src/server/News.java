// Stand-in backend: the news tab's lists (newest first, paged by id), each tab's carousel and the articles.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class News {
	private News() {
	}

	static void install(Server s) {
		s.route("/mo/ad/findNewsList", r -> list(s, r.getInt("newsType"), r.getInt("firstId"), r.getInt("lastId"),
				r.getInt("pageSize") > 0 ? r.getInt("pageSize") : 20));
		s.route("/mo/ad/findNCZHN", r -> tops(s, 2));
		s.route("/mo/ad/findPJSHN", r -> tops(s, 3));
		s.route("/mo/ad/findJKZXHN", r -> tops(s, 6));
		s.route("/mo/ad/findNewsContentById", r -> article(s, r.getInt("newsId"), r.getInt("width")));
	}

	/** News of one type, newest first: those newer than firstId, or a page older than lastId, or the newest page. */
	private static List<Map<String, Object>> list(Server s, int type, int firstId, int lastId, int pageSize) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> n : ofType(s, type)) {
			long id = (Long) n.get("newsId");
			if (firstId > 0 ? id <= firstId : lastId > 0 && id >= lastId) continue;
			if (firstId <= 0 && out.size() == pageSize) break;
			out.add(reply(s, n));
		}
		return out;
	}

	/** A tab's carousel: its news marked "top", newest first. */
	private static List<Map<String, Object>> tops(Server s, int type) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> n : ofType(s, type))
			if (Boolean.TRUE.equals(n.get("top"))) out.add(reply(s, n));
		return out;
	}

	private static List<Map<String, Object>> ofType(Server s, int type) {
		List<Map<String, Object>> out = new ArrayList<>();
		synchronized (s.list("news")) {
			for (Map<String, Object> n : s.list("news"))
				if (((Long) n.get("newsType")) == type) out.add(n);
		}
		out.sort((a, b) -> Long.compare((Long) b.get("newsId"), (Long) a.get("newsId")));
		return out;
	}

	/** The shape the app parses: every key present, pictures as full URLs. */
	static Map<String, Object> reply(Server s, Map<String, Object> n) {
		return Json.obj("praise", "0", "praiseNum", n.get("praiseNum"), "newsId", n.get("newsId"),
				"coverPic", url(s, n.get("coverPic")), "headType", n.get("headType"), "headPic", url(s, n.get("headPic")),
				"headVideo", url(s, n.get("headVideo")), "title", n.get("title"), "clickNum", String.valueOf(n.get("clickNum")),
				"createDate", n.get("createDate"));
	}

	private static String url(Server s, Object name) {
		return name == null || name.toString().isEmpty() ? "" : s.imageUrl(name.toString());
	}

	/** The article page; each read counts a click. */
	private static String article(Server s, int newsId, int width) {
		Map<String, Object> found = null;
		synchronized (s.list("news")) {
			for (Map<String, Object> n : s.list("news"))
				if ((Long) n.get("newsId") == newsId) found = n;
			if (found != null) found.put("clickNum", (Long) found.get("clickNum") + 1);
		}
		String title = found == null ? "资讯不存在" : Scales.esc(String.valueOf(found.get("title")));
		String text = found == null ? "" : Scales.esc(String.valueOf(found.get("text")));
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
				+ (width > 0 ? "<meta name=\"viewport\" content=\"width=" + width + "\">" : "")
				+ "<title>" + title + "</title></head><body><h2>" + title + "</h2><p>" + text + "</p></body></html>";
	}
}
