package server;

import static server.GoodsApi.empty;

import java.util.Map;

/**
 * 实名认证：个人（12）、企业（13）。认证记录放在用户记录的 personAuthorized / companyAuthorizedVo 上，
 * 提交后为待审核 "0"；审核（kind person / company，id 为认证记录的 tid）通过为 "2"，不通过为 "-1" 并写原因，
 * 审核后给用户写一条 audit_notify 消息。
 */
final class CertApi {

	static void register(Server server) {
		Store store = server.store;

		server.route("/wmt/consumer/personAuthentication", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Reply.fail("用户不存在");
			}
			if (empty(req.get("name")) || empty(req.get("idCard")) || empty(req.get("frontIcon")) || empty(req.get("backIcon"))) {
				return Reply.fail("请填写完整的认证信息");
			}
			Map<String, Object> cert = apply(store, user, "personAuthorized");
			cert.put("name", req.get("name"));
			cert.put("idcard", req.get("idCard"));
			cert.put("frontIcon", req.get("frontIcon"));
			cert.put("backIcon", req.get("backIcon"));
			return Reply.ok(null, "提交成功");
		});

		server.route("/wmt/consumer/companyAuthentication", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Reply.fail("用户不存在");
			}
			// 车主（type "2"）还须有道路运输许可证
			if (empty(req.get("name")) || empty(req.get("businessManName")) || empty(req.get("businessIcon"))
					|| "2".equals(user.get("type")) && empty(req.get("roadIcon"))) {
				return Reply.fail("请填写完整的认证信息");
			}
			Map<String, Object> cert = apply(store, user, "companyAuthorizedVo");
			cert.put("name", req.get("name"));
			cert.put("businessManName", req.get("businessManName"));
			cert.put("businessIcon", req.get("businessIcon"));
			cert.put("roadIcon", req.get("roadIcon"));
			return Reply.ok(null, "提交成功");
		});

		server.reviewer("person", (id, pass, reason) -> review(store, id, pass, reason, "personAuthorized", "个人实名认证"));
		server.reviewer("company", (id, pass, reason) -> review(store, id, pass, reason, "companyAuthorizedVo", "企业信息认证"));
	}

	/** 新建（或重新提交时替换）用户的认证记录，待审核 */
	private static Map<String, Object> apply(Store store, Map<String, Object> user, String key) {
		String now = Store.now();
		Map<String, Object> cert = Store.rec("tid", store.newId(), "consumerId", user.get("tid"), "audioStatus", "0",
				"applyTime", now, "createTime", now, "audioTime", null, "audioUser", null, "reason", null);
		user.put(key, cert);
		return cert;
	}

	@SuppressWarnings("unchecked")
	private static Reply review(Store store, String id, boolean pass, String reason, String key, String what) {
		for (Map<String, Object> user : store.users.values()) {
			Map<String, Object> cert = (Map<String, Object>) user.get(key);
			if (cert == null || !cert.get("tid").equals(id)) {
				continue;
			}
			if (!"0".equals(cert.get("audioStatus"))) {
				return Reply.fail("该认证不在审核中");
			}
			if (!pass && empty(reason)) {
				return Reply.fail("请填写不通过的原因");
			}
			cert.put("audioStatus", pass ? "2" : "-1");
			cert.put("reason", pass ? null : reason);
			cert.put("audioTime", Store.now());
			cert.put("audioUser", "admin");
			store.notify((String) user.get("tid"), "audit_notify", what + (pass ? "审核通过" : "审核未通过"),
					pass ? "您提交的" + what + "已审核通过" : "您提交的" + what + "未通过审核，原因：" + reason, null);
			return Reply.ok(cert, "审核完成");
		}
		return Reply.fail("认证记录不存在");
	}
}
