// Stand-in backend: the seeded medics, consultations (a user's chat with a medic) and the user's case.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Medics {
	private Medics() {
	}

	static void install(Server s) {
		s.route("/mo/findMyMedic", r -> {
			List<Object> ids = new ArrayList<>(), reply = new ArrayList<>();
			synchronized (s.consultations) {
				for (Map<String, Object> c : s.consultations)
					if (c.get("userId").equals(r.getInt("userId")) && !c.get("medicId").equals(0)
							&& !ids.contains(c.get("medicId")))
						ids.add(c.get("medicId"));
			}
			for (Object id : ids) reply.add(reply(s, byId(s, (Integer) id)));
			return reply;
		});
		s.route("/hx/firstSendMessage", r -> {
			if (s.user(r) == null) return Json.obj("errCode", "11004", "msg", "用户不存在");
			if (byId(s, r.getInt("medicId")) == null) return Json.obj("errCode", "10002", "msg", "医护人员不存在");
			Map<String, Object> c = consultation(s, r.getInt("userId"), r.getInt("medicId"), 0);
			if (c == null) {
				c = Json.obj("onlineId", s.consultations.size() + 1, "userId", r.getInt("userId"),
						"medicId", r.getInt("medicId"), "userCaseId", r.getInt("userCaseId"),
						"messages", new ArrayList<Map<String, Object>>(), "time", System.currentTimeMillis());
				s.consultations.add(c);
			}
			return Json.obj("errCode", "10000", "msg", "咨询已建立", "onlineId", c.get("onlineId"));
		});
		s.route("/hx/ndMessageText", r -> {
			Map<String, Object> c = consultation(s, r.getInt("userId"), r.getInt("medicId"), r.getInt("onlineId"));
			if (c == null) return Json.obj("errCode", "10002", "msg", "咨询不存在");
			if (r.get("hxmText").trim().isEmpty()) return Json.obj("errCode", "10004", "msg", "内容为空");
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> messages = (List<Map<String, Object>>) c.get("messages");
			synchronized (messages) {
				messages.add(Json.obj("hxmId", messages.size() + 1, "hxmText", r.get("hxmText"), "hxmPic", "-1",
						"msgType", "1", "createDate", System.currentTimeMillis()));
			}
			return Json.obj("errCode", "10000", "msg", "发送成功", "onlineId", c.get("onlineId"));
		});
		s.route("/mo/me/getMWithO", r -> {
			List<Object> reply = new ArrayList<>();
			Map<String, Object> c = consultation(s, r.getInt("userId"), r.getInt("medicId"), r.getInt("onlineId"));
			if (c == null) return reply;
			// A consultation sent from 我要咨询 has no medic yet (medicId 0).
			Map<String, Object> medic = c.get("medicId").equals(0)
					? Json.obj("medicId", 0, "realName", "待分配", "avatar", "-1", "keShiId", c.get("keShiId"),
							"zhiChengId", 0, "huanXinId", 0, "huanXinLoginName", "")
					: reply(s, byId(s, (Integer) c.get("medicId")));
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> messages = (List<Map<String, Object>>) c.get("messages");
			synchronized (messages) {
				for (Map<String, Object> m : messages) {
					Map<String, Object> row = new LinkedHashMap<>(m);
					for (String k : new String[] { "medicId", "realName", "avatar", "keShiId", "zhiChengId",
							"huanXinId", "huanXinLoginName" })
						row.put(k, medic.get(k));
					reply.add(row);
				}
			}
			return reply;
		});
		s.route("/mo/me/findCaseById", r -> {
			Map<String, Object> u = s.user(r);
			if (u == null || !u.get("userCaseId").equals(r.getInt("userCaseId")))
				return Json.obj("errCode", "10004", "msg", "病例不存在");
			return Json.obj("errCode", "10000", "userCaseId", u.get("userCaseId"), "userCaseStatus",
					u.get("userCaseStatus"), "userCaseDeseaseId", u.get("userCaseDeseaseId"), "userCaseKeShiId",
					u.get("userCaseKeShiId"), "userCaseContent", u.getOrDefault("userCaseContent", ""));
		});
		s.route("/mo/me/uum", r -> {
			Map<String, Object> u = s.user(r);
			int desease = r.getInt("userCaseDeseaseId");
			if (u == null) return Json.obj("errCode", "11004", "msg", "用户不存在");
			if (desease != 1 && desease != 2) return Json.obj("errCode", "10002", "msg", "请选择病种");
			// 脑卒中 (disease 1) is seen in department 2, Parkinson's (disease 2) in department 1.
			u.put("userCaseDeseaseId", desease);
			u.put("userCaseKeShiId", desease == 1 ? 2 : 1);
			u.put("userCaseStatus", "1");
			u.put("userCaseContent", r.get("userCaseContent"));
			return Json.obj("errCode", "10000", "msg", "保存成功", "userCaseId", u.get("userCaseId"),
					"userCaseStatus", "1", "userCaseDeseaseId", desease, "userCaseKeShiId", u.get("userCaseKeShiId"));
		});
	}

	/** The seeded medic with that id, or null. */
	static Map<String, Object> byId(Server s, int medicId) {
		for (Map<String, Object> m : s.list("medics"))
			if (((Number) m.get("medicId")).intValue() == medicId) return m;
		return null;
	}

	/** A medic as the app reads one: every seeded field, the avatar as a full URL. */
	static Map<String, Object> reply(Server s, Map<String, Object> medic) {
		Map<String, Object> m = new LinkedHashMap<>(medic);
		m.put("avatar", s.imageUrl((String) medic.get("avatar")));
		return m;
	}

	/** This user's consultation with that onlineId, or for onlineId 0 the newest one with that medic. */
	static Map<String, Object> consultation(Server s, int userId, int medicId, int onlineId) {
		Map<String, Object> found = null;
		synchronized (s.consultations) {
			for (Map<String, Object> c : s.consultations)
				if (c.get("userId").equals(userId)
						&& (onlineId != 0 ? c.get("onlineId").equals(onlineId) : c.get("medicId").equals(medicId)))
					found = c;
		}
		return found;
	}
}
