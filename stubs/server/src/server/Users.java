// Stand-in backend: sign-up, SMS codes (logged, not sent), login and password reset.
package server;

import java.util.Map;
import java.util.UUID;

final class Users {
	private Users() {
	}

	static void install(Server s) {
		s.route("/pub/mo/sendShortMessage", r -> {
			String phone = r.get("telephone");
			if (phone.isEmpty()) return Json.obj("errCode", "9998", "msg", "手机号为空");
			if (r.get("msgType").equals("1") && byPhone(s, phone) != null)
				return Json.obj("errCode", "11003", "msg", "手机号已被注册");
			String code = String.format("%06d", new java.util.Random().nextInt(1000000));
			s.smsCodes.put(phone, code);
			System.out.println("[server] SMS code for " + phone + ": " + code);
			return Json.obj("errCode", "10003", "msg", "短信已发送到手机");
		});
		s.route("/pub/mo/register", r -> {
			String phone = r.get("telephone");
			if (!r.get("message").equals(s.smsCodes.get(phone)) || r.get("message").isEmpty())
				return Json.obj("errCode", "10004", "msg", "短信验证码验证失败");
			if (byPhone(s, phone) != null) return Json.obj("errCode", "11003", "msg", "手机号已被注册");
			s.smsCodes.remove(phone);
			int id = s.users.size() + 1;
			Map<String, Object> u = Json.obj("userId", id, "telephone", phone, "password", r.get("password"),
					"avatar", "-1", "userType", "1", "nickName", phone, "token", "", "app_key", "app" + id,
					"huanXinLoginName", "user" + phone, "huanXinPassword", "hx" + phone, "userCaseId", id,
					"userCaseStatus", "0", "userCaseKeShiId", 0, "userCaseDeseaseId", 0, "huanXinId", "hx" + id);
			s.users.add(u);
			return Json.obj("errCode", "10000", "msg", "注册成功", "userId", id, "password", u.get("password"),
					"appKey", u.get("app_key"), "token", u.get("token"), "userCaseId", id, "userType", "1",
					"huanXinLoginName", u.get("huanXinLoginName"), "huanXinPassword", u.get("huanXinPassword"),
					"huanXinId", u.get("huanXinId"), "userCaseStatus", "0");
		});
		s.route("/pub/mo/login", r -> {
			Map<String, Object> u = byPhone(s, r.get("telephone"));
			if (u == null || !u.get("password").equals(r.get("password")))
				return Json.obj("errCode", "10003", "msg", "账号或密码错误");
			u.put("token", UUID.randomUUID().toString());
			Map<String, Object> reply = Json.obj();
			for (String k : new String[] { "userId", "avatar", "userType", "nickName", "token", "app_key",
					"huanXinLoginName", "huanXinPassword", "userCaseId", "userCaseStatus", "userCaseKeShiId",
					"userCaseDeseaseId", "huanXinId" })
				reply.put(k, u.get(k));
			return reply;
		});
		s.route("/pub/mo/fogPwd", r -> {
			Map<String, Object> u = byPhone(s, r.get("telephone"));
			if (u == null) return Json.obj("errCode", "11004", "msg", "用户不存在");
			if (r.get("message").isEmpty() || !r.get("message").equals(s.smsCodes.get(r.get("telephone"))))
				return Json.obj("errCode", "10004", "msg", "短信验证码验证失败");
			s.smsCodes.remove(r.get("telephone"));
			u.put("password", r.get("password"));
			return Json.obj("errCode", "10001", "msg", "密码修改成功");
		});
	}

	/** Logout and the app's version check. */
	@SuppressWarnings("unchecked")
	static void installApp(Server s) {
		s.route("/mo/me/outLogin", r -> {
			Map<String, Object> u = s.user(r);
			if (u == null) return Json.obj("errCode", "11004", "msg", "用户不存在");
			u.put("token", "");
			return Json.obj("errCode", "10000", "msg", "退出成功");
		});
		s.route("/pub/getUserNewVersion", r -> {
			Map<String, Object> v = (Map<String, Object>) s.data.get("version");
			return Json.obj("version", v.get("version"), "uploadUrl", s.base + v.get("uploadUrl"));
		});
	}

	static Map<String, Object> byPhone(Server s, String phone) {
		synchronized (s.users) {
			for (Map<String, Object> u : s.users)
				if (u.get("telephone").equals(phone)) return u;
		}
		return null;
	}
}
