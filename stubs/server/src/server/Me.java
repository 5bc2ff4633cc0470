// Stand-in backend: the Me tab: system messages, the avatar, a user's consultations and topics, feedback.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Me {
	private Me() {
	}

	static void install(Server s) {
		// Newest first; createDate as an object holding "time" (ms).
		s.route("/pub/systemMessage", r -> {
			List<Map<String, Object>> all = new ArrayList<>(s.list("systemMessages"));
			all.sort(Comparator.comparingLong(m -> -((Number) m.get("createDate")).longValue()));
			List<Object> reply = new ArrayList<>();
			for (Map<String, Object> m : all)
				reply.add(Json.obj("title", m.get("title"), "content", m.get("content"),
						"createDate", Json.obj("time", m.get("createDate"))));
			return reply;
		});
		// The first picture becomes the user's avatar; the reply is its URL, or "" (the app's failure).
		s.route("/mo/me/urnaa", r -> {
			Map<String, Object> u = s.user(r);
			if (u == null || r.files.isEmpty() || !r.files.get(0).type.startsWith("image/")) return "";
			String url = s.keep(r.files.get(0));
			u.put("avatar", url);
			return url;
		});
		// All of the user's consultations, newest first: opened with a medic or sent from 我要咨询 (medicId 0).
		s.route("/mo/me/myOnline", r -> {
			List<Map<String, Object>> mine = new ArrayList<>();
			synchronized (s.consultations) {
				for (Map<String, Object> c : s.consultations)
					if (String.valueOf(c.get("userId")).equals(r.get("userId").trim())) mine.add(c);
			}
			mine.sort(Comparator.comparingLong((Map<String, Object> c) -> ((Number) c.get("time")).longValue())
					.thenComparingInt(c -> Topics.id(c, "onlineId")).reversed());
			List<Object> reply = new ArrayList<>();
			for (Map<String, Object> c : mine) {
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> messages = (List<Map<String, Object>>) c.get("messages");
				Object content = c.get("content");
				synchronized (messages) {
					if (content == null) content = messages.isEmpty() ? "" : messages.get(0).get("hxmText");
				}
				reply.add(Json.obj("onlineId", c.get("onlineId"), "content", content, "createTime", c.get("time"),
						"medicNum", Topics.id(c, "medicId") == 0 ? 0 : 1));
			}
			return reply;
		});
		// The user's topics, newest first, with their reply counts.
		s.route("/mo/me/myTopic", r -> {
			List<Map<String, Object>> mine = new ArrayList<>();
			synchronized (s.topics) {
				for (Map<String, Object> t : s.topics)
					if (String.valueOf(t.get("userId")).equals(r.get("userId").trim())) mine.add(0, t);
			}
			List<Object> reply = new ArrayList<>();
			for (Map<String, Object> t : mine) {
				List<?> pic = (List<?>) t.get("pic");
				reply.add(Json.obj("clickNum", t.getOrDefault("clickNum", 0), "content", t.get("content"),
						"createDate", t.get("create"), "deseaseType", t.get("deseaseType"),
						"dontViewNum", t.get("dontViewNum"), "havaPic", pic.isEmpty() ? "0" : "1", "id", t.get("topicId"),
						"replyNum", Topics.replyNum(s, t), "title", t.get("title"), "pic", pic, "topicId", t.get("topicId")));
			}
			return reply;
		});
		s.route("/mo/me/adFb", r -> {
			Map<String, Object> u = s.user(r);
			if (u == null) return Json.obj("errCode", "11004", "msg", "用户不存在");
			if (r.get("content").trim().isEmpty()) return Json.obj("errCode", "10002", "msg", "内容为空");
			s.feedback.add(Json.obj("userId", u.get("userId"), "userType", r.get("userType"),
					"content", r.get("content"), "time", Server.now()));
			return Json.obj("errCode", "10000", "msg", "提交成功");
		});
	}
}
