package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 货源：发布（8）、编辑（37）、货源中心（14）、详情（15）、我的货单（16）、删除（20）、报价列表（21）、成交（22）、改一口价（40）。
 * 新发布或编辑过的货源待审核（"0"），审核见 reviewer("goods")：通过 "2"，不通过 "-1" 并记原因，都给货主写一条 audit_notify；通过时常运路线相同的车主收到 matches_notify。
 */
final class GoodsApi {

	static void register(Server server) {
		Store store = server.store;

		server.route("/wmt/goods/publishGoods", req -> {
			Map<String, Object> user = req.user();
			if (user == null || !"1".equals(user.get("type"))) {
				return Reply.fail("只有货主可以发布货源");
			}
			Map<String, Object> goods = Store.rec("tid", store.newId(), "consumerId", user.get("tid"), "sendWeight", "0",
					"reason", "", "audioUser", "", "createTime", Store.now());
			fill(store, goods, req);
			store.goods.add(0, goods);
			return Reply.ok(null, "发布成功，等待审核");
		});

		server.route("/wmt/goods/updateGoodsInfo", req -> {
			Map<String, Object> goods = mine(store, req);
			if (goods == null) {
				return Reply.fail("货单不存在");
			}
			if (!"0".equals(goods.get("audioStatus")) && !"-1".equals(goods.get("audioStatus"))) {
				return Reply.fail("只有待审核或发布失败的货单可以编辑");
			}
			fill(store, goods, req);
			return Reply.ok(null, "修改成功，等待审核");
		});

		// 货源中心：审核通过的货源；出发地、目的地按省 id 或市 id（逗号分隔）筛选，货品按名称筛选
		server.route("/wmt/goods/findGoodsList", req -> {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> goods : store.goods) {
				if ("2".equals(goods.get("audioStatus"))
						&& place(req.get("fromProvinceName"), req.get("fromCityName"), goods.get("fromProvinceId"), goods.get("fromCityId"))
						&& place(req.get("toProvinceName"), req.get("toCityName"), goods.get("receiveProvinceId"), goods.get("receiveCityId"))
						&& (empty(req.get("names")) || in(req.get("names"), goods.get("name")))) {
					found.add(view(store, goods, req.get("consumerId")));
				}
			}
			return Reply.ok(req.page(found));
		});

		server.route("/wmt/goods/findGoodsVoById", req -> {
			Map<String, Object> goods = find(store.goods, "tid", req.get("goodsId"));
			if (goods == null) {
				return Reply.fail("货单不存在");
			}
			return Reply.ok(view(store, goods, req.get("consumerId")));
		});

