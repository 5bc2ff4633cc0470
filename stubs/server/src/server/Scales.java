// Stand-in backend: assessment scales and their results, and the Parkinson scales' web pages.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Scales {
	private Scales() {
	}

	static void install(Server s) {
		s.route("/mo/lb/moblieSubmit", r -> {
			s.scores.add(Json.obj("scId", s.scores.size() + 1, "userId", r.getInt("userId"),
					"liangBiaoId", r.getInt("liangBiaoId"), "countScore", r.getInt("countScore"),
					"userCheckAnswer", r.get("userCheckAnswer"), "evaluationResults", "",
					"createDate", System.currentTimeMillis()));
			return Json.obj("errCode", "10000", "msg", "提交成功");
		});
		s.route("/mo/lb", r -> {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> lb : s.list("pjsScales"))
				list.add(Json.obj("lbId", String.valueOf(lb.get("lbId")), "name", lb.get("name"), "webUrl", "/mo/lb/page"));
			return Json.obj("naoCuZhong", list);
		});
		// The scale's form, for a WebView: one radio group an item, posted to webSubmit beside this page.
		s.route("/mo/lb/page", r -> {
			Map<String, Object> lb = scale(s, r.getInt("liangBiaoId"));
			if (lb == null) return page("量表不存在", "");
			StringBuilder f = new StringBuilder("<form method=\"post\" action=\"webSubmit\">");
			for (String k : new String[] { "userId", "userType", "liangBiaoId" })
				f.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(r.get(k))).append("\">");
			List<Map<String, Object>> items = items(lb);
			for (int i = 0; i < items.size(); i++) {
				f.append("<p>").append(i + 1).append(". ").append(esc((String) items.get(i).get("text"))).append("</p>");
				List<List<Object>> options = options(items.get(i));
				for (int k = 0; k < options.size(); k++)
					f.append("<label><input type=\"radio\" name=\"q").append(i + 1).append("\" value=\"").append(k)
							.append("\" required>").append(esc((String) options.get(k).get(0))).append("（")
							.append(options.get(k).get(1)).append("分）</label><br>");
			}
			return page((String) lb.get("name"), f.append("<p><button type=\"submit\">提交</button></p></form>").toString());
		});
		// Adds the chosen options' points, stores the score with its band, and answers the result page.
		s.route("/mo/lb/webSubmit", r -> {
			Map<String, Object> lb = scale(s, r.getInt("liangBiaoId"));
			if (lb == null) return page("量表不存在", "");
			List<Map<String, Object>> items = items(lb);
			int score = 0;
			List<String> answers = new ArrayList<>();
			for (int i = 0; i < items.size(); i++) {
				List<List<Object>> options = options(items.get(i));
				int k = r.get("q" + (i + 1)).matches("\\d+") ? Integer.parseInt(r.get("q" + (i + 1))) : -1;
				if (k < 0 || k >= options.size()) return page((String) lb.get("name"), "<p>请回答第" + (i + 1) + "题</p>");
				score += ((Number) options.get(k).get(1)).intValue();
				answers.add(String.valueOf(k + 1));
			}
			String band = "";
			for (Object o : (List<?>) lb.get("bands")) {
				Map<?, ?> b = (Map<?, ?>) o;
				if (score <= ((Number) b.get("max")).intValue()) {
					band = (String) b.get("text");
					break;
				}
			}
			s.scores.add(Json.obj("scId", s.scores.size() + 1, "userId", r.getInt("userId"),
					"liangBiaoId", r.getInt("liangBiaoId"), "countScore", score,
					"userCheckAnswer", String.join("-", answers), "evaluationResults", band,
					"createDate", System.currentTimeMillis()));
			return page((String) lb.get("name"), "<p>得分：" + score + "分</p><p>评估结果：" + esc(band) + "</p>");
		});
		s.route("/mo/lb/findList", r -> {
			List<Object> list = new ArrayList<>();
			synchronized (s.scores) {
				for (Map<String, Object> sc : s.scores)
					if (sc.get("userId").equals(r.getInt("userId")) && sc.get("liangBiaoId").equals(r.getInt("liangBiaoId")))
						list.add(0, Json.obj("scId", sc.get("scId"), "countScore", sc.get("countScore"),
								"evaluationResults", sc.get("evaluationResults"), "createDate", sc.get("createDate")));
			}
			return list;
		});
	}

	/** The seeded Parkinson scale with that id, or null. */
	static Map<String, Object> scale(Server s, int lbId) {
		for (Map<String, Object> lb : s.list("pjsScales"))
			if (((Number) lb.get("lbId")).intValue() == lbId) return lb;
		return null;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> items(Map<String, Object> lb) {
		return (List<Map<String, Object>>) lb.get("items");
	}

	/** An item's options, each [text, points]. */
	@SuppressWarnings("unchecked")
	static List<List<Object>> options(Map<String, Object> item) {
		return (List<List<Object>>) item.get("options");
	}

	static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
