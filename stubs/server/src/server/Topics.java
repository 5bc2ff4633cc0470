// Stand-in backend: the community's topics (two forums and the hot list), posting with pictures, and replies.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Topics {
	private Topics() {
	}

	static void install(Server s) {
		for (Map<String, Object> seed : s.list("topics")) {
			Map<String, Object> t = new LinkedHashMap<>(seed);
			List<String> pics = new ArrayList<>();
			for (Object name : (List<?>) seed.get("pic")) pics.add(s.imageUrl((String) name));
			t.put("pic", pics);
			t.put("dontViewNum", 0);
			s.topics.add(t);
		}
		for (Map<String, Object> seed : s.list("topicReplies")) s.topicReplies.add(new LinkedHashMap<>(seed));

		// Newest first; firstId gives the next newer page (to put on top), lastId the next older one.
		s.route("/mo/ftlwd", r -> {
			int size = r.getInt("pageSize") > 0 ? r.getInt("pageSize") : 10;
			int firstId = r.getInt("firstId"), lastId = r.getInt("lastId");
			List<Map<String, Object>> forum = new ArrayList<>();
			synchronized (s.topics) {
				for (Map<String, Object> t : s.topics)
					if (t.get("deseaseType").equals(r.get("deseaseType"))
							&& (firstId <= 0 || id(t, "topicId") > firstId) && (lastId <= 0 || id(t, "topicId") < lastId))
						forum.add(t);
			}
			forum.sort(Comparator.comparingInt(t -> -id(t, "topicId")));
			int from = firstId > 0 ? Math.max(0, forum.size() - size) : 0;
			return views(s, forum.subList(from, Math.min(forum.size(), from + size)));
		});
		s.route("/mo/hotTopic", r -> {
			List<Map<String, Object>> all;
			synchronized (s.topics) {
				all = new ArrayList<>(s.topics);
			}
			all.sort(Comparator.comparingInt((Map<String, Object> t) -> -replyNum(s, t)).thenComparingInt(t -> -id(t, "topicId")));
			return views(s, all.subList(0, Math.min(5, all.size())));
		});
		s.route("/mo/fbhthp", r -> {
			Map<String, Object> u = s.user(r);
			if (u == null) return Json.obj("errCode", "10002", "msg", "用户不存在");
			if (r.get("title").trim().isEmpty()) return Json.obj("errCode", "10003", "msg", "标题为空");
			List<String> pics = new ArrayList<>();
			for (Server.File f : r.files) pics.add(s.keep(f));
			synchronized (s.topics) {
				s.topics.add(Json.obj("topicId", nextId(s.topics, "topicId"), "deseaseType", r.get("deseaseType"),
						"title", r.get("title"), "content", r.get("content").isEmpty() ? "-1" : r.get("content"),
						"pic", pics, "userId", u.get("userId"), "userType", r.get("userType"),
						"create", System.currentTimeMillis(), "dontViewNum", 0));
			}
			return "10001";
		});

		// Oldest first; firstId gives the replies after it, lastId the page from it on (a refresh).
		s.route("/mo/viewTopicReply", r -> {
			int size = r.getInt("pageSize") > 0 ? r.getInt("pageSize") : 10;
			int firstId = r.getInt("firstId"), lastId = r.getInt("lastId");
			List<Object> page = new ArrayList<>();
			synchronized (s.topicReplies) {
				for (Map<String, Object> re : s.topicReplies) {
					if (page.size() == size) break;
					if (id(re, "topicId") != r.getInt("topicId") || id(re, "topicReplyId") <= firstId
							|| id(re, "topicReplyId") < lastId) continue;
					Map<String, Object> v = author(s, re);
					for (String k : new String[] { "userId", "userType", "content", "topicReplyId", "topicId", "createTime" })
						v.put(k, re.get(k));
					page.add(v);
				}
			}
			return page;
		});
		s.route("/mo/replyTopic", r -> {
			Map<String, Object> t = topic(s, r.getInt("topicId"));
			Map<String, Object> u = s.user(r.get("sendUserId").trim());
			if (t == null) return Json.obj("errCode", "10001", "msg", "话题不存在");
			if (u == null) return Json.obj("errCode", "10002", "msg", "用户不存在");
			if (r.get("content").trim().isEmpty()) return Json.obj("errCode", "10003", "msg", "回复内容为空");
			synchronized (s.topicReplies) {
				s.topicReplies.add(Json.obj("topicReplyId", nextId(s.topicReplies, "topicReplyId"),
						"topicId", id(t, "topicId"), "content", r.get("content"), "userId", u.get("userId"),
						"userType", r.get("sendUserType"), "createTime", System.currentTimeMillis()));
			}
			if (!String.valueOf(t.get("userId")).equals(String.valueOf(u.get("userId"))))
				t.put("dontViewNum", id(t, "dontViewNum") + 1);
			return Json.obj("errCode", "10000", "msg", "回复成功");
		});
		// The owner has seen the replies to a topic.
		s.route("/mo/udvniv", r -> {
			Map<String, Object> t = topic(s, r.getInt("topicId"));
			if (t == null || !String.valueOf(t.get("userId")).equals(r.get("userId").trim()))
				return Json.obj("errCode", "10001", "msg", "不是自己的话题");
			t.put("dontViewNum", 0);
			return Json.obj("errCode", "10000", "msg", "已查看");
		});
	}

	/** The number of replies a topic has. */
	static int replyNum(Server s, Map<String, Object> t) {
		int n = 0;
		synchronized (s.topicReplies) {
			for (Map<String, Object> re : s.topicReplies)
				if (id(re, "topicId") == id(t, "topicId")) n++;
		}
		return n;
	}

	static int id(Map<String, Object> m, String key) {
		return ((Number) m.get(key)).intValue();
	}

	private static int nextId(List<Map<String, Object>> list, String key) {
		int max = 0;
		for (Map<String, Object> m : list) max = Math.max(max, id(m, key));
		return max + 1;
	}

	private static Map<String, Object> topic(Server s, int topicId) {
		synchronized (s.topics) {
			for (Map<String, Object> t : s.topics)
				if (id(t, "topicId") == topicId) return t;
		}
		return null;
	}

	/** avatar and realName of the writer: a registered user's current ones, else the seed's. */
	private static Map<String, Object> author(Server s, Map<String, Object> m) {
		Map<String, Object> u = s.user(String.valueOf(m.get("userId")));
		return Json.obj("avatar", u != null ? u.get("avatar") : m.get("avatar"),
				"realName", u != null ? u.get("nickName") : m.get("realName"));
	}

	private static List<Object> views(Server s, List<Map<String, Object>> topics) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> t : topics) {
			Map<String, Object> v = author(s, t);
			v.put("topicId", t.get("topicId"));
			v.put("title", t.get("title"));
			v.put("content", t.get("content"));
			v.put("replyNum", replyNum(s, t));
			v.put("create", t.get("create"));
			v.put("userId", t.get("userId"));
			v.put("userType", t.get("userType"));
			v.put("pic", t.get("pic"));
			out.add(v);
		}
		return out;
	}
}
