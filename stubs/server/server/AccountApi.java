package server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** 帐号：验证码、注册、登录、重置密码（4–7）、改昵称、按 id 取用户（9、10） */
final class AccountApi {

	static void register(Server server) {
		Store store = server.store;

		// type "2" 为找回密码，手机号须已注册；其余为注册，手机号须未注册
		server.route("/wmt/nologinConsumer/getRegistCode", req -> {
			String mobile = req.get("mobile");
			if (mobile == null || mobile.isEmpty()) {
				return Reply.fail("请输入手机号");
			}
			boolean taken = store.userByMobile(mobile) != null;
			if ("2".equals(req.get("type")) && !taken) {
				return Reply.fail("该手机号未注册");
			}
			if (!"2".equals(req.get("type")) && taken) {
				return Reply.fail("该手机号已注册");
			}
			store.newCode(mobile);
			return Reply.ok(null, "验证码已发送");
		});

		server.route("/wmt/nologinConsumer/regist", req -> {
			String mobile = req.get("mobile");
			if (!checkCode(store, req)) {
				return Reply.fail("验证码错误");
			}
			if (store.userByMobile(mobile) != null) {
				return Reply.fail("该手机号已注册");
			}
			store.useCode(mobile);
			String tid = store.newId();
			Map<String, Object> user = Store.rec("tid", tid, "mobile", mobile, "password", req.get("password"),
					"name", mobile, "type", req.get("type"), "imei", req.get("imei"), "createTime", Store.now(),
					"goodsMark", "0", "invertCount", 0, "totalCommentRate", "0", "kindGoods", "",
					"personAuthorized", null, "companyAuthorizedVo", null, "carAuthorizedVo", null);
			store.users.put(tid, user);
			user.put("token", newToken());
			return Reply.ok(view(user), "注册成功");
		});

		server.route("/wmt/nologinConsumer/login", req -> {
			Map<String, Object> user = store.userByMobile(req.get("mobile"));
			if (user == null || req.get("password") == null || !req.get("password").equals(user.get("password"))) {
				return Reply.fail("手机号或密码错误");
			}
			user.put("token", newToken());
			return Reply.ok(view(user), "登录成功");
		});

		server.route("/wmt/nologinConsumer/resetNewPwdByCode", req -> {
			Map<String, Object> user = store.userByMobile(req.get("mobile"));
			if (user == null) {
				return Reply.fail("该手机号未注册");
			}
			if (!checkCode(store, req)) {
				return Reply.fail("验证码错误");
			}
			store.useCode(req.get("mobile"));
			user.put("password", req.get("newPwd"));
			return Reply.ok(null, "密码重置成功");
		});

		server.route("/wmt/consumer/changeConsumerName", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Reply.fail("用户不存在");
			}
			user.put("name", req.get("name"));
			return Reply.ok(view(user), "修改成功");
		});

		server.route("/wmt/consumer/findConsumerById", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Reply.fail("用户不存在");
			}
			return Reply.ok(view(user));
		});
	}

	private static boolean checkCode(Store store, Req req) {
		String code = store.codeFor(req.get("mobile"));
		return code != null && code.equals(req.get("code"));
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** 回给客户端的用户（UserObj）：去掉密码，认证记录随用户一起 */
	static Map<String, Object> view(Map<String, Object> user) {
		Map<String, Object> view = new LinkedHashMap<>(user);
		view.remove("password");
		view.remove("imei");
		return view;
	}
}
