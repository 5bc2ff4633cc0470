// Stand-in backend: assessment scales and their results.
package server;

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
	}
}
