// Stand-in backend: the service tab's banner, recommended and per-department medics, and "我要咨询" consultations.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Service {
	private Service() {
	}

	static void install(Server s) {
		// The banner: the news whose ids "banners" lists, in that order.
		s.route("/mo/ad/findCommonNews", r -> {
			List<Object> reply = new ArrayList<>();
			for (Object id : (List<?>) s.data.get("banners"))
				synchronized (s.list("news")) {
					for (Map<String, Object> n : s.list("news"))
						if (n.get("newsId").equals(id)) reply.add(News.reply(s, n));
				}
			return reply;
		});
		// Recommended: the certified medics.
		s.route("/pub/mo/homePage", r -> Json.obj("tuiJian", medics(s, m -> "1".equals(m.get("cerStatus")))));
		s.route("/mo/findMoreMedic", r -> medics(s, m -> ((Number) m.get("keShiId")).intValue() == r.getInt("keShiId")));
		s.route("/mo/woYaoZiXun", r -> {
			Map<String, Object> u = s.user(r);
			if (u == null || !String.valueOf(u.get("userId")).equals(r.get("sendUserId").trim())
					|| r.get("content").trim().isEmpty() || (r.getInt("keShiId") != 1 && r.getInt("keShiId") != 2)
					|| r.getInt("fileLength") != r.files.size())
				return "10001";
			List<String> pics = new ArrayList<>();
			for (Server.File f : r.files) pics.add(s.keep(f));
			List<Map<String, Object>> messages = new ArrayList<>();
			messages.add(Json.obj("hxmId", 1, "hxmText", r.get("content"), "hxmPic", "-1", "msgType", "1",
					"createDate", System.currentTimeMillis()));
			synchronized (s.consultations) {
				s.consultations.add(Json.obj("onlineId", s.consultations.size() + 1, "userId", r.getInt("sendUserId"),
						"medicId", 0, "userCaseId", u.get("userCaseId"), "messages", messages,
						"time", System.currentTimeMillis(), "keShiId", r.getInt("keShiId"), "content", r.get("content"),
						"gender", r.get("gender"), "age", r.get("age"), "pics", pics));
			}
			return "10000";
		});
	}

	private static List<Object> medics(Server s, java.util.function.Predicate<Map<String, Object>> which) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> m : s.list("medics"))
			if (which.test(m)) out.add(Medics.reply(s, m));
		return out;
	}
}
