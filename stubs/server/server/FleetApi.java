package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 车主：车队邀请（26、27、53、56）、车队车辆（55、60–62）、常运路线和常运货品（42–47）、车辆认证（52，审核 kind "car"）。
 * 被邀请人的 invertCount 为待答复的邀请数；同意后以其认证信息在邀请人车队里加一辆车。
 */
final class FleetApi {

	static void register(Server server) {
		Store store = server.store;

		// 只找车主，不回 token 等
		server.route("/wmt/caruser/findConsumerByMobile", req -> {
			Map<String, Object> user = store.userByMobile(req.get("mobile"));
			if (user == null || !"2".equals(user.get("type")) || user.get("tid").equals(req.get("consumerId"))) {
				return Reply.ok(null, "未找到该车主");
			}
			return Reply.ok(Store.rec("tid", user.get("tid"), "mobile", user.get("mobile"), "name", user.get("name")));
		});

		server.route("/wmt/caruser/invertCarUser", req -> {
			String inviter = req.get("consumerId");
			Map<String, Object> invitee = store.users.get(req.get("consumerId1"));
			if (req.user() == null || invitee == null || invitee == req.user()) {
				return Reply.fail("用户不存在");
			}
			if (pending(store, inviter, (String) invitee.get("tid")) != null) {
				return Reply.fail("已邀请过对方，请等待对方确认");
			}
			for (Map<String, Object> car : store.cars) {
				if (inviter.equals(car.get("consumerId")) && invitee.get("tid").equals(car.get("memberId"))) {
					return Reply.fail("对方已在您的车队中");
				}
			}
			store.invitations.add(Store.rec("tid", store.newId(), "consumerId", inviter, "consumerId1", invitee.get("tid"),
					"status", "0", "createTime", Store.now()));
			countInvitations(store, invitee);
			return Reply.ok(null, "邀请成功");
		});

		// 我收到的待答复邀请；consumerId1 等为邀请人
		server.route("/wmt/caruser/findMyInvertList", req -> {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> inv : store.invitations) {
				if ("0".equals(inv.get("status")) && inv.get("consumerId1").equals(req.get("consumerId"))) {
					Map<String, Object> inviter = store.users.get(inv.get("consumerId"));
					list.add(Store.rec("tid", inv.get("tid"), "consumerId1", inviter.get("tid"),
							"consumer1Name", inviter.get("name"), "phoneNumber", inviter.get("mobile"),
							"createTime", inv.get("createTime")));
				}
			}
			return Reply.ok(list);
		});

		// type "1" 同意，"2" 拒绝；consumerId1 为邀请人
		server.route("/wmt/caruser/aggreeOrNotCarUser", req -> {
			Map<String, Object> me = req.user();
			Map<String, Object> inv = pending(store, req.get("consumerId1"), req.get("consumerId"));
			if (me == null || inv == null) {
				return Reply.fail("邀请不存在");
			}
			inv.put("status", req.get("type"));
			countInvitations(store, me);
			if (!"1".equals(req.get("type"))) {
				return Reply.ok(null, "已拒绝");
			}
			Map<String, Object> car = newCar(store, req.get("consumerId1"));
			car.put("memberId", me.get("tid"));
			car.put("driverName", me.get("name"));
			car.put("driverTel", me.get("mobile"));
			@SuppressWarnings("unchecked")
			Map<String, Object> person = (Map<String, Object>) me.get("personAuthorized");
			if (person != null) {
				car.put("driverName", person.get("name"));
				car.put("idcard", person.get("idcard"));
			}
			@SuppressWarnings("unchecked")
			Map<String, Object> auth = (Map<String, Object>) me.get("carAuthorizedVo");
			for (String key : new String[] { "carNumber", "trailerNumber", "carType", "carSave" }) {
				car.put(key, auth == null ? "" : auth.get(key));
			}
			return Reply.ok(null, "已加入车队");
		});

		server.route("/wmt/consumer/findMyCarList", req -> Reply.ok(GoodsApi.select(store.cars, "consumerId", req.get("consumerId"))));