		// 我的货单：audioStatus 为空时全部
		server.route("/wmt/goods/findMyGoodsList", req -> {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> goods : store.goods) {
				if (goods.get("consumerId").equals(req.get("consumerId"))
						&& (empty(req.get("audioStatus")) || req.get("audioStatus").equals(goods.get("audioStatus")))) {
					found.add(view(store, goods, req.get("consumerId")));
				}
			}
			return Reply.ok(req.page(found));
		});

		// 删除货源及其报价，各列表里都不再有它
		server.route("/wmt/goods/delGoodsById", req -> {
			Map<String, Object> goods = mine(store, req);
			if (goods == null) {
				return Reply.fail("货单不存在");
			}
			store.goods.remove(goods);
			store.offers.removeIf(offer -> goods.get("tid").equals(offer.get("goodsId")));
			return Reply.ok(null, "删除成功");
		});

		server.route("/wmt/goods/findGoodsOfferList", req -> {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> offer : store.offers) {
				if (offer.get("goodsId").equals(req.get("goodsId"))) {
					found.add(offerView(store, offer));
				}
			}
			return Reply.ok(req.page(found)).with("totalCount", found.size());
		});

		// 货主接受一个报价：建订单，报价记为已成交，货源的已成交吨位加上它，通知车主
		server.route("/wmt/goods/turnoverOffer", req -> {
			Map<String, Object> offer = find(store.offers, "tid", req.get("offerId"));
			Map<String, Object> goods = offer == null ? null : find(store.goods, "tid", offer.get("goodsId"));
			if (goods == null || !goods.get("consumerId").equals(req.get("consumerId"))) {
				return Reply.fail("报价不存在");
			}
			if ("3".equals(offer.get("offerStatus"))) {
				return Reply.fail("该报价已成交");
			}
			BigDecimal sent = new BigDecimal((String) goods.get("sendWeight")).add(new BigDecimal((String) offer.get("weight")));
			if (sent.compareTo(new BigDecimal((String) goods.get("weight"))) > 0) {
				return Reply.fail("报价吨位超过了剩余吨位");
			}
			makeOrder(store, goods, offer);
			offer.put("offerStatus", "3");
			goods.put("sendWeight", sent.stripTrailingZeros().toPlainString());
			store.notify((String) offer.get("consumerId"), "offer_pass_notify", "报价已成交",
					"您对" + goods.get("name") + "的报价已被货主接受，请尽快派车", (String) goods.get("tid"));
			return Reply.ok(null, "成交成功");
		});

		server.route("/wmt/goods/updateGoodsPreprice", req -> {
			Map<String, Object> goods = mine(store, req);
			if (goods == null) {
				return Reply.fail("货单不存在");
			}
			if (!"2".equals(goods.get("offerType"))) {
				return Reply.fail("议价的货单没有一口价");
			}
			goods.put("prePrice", number(req.get("prePrice")));
			return Reply.ok(null, "修改成功");
		});

		server.reviewer("goods", (id, pass, reason) -> {
			Map<String, Object> goods = find(store.goods, "tid", id);
			if (goods == null) {
				return Reply.fail("货单不存在");
			}
			goods.put("audioStatus", pass ? "2" : "-1");
			goods.put("reason", pass ? "审核通过" : reason);
			goods.put("audioTime", Store.now());
			goods.put("audioUser", "admin");
			store.notify((String) goods.get("consumerId"), "audit_notify", pass ? "货单审核通过" : "货单审核未通过",
					pass ? "您发布的" + goods.get("name") + "已通过审核" : "您发布的" + goods.get("name") + "未通过审核：" + reason,
					(String) goods.get("tid"));
			if (pass) {
				// 通过即发布出去：常运路线与之相同的车主收到 matches_notify
				store.notifyRouteMatches((String) goods.get("tid"), (String) goods.get("fromProvinceId"),
						(String) goods.get("receiveProvinceId"));
			}
			return Reply.ok(null, "审核完成");
		});
	}

	/** 发布和编辑共用：把表单（to* 键对应 receive* 字段）写进货源，重新待审核 */
	private static void fill(Store store, Map<String, Object> goods, Req req) {
		for (String key : Arrays.asList("name", "carType", "offerType", "carTime", "precent", "remark", "balanceType", "payType",
				"fromProvinceId", "fromCityId", "fromAddress")) {
			goods.put(key, req.get(key));
		}
		goods.put("fromDistrictId", req.get("fromDistinctId"));
		goods.put("receiveProvinceId", req.get("toProvinceId"));
		goods.put("receiveCityId", req.get("toCityId"));
		goods.put("receiveDistrictId", req.get("toDistinctId"));
		goods.put("receiveAddress", req.get("toAddress"));
		goods.put("weight", number(req.get("weight")));
		goods.put("prePrice", "2".equals(req.get("offerType")) ? number(req.get("prePrice")) : "0.0");
		goods.put("fromProvinceName", placeName(store, req.get("fromProvinceId")));
		goods.put("fromCityName", placeName(store, req.get("fromCityId")));
		goods.put("fromDistinctName", placeName(store, req.get("fromDistinctId")));
		goods.put("toProvinceName", placeName(store, req.get("toProvinceId")));
		goods.put("toCityName", placeName(store, req.get("toCityId")));
		goods.put("toDistinctName", placeName(store, req.get("toDistinctId")));
		goods.put("audioStatus", "0");
		goods.put("audioTime", "0");
	}

	/** 请求者自己的货源（goodsId），不是则为 null */
	private static Map<String, Object> mine(Store store, Req req) {
		Map<String, Object> goods = find(store.goods, "tid", req.get("goodsId"));
		return goods != null && goods.get("consumerId").equals(req.get("consumerId")) ? goods : null;
	}

	/** 回给客户端的货源：加上发货人和他的认证，以及看的人（viewerId）对它的报价（canOffer "1" 为还没报过） */
	static Map<String, Object> view(Store store, Map<String, Object> goods, String viewerId) {
		Map<String, Object> view = new LinkedHashMap<>(goods);
		Map<String, Object> owner = store.users.get(goods.get("consumerId"));
		view.put("consumerName", owner.get("name"));
		view.put("consumerMobile", owner.get("mobile"));
		view.put("goodsUserMobile", owner.get("mobile"));
		view.put("consumerPersonAudioStatus", status(owner.get("personAuthorized")));
		view.put("consumerCompanyAudioStatus", status(owner.get("companyAuthorizedVo")));
		view.put("companyName", companyName(owner));
		Map<String, Object> offer = null;
		for (Map<String, Object> o : store.offers) {
			if (o.get("goodsId").equals(goods.get("tid")) && o.get("consumerId").equals(viewerId)) {
				offer = o;
			}
		}
		view.put("canOffer", offer == null ? "1" : "0");
		view.put("offerStatus", offer == null ? null : offer.get("offerStatus"));
		view.put("offerId", offer == null ? null : offer.get("tid"));
		return view;
	}

	/** 回给客户端的报价：加上货源（名称、线路、状态、发货人）和报价车主（姓名、电话、信誉、认证） */
	static Map<String, Object> offerView(Store store, Map<String, Object> offer) {
		Map<String, Object> view = new LinkedHashMap<>(offer);
		Map<String, Object> goods = find(store.goods, "tid", offer.get("goodsId"));
		Map<String, Object> owner = store.users.get(goods.get("consumerId"));
		Map<String, Object> carrier = store.users.get(offer.get("consumerId"));
		for (String key : Arrays.asList("carTime", "fromProvinceName", "fromCityName", "fromDistinctName", "toProvinceName",
				"toCityName", "toDistinctName")) {
			view.put(key, goods.get(key));
		}
		view.put("goodsName", goods.get("name"));
		view.put("goodsStatus", goods.get("audioStatus"));
		view.put("goodsUserName", owner.get("name"));
		view.put("goodsUserMobile", owner.get("mobile"));
		view.put("consumerName", carrier.get("name"));
		view.put("consumerMobile", carrier.get("mobile"));
		view.put("consumerType", carrier.get("type"));
		view.put("totalCommentRate", carrier.get("totalCommentRate"));
		view.put("personAuthorized", status(carrier.get("personAuthorized")));
		view.put("companyAuthorized", status(carrier.get("companyAuthorizedVo")));
		view.put("companyName", companyName(carrier));
		return view;
	}

	/** 成交一个报价：给货主（shippers）和车主（bearer）建一张未发货（"1"）的订单 */
	@SuppressWarnings("unchecked")
	static Map<String, Object> makeOrder(Store store, Map<String, Object> goods, Map<String, Object> offer) {
		Map<String, Object> shipper = store.users.get(goods.get("consumerId"));
		Map<String, Object> carrier = store.users.get(offer.get("consumerId"));
		Map<String, Object> company = (Map<String, Object>) shipper.get("companyAuthorizedVo");
		String total = new BigDecimal((String) offer.get("weight")).multiply(new BigDecimal((String) offer.get("prePrice")))
				.stripTrailingZeros().toPlainString();
		Map<String, Object> order = Store.rec("tid", store.newId(), "orderNumber", "WST" + System.currentTimeMillis(),
				"goodsId", goods.get("tid"), "shippers", shipper.get("tid"), "bearer", carrier.get("tid"),
				"shipperName", shipper.get("name"), "shipperMobile", shipper.get("mobile"),
				"shipperCompanyIsAuthor", status(company), "shipperCompanyName", companyName(shipper),
				"bearerName", carrier.get("name"), "bearerMobile", carrier.get("mobile"),
				"myweight", offer.get("weight"), "myprePrice", offer.get("prePrice"), "totalPrice", total,
				"orderStatus", "1", "order_status", "1", "sendTotalWeight", "0", "isSend", "0", "isComments", "0",
				"cancleReason", "", "createTime", Store.now());
		for (String key : Arrays.asList("name", "carType", "carLength", "weight", "prePrice", "carTime", "precent", "remark",
				"balanceType", "payType", "fromProvinceId", "fromCityId", "fromDistrictId", "fromAddress", "receiveProvinceId",
				"receiveCityId", "receiveDistrictId", "receiveAddress", "fromProvinceName", "fromCityName", "fromDistinctName",
				"toProvinceName", "toCityName", "toDistinctName")) {
			order.put(key, goods.get(key));
		}
		store.orders.add(0, order);
		return order;
	}

	/** 认证记录的状态，没有记录为 "0" */
	@SuppressWarnings("unchecked")
	private static String status(Object authorized) {
		return authorized == null ? "0" : String.valueOf(((Map<String, Object>) authorized).get("audioStatus"));
	}

	/** 企业认证通过时的单位名称，否则为空 */
	@SuppressWarnings("unchecked")
	private static String companyName(Map<String, Object> user) {
		Map<String, Object> company = (Map<String, Object>) user.get("companyAuthorizedVo");
		return company != null && "2".equals(company.get("audioStatus")) ? (String) company.get("name") : "";
	}

	/** 省市区名称，"0" 或找不到为空串 */
	static String placeName(Store store, String tid) {
		String name = tid == null ? null : store.placeName(tid);
		return name == null ? "" : name;
	}

	/** 出发地或目的地筛选：都空为不限，否则省在 provinces 里或市在 cities 里 */
	static boolean place(String provinces, String cities, Object provinceId, Object cityId) {
		return empty(provinces) && empty(cities) || in(provinces, provinceId) || in(cities, cityId);
	}

	/** 逗号分隔的 csv 里有没有 value */
	static boolean in(String csv, Object value) {
		return csv != null && value != null && Arrays.asList(csv.split(",")).contains(value.toString());
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/** 数字统一写法（"10.50" 记为 "10.5"），客户端按字符串比较重量 */
	private static String number(String s) {
		return new BigDecimal(s).stripTrailingZeros().toPlainString();
	}

	/** key 为 value 的全部记录 */
	static <V> List<Map<String, V>> select(List<Map<String, V>> records, String key, Object value) {
		List<Map<String, V>> result = new ArrayList<>();
		for (Map<String, V> record : records) {
			if (record.get(key).equals(value)) {
				result.add(record);
			}
		}
		return result;
	}

	static Map<String, Object> find(List<Map<String, Object>> records, String key, Object value) {
		for (Map<String, Object> record : records) {
			if (record.get(key).equals(value)) {
				return record;
			}
		}
		return null;
	}
}
