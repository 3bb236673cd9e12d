package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 车源中心（41）：车辆认证通过的车主，每条常运路线（store.lines）一条车源（CarSourceVo）。
 * 按出发地、目的地（省 id、市 id，逗号分隔）和车型筛选；orderbylist "0" 最新，"1" 信誉高的在前，"2" 成交多的在前。
 */
final class CarCenterApi {

	static void register(Server server) {
		Store store = server.store;
		server.route("/wmt/carcenter/findCarcenterList", req -> {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> line : store.lines) {
				Map<String, Object> source = source(store, line);
				if (source != null
						&& GoodsApi.place(req.get("fromPID"), req.get("fromCID"), line.get("fromProvinceId"), line.get("fromCityId"))
						&& GoodsApi.place(req.get("toPID"), req.get("toCID"), line.get("receiveProvinceId"), line.get("receiveCityId"))
						&& (GoodsApi.empty(req.get("cartype")) || GoodsApi.in(req.get("cartype"), source.get("carType")))) {
					found.add(source);
				}
			}
			String key = "1".equals(req.get("orderbylist")) ? "consumerscore" : "2".equals(req.get("orderbylist")) ? "consumerordertotal" : "createTime";
			found.sort(Comparator.comparing((Map<String, Object> s) -> Double.valueOf((String) s.get(key))).reversed());
			return Reply.ok(req.page(found));
		});
	}

	/** 一条路线拼成的车源；车主没有通过的车辆认证时为 null */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> source(Store store, Map<String, Object> line) {
		Map<String, Object> user = store.users.get(line.get("consumerId"));
		Map<String, Object> car = (Map<String, Object>) user.get("carAuthorizedVo");
		if (car == null || !"2".equals(car.get("audioStatus"))) {
			return null;
		}
		int orders = 0;
		for (Map<String, Object> order : store.orders) {
			if (user.get("tid").equals(order.get("bearer"))) {
				orders++;
			}
		}
		Map<String, Object> source = Store.rec("tid", line.get("tId"), "consumerId", user.get("tid"),
				"carNumber", car.get("carNumber"), "carType", car.get("carType"), "carLength", car.get("carLength"),
				"carSave", car.get("carSave"), "caraudioStatus", car.get("audioStatus"), "createTime", line.get("createTime"),
				"kindgoods", user.get("kindGoods"), "consumername", user.get("name"), "consumermobile", user.get("mobile"),
				"consumerscore", String.valueOf(user.get("totalCommentRate")), "consumerordertotal", String.valueOf(orders));
		for (String key : new String[] { "fromProvinceId", "fromCityId", "fromDistrictId", "fromAddress", "receiveProvinceId",
				"receiveCityId", "receiveDistrictId", "receiveAddress", "fromProvinceIdname", "fromCityIdname",
				"fromDistrictIdname", "receiveProvinceIdname", "receiveCityIdname", "receiveDistrictIdname" }) {
			source.put(key, line.get(key));
		}
		return source;
	}
}