		server.route("/wmt/consumer/findMyCarDetail", req -> {
			Map<String, Object> car = find(store.cars, "tid", req.get("carId"), null);
			return car == null ? Reply.fail("车辆不存在") : Reply.ok(car);
		});

		// 带 carId 为修改，否则新增；主车牌号在 name 中
		server.route("/wmt/consumer/addCarListInfo", req -> {
			if (req.user() == null) {
				return Reply.fail("用户不存在");
			}
			Map<String, Object> car;
			if (req.get("carId") == null) {
				car = newCar(store, req.get("consumerId"));
			} else {
				car = find(store.cars, "tid", req.get("carId"), req.get("consumerId"));
				if (car == null) {
					return Reply.fail("车辆不存在");
				}
			}
			car.put("carNumber", req.get("name"));
			for (String key : new String[] { "trailerNumber", "carType", "carSave", "driverTel", "driverName", "idcard" }) {
				car.put(key, req.get(key));
			}
			return Reply.ok(null, req.get("carId") == null ? "添加成功" : "修改成功");
		});

		server.route("/wmt/consumer/delCarListInfo", req -> {
			Map<String, Object> car = find(store.cars, "tid", req.get("carId"), req.get("consumerId"));
			if (car == null) {
				return Reply.fail("车辆不存在");
			}
			store.cars.remove(car);
			return Reply.ok(null, "删除成功");
		});

		server.route("/wmt/addressbook/findConstantTransportLineVoList",
				req -> Reply.ok(req.page(GoodsApi.select(store.lines, "consumerId", req.get("consumerId")))));

		server.route("/wmt/addressbook/createConstantTransportLine", req -> {
			if (req.user() == null) {
				return Reply.fail("用户不存在");
			}
			Map<String, Object> line = Store.rec("tId", store.newId(), "consumerId", req.get("consumerId"), "createTime", Store.now());
			Reply bad = setLine(store, line, req);
			if (bad != null) {
				return bad;
			}
			store.lines.add(line);
			return Reply.ok(null, "添加成功");
		});

		server.route("/wmt/addressbook/updateConstantTransportLine", req -> {
			Map<String, Object> line = find(store.lines, "tId", req.get("id"), req.get("consumerId"));
			if (line == null) {
				return Reply.fail("路线不存在");
			}
			Reply bad = setLine(store, line, req);
			return bad != null ? bad : Reply.ok(null, "修改成功");
		});

		server.route("/wmt/addressbook/delConstantTransportLineById", req -> {
			Map<String, Object> line = find(store.lines, "tId", req.get("id"), req.get("consumerId"));
			if (line == null) {
				return Reply.fail("路线不存在");
			}
			store.lines.remove(line);
			return Reply.ok(null, "删除成功");
		});

		// 常运货品以逗号分隔存在用户的 kindGoods 中，存过后 goodsMark 为 "1"
		server.route("/wmt/addressbook/createConstantTransportgoods", req -> {
			Map<String, Object> user = req.user();
			String goods = req.get("ConstantTransportgoods");
			if (user == null) {
				return Reply.fail("用户不存在");
			}
			if (goods == null || goods.isEmpty()) {
				return Reply.fail("请选择常运货品");
			}
			user.put("kindGoods", goods);
			user.put("goodsMark", "1");
			return Reply.ok(null, "保存成功");
		});

		server.route("/wmt/addressbook/findConstantTransportgoodsById", req -> {
			Map<String, Object> user = req.user();
			return user == null ? Reply.fail("用户不存在") : Reply.ok(Store.rec("kindGoods", user.get("kindGoods")));
		});

		// 新提交或重新提交，都回到待审核
		server.route("/wmt/consumer/carAuthentication", req -> {
			Map<String, Object> user = req.user();
			if (user == null) {
				return Reply.fail("用户不存在");
			}
			if (req.get("travelIcon") == null || req.get("travelIcon").isEmpty()) {
				return Reply.fail("请上传车辆行驶证");
			}
			String now = Store.now();
			user.put("carAuthorizedVo", Store.rec("tid", store.newId(), "consumerId", user.get("tid"),
					"carNumber", req.get("name"), "trailerNumber", req.get("trailerNumber"), "carType", req.get("carType"),
					"carSave", req.get("carSave"), "travelIcon", req.get("travelIcon"), "operatingIcon", req.get("operatingIcon"),
					"audioStatus", "0", "createTime", now, "applyTime", now));
			return Reply.ok(null, "提交成功");
		});

		// id 为 carAuthorizedVo 的 tid：通过 "2"，不通过 "-1" 并记下原因
		server.reviewer("car", (id, pass, reason) -> {
			for (Map<String, Object> user : store.users.values()) {
				@SuppressWarnings("unchecked")
				Map<String, Object> auth = (Map<String, Object>) user.get("carAuthorizedVo");
				if (auth != null && id.equals(auth.get("tid")) && "0".equals(auth.get("audioStatus"))) {
					auth.put("audioStatus", pass ? "2" : "-1");
					auth.put("reason", pass ? null : reason);
					auth.put("audioTime", Store.now());
					auth.put("audioUser", "admin");
					store.notify((String) user.get("tid"), "audit_notify", pass ? "车辆认证已通过" : "车辆认证未通过",
							"您的车辆" + auth.get("carNumber") + (pass ? "已通过认证" : "未通过认证：" + reason), null);
					return Reply.ok(auth, "审核完成");
				}
			}
			return Reply.fail("没有待审核的车辆认证");
		});
	}

	private static Map<String, Object> pending(Store store, String inviter, String invitee) {
		for (Map<String, Object> inv : store.invitations) {
			if ("0".equals(inv.get("status")) && inv.get("consumerId").equals(inviter) && inv.get("consumerId1").equals(invitee)) {
				return inv;
			}
		}
		return null;
	}

	/** 用户记录里的 invertCount（个人中心的红点）= 待答复的邀请数 */
	private static void countInvitations(Store store, Map<String, Object> user) {
		int count = 0;
		for (Map<String, Object> inv : store.invitations) {
			if ("0".equals(inv.get("status")) && inv.get("consumerId1").equals(user.get("tid"))) {
				count++;
			}
		}
		user.put("invertCount", count);
	}

	private static Map<String, Object> newCar(Store store, String owner) {
		Map<String, Object> car = Store.rec("tid", store.newId(), "consumerId", owner);
		store.cars.add(car);
		return car;
	}

	/** 起点省、终点省须是字典里的省，市、区照存；市名取字典，没有市为空串 */
	private static Reply setLine(Store store, Map<String, Object> line, Req req) {
		String from = store.placeName(req.get("fromProvinceId"));
		String to = store.placeName(req.get("toProvinceId"));
		if (from == null || to == null) {
			return Reply.fail("请选择省份");
		}
		line.put("fromProvinceId", req.get("fromProvinceId"));
		line.put("fromCityId", req.get("fromCityId"));
		line.put("fromDistrictId", req.get("fromDistinctId"));
		line.put("receiveProvinceId", req.get("toProvinceId"));
		line.put("receiveCityId", req.get("toCityId"));
		line.put("receiveDistrictId", req.get("toDistinctId"));
		line.put("fromProvinceIdname", from);
		line.put("fromCityIdname", GoodsApi.placeName(store, req.get("fromCityId")));
		line.put("receiveProvinceIdname", to);
		line.put("receiveCityIdname", GoodsApi.placeName(store, req.get("toCityId")));
		return null;
	}

	/** key 为 value 的记录；owner 不为 null 时还须属于该用户 */
	private static Map<String, Object> find(List<Map<String, Object>> records, String key, String value, String owner) {
		for (Map<String, Object> rec : records) {
			if (rec.get(key).equals(value) && (owner == null || owner.equals(rec.get("consumerId")))) {
				return rec;
			}
		}
		return null;
	}
}
