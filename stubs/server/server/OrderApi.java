package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 报价和订单：报价（17，一口价的货源当即成交建订单）、我的报价（18）、撤销报价（19）、我的订单（23）、取消订单（24）、评价（25）、
 * 确认运达（28）、订单详情（29）、派出的车（30）、一辆车的磅单和过磅（31）、一辆车的定位（32）、确认完成（34）、收到的评价（35）、
 * 电子合同发邮箱（36）、通话记录（58）、派车（63）、删磅单（64）、各车磅单（65）、传磅单（66），以及车队车辆列表（55，与车队的相同）。
 * 订单状态 orderStatus 与 order_status 同值：1 未发货，2 进行中（已派车），5 已送货，3 已完成，4 已取消。
 * 订单上另记：sendTotalWeight 已派吨位、isSend "1" 派过车、cancleReason 取消原因、isComments "1" 已评价、
 * receiveWeight / receiveIcon / receiveRemark 确认完成时带来的收货重量、磅单、备注（31 作为 out* 回给客户端）。
 * 用户上的 totalCommentRate 为收到的评价三项得分的平均。
 * 磅单图片存在 store.files 的 orderCars/<id>.<扩展名>：65、66 回的 url 前加 "/"（客户端接在 /weimaotong、/service 后），31 回的不加（接在 /pics/ 后）。
 */
final class OrderApi {

	static void register(Server server) {
		Store store = server.store;

		// 车主报价：每个车主对一个货源只有一个报价，吨位不超过剩余吨位；一口价按货源的价格当即成交
		server.route("/wmt/goods/offerGoods", req -> {
			Map<String, Object> user = req.user();
			Map<String, Object> goods = GoodsApi.find(store.goods, "tid", req.get("goodsId"));
			if (user == null || !"2".equals(user.get("type"))) {
				return Reply.fail("只有车主可以报价");
			}
			if (goods == null || !"2".equals(goods.get("audioStatus"))) {
				return Reply.fail("该货单不能报价");
			}
			for (Map<String, Object> offer : store.offers) {
				if (offer.get("goodsId").equals(goods.get("tid")) && offer.get("consumerId").equals(user.get("tid"))) {
					return Reply.fail("您已经对该货单报过价");
				}
			}
			boolean fixed = "2".equals(goods.get("offerType"));
			BigDecimal weight = number(req.get("weight"));
			BigDecimal price = number(fixed ? (String) goods.get("prePrice") : req.get("prePrice"));
			if (weight == null || weight.signum() <= 0 || price == null || price.signum() <= 0) {
				return Reply.fail("请填写正确的吨位和单价");
			}
			BigDecimal sent = number((String) goods.get("sendWeight")).add(weight);
			if (sent.compareTo(number((String) goods.get("weight"))) > 0) {
				return Reply.fail("车主不可以超过剩余吨位接单");
			}
			Map<String, Object> offer = Store.rec("tid", store.newId(), "consumerId", user.get("tid"), "goodsId", goods.get("tid"),
					"weight", text(weight), "prePrice", text(price), "offerStatus", "1", "createTime", Store.now());
			store.offers.add(0, offer);
			if (fixed) {
				GoodsApi.makeOrder(store, goods, offer);
				offer.put("offerStatus", "3");
				goods.put("sendWeight", text(sent));
			}
			store.notify((String) goods.get("consumerId"), "offer_notify", fixed ? "一口价货单已被承运" : "您的货单有新的报价",
					user.get("name") + (fixed ? "按一口价承运" : "报价承运") + goods.get("name") + text(weight) + "吨，" + text(price) + "元/吨",
					(String) goods.get("tid"));
			return Reply.ok(GoodsApi.view(store, goods, (String) user.get("tid")), fixed ? "订单已生成" : "报价成功");
		});

		server.route("/wmt/goods/findMyOfferList", req -> {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> offer : store.offers) {
				if (offer.get("consumerId").equals(req.get("consumerId"))) {
					found.add(GoodsApi.offerView(store, offer));
				}
			}
			return Reply.ok(req.page(found));
		});

		// 撤销自己还没成交的报价
		server.route("/wmt/goods/delMyOffer", req -> {
			Map<String, Object> offer = GoodsApi.find(store.offers, "tid", req.get("offerId"));
			if (offer == null || !offer.get("consumerId").equals(req.get("consumerId"))) {
				return Reply.fail("报价不存在");
			}
			if ("3".equals(offer.get("offerStatus"))) {
				return Reply.fail("报价已成交，不能撤销");
			}
			store.offers.remove(offer);
			return Reply.ok(null, "撤销成功");
		});

		// 我是货主或车主的订单，orderStatus 为空时全部
		server.route("/wmt/orders/findMyOrdersList", req -> {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> order : store.orders) {
				if (party(order, req.get("consumerId"))
						&& (GoodsApi.empty(req.get("orderStatus")) || req.get("orderStatus").equals(order.get("order_status")))) {
					found.add(new LinkedHashMap<>(order));
				}
			}
			return Reply.ok(req.page(found));
		});

		// 未发货的订单可由任一方取消，吨位退回货源
		server.route("/wmt/orders/cancleOrder", req -> {
			Map<String, Object> order = mine(store, req);
			if (order == null) {
				return Reply.fail("订单不存在");
			}
			if (!"1".equals(order.get("order_status"))) {
				return Reply.fail("只有未发货的订单可以取消");
			}
			status(order, "4");
			order.put("cancleReason", req.get("reason"));
			Map<String, Object> goods = GoodsApi.find(store.goods, "tid", order.get("goodsId"));
			if (goods != null) {
				goods.put("sendWeight", text(number((String) goods.get("sendWeight")).subtract(number((String) order.get("myweight")))));
			}
			notifyOther(store, order, req.get("consumerId"), "订单已取消", "订单" + order.get("orderNumber") + "已取消：" + req.get("reason"));
			return Reply.ok(null, "订单已取消");
		});

		// 货主评价已完成订单的车主，每单一次；车主的 totalCommentRate 随之更新
		server.route("/wmt/comments/createComments", req -> {
			Map<String, Object> order = GoodsApi.find(store.orders, "tid", req.get("orderId"));
			if (order == null || !order.get("shippers").equals(req.get("consumerId"))) {
				return Reply.fail("订单不存在");
			}
			if (!"3".equals(order.get("order_status"))) {
				return Reply.fail("订单完成后才能评价");
			}
			if ("1".equals(order.get("isComments"))) {
				return Reply.fail("该订单已经评价过了");
			}
			store.comments.add(0, Store.rec("tid", store.newId(), "consumerId", req.get("consumerId"), "bearer", order.get("bearer"),
					"orderId", order.get("tid"), "priceRate", req.get("priceRate"), "travelRate", req.get("travelRate"),
					"serviceRate", req.get("serviceRate"), "content", req.get("content"), "createTime", Store.now()));
			order.put("isComments", "1");
			store.users.get(order.get("bearer")).put("totalCommentRate", averages(store, (String) order.get("bearer")).get("totalRate"));
			return Reply.ok(null, "评价成功");
		});

		// 车主确认全部运达：每辆派出的车都要有磅单
		server.route("/wmt/orders/deliveryOrder", req -> {
			Map<String, Object> order = GoodsApi.find(store.orders, "tid", req.get("orderId"));
			if (order == null || !order.get("bearer").equals(req.get("consumerId"))) {
				return Reply.fail("订单不存在");
			}
			if (!"2".equals(order.get("order_status"))) {
				return Reply.fail("订单不在运输中");
			}
			for (Map<String, Object> car : cars(store, order)) {
				if (((List<?>) car.get("poundList")).isEmpty()) {
					return Reply.fail("检测到有车辆未上传磅单，请先上传磅单");
				}
			}
			status(order, "5");
			notifyOther(store, order, req.get("consumerId"), "货物已运达", "订单" + order.get("orderNumber") + "的货物已全部运达，请确认完成");
			return Reply.ok(null, "已确认运达，等待货主确认完成");
		});

		server.route("/wmt/orders/findOrdersVoById", req -> {
			Map<String, Object> order = mine(store, req);
			return order == null ? Reply.fail("订单不存在") : Reply.ok(new LinkedHashMap<>(order));
		});

		server.route("/wmt/orders/findOrdersCarsListById", req -> {
			Map<String, Object> order = mine(store, req);
			if (order == null) {
				return Reply.fail("订单不存在");
			}
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> car : cars(store, order)) {
				found.add(new LinkedHashMap<>(car));
			}
			return Reply.ok(found);
		});

		// 一辆车（consumerId2）的磅单和装、卸货过磅；卸货（out*）为订单确认完成时的收货记录
		server.route("/wmt/orders/findOrderCarInfo", req -> {
			Map<String, Object> order = mine(store, req);
			Map<String, Object> car = order == null ? null : car(store, order, req.get("consumerId2"));
			if (car == null) {
				return Reply.fail("车辆不存在");
			}
			Map<String, Object> view = new LinkedHashMap<>(car);
			view.put("poundList", new ArrayList<>((List<?>) car.get("poundList")));
			view.put("outWeight", order.get("receiveWeight"));
			view.put("outPoundIcon", order.get("receiveIcon"));
			view.put("outRemark", order.get("receiveRemark"));
			return Reply.ok(view);
		});

		server.route("/wmt/orders/findOrderCarGPSInfo", req -> {
			Map<String, Object> order = mine(store, req);
			Map<String, Object> car = order == null ? null : car(store, order, req.get("consumerId2"));
			if (car == null) {
				return Reply.fail("车辆不存在");
			}
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> point : store.gps) {
				if (point.get("orderCarId").equals(car.get("tid"))) {
					found.add(new LinkedHashMap<>(point));
				}
			}
			return Reply.ok(found);
		});

		// 确认完成：运输中或已送货的订单，可带收货重量、磅单（icon，11 传的路径）和备注
		server.route("/wmt/orders/receiveOrder", req -> {
			Map<String, Object> order = mine(store, req);
			if (order == null) {
				return Reply.fail("订单不存在");
			}
			if (!"2".equals(order.get("order_status")) && !"5".equals(order.get("order_status"))) {
				return Reply.fail("只有运输中或已送货的订单可以确认完成");
			}
			if (req.get("weigth") != null) {
				order.put("receiveWeight", req.get("weigth"));
				order.put("receiveIcon", req.get("icon"));
				order.put("receiveRemark", req.get("remark"));
			}
			status(order, "3");
			// 货源的吨位全部成交（取消的已退回）且其订单都已完成（或取消）时，货源转为已完成（"3"）
			Map<String, Object> goods = GoodsApi.find(store.goods, "tid", order.get("goodsId"));
			if (goods != null && number((String) goods.get("sendWeight")).compareTo(number((String) goods.get("weight"))) == 0
					&& store.orders.stream().noneMatch(o -> goods.get("tid").equals(o.get("goodsId"))
							&& !"3".equals(o.get("order_status")) && !"4".equals(o.get("order_status")))) {
				goods.put("audioStatus", "3");
			}
			notifyOther(store, order, req.get("consumerId"), "订单已完成", "订单" + order.get("orderNumber") + "已确认完成");
			return Reply.ok(null, "订单已完成");
		});

		server.route("/wmt/comments/findMyCommentsList", req -> {
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> comment : store.comments) {
				if (comment.get("bearer").equals(req.get("bearerId"))) {
					Map<String, Object> view = new LinkedHashMap<>(comment);
					view.put("consumerName", store.users.get(comment.get("consumerId")).get("name"));
					found.add(view);
				}
			}
			Reply reply = Reply.ok(req.page(found));
			for (Map.Entry<String, String> average : averages(store, req.get("bearerId")).entrySet()) {
				reply.with(average.getKey(), average.getValue());
			}
			return reply;
		});

		// 电子合同：记入发件箱（代替邮件网关，打印在控制台）
		server.route("/wmt/orders/sendContract2user", req -> {
			Map<String, Object> order = mine(store, req);
			if (order == null) {
				return Reply.fail("订单不存在");
			}
			if (GoodsApi.empty(req.get("email"))) {
				return Reply.fail("请填写邮箱");
			}
			String title = "运输合同（订单" + order.get("orderNumber") + "）";
			String content = "货主：" + order.get("shipperName") + "\n承运方：" + order.get("bearerName") + "\n货品：" + order.get("name")
					+ "\n线路：" + order.get("fromProvinceName") + order.get("fromCityName") + order.get("fromAddress") + " 至 "
					+ order.get("toProvinceName") + order.get("toCityName") + order.get("receiveAddress")
					+ "\n吨位：" + order.get("myweight") + "吨\n单价：" + order.get("myprePrice") + "元/吨\n运费：" + order.get("totalPrice")
					+ "元\n装货时间：" + order.get("carTime") + "\n结算方式：" + order.get("balanceType") + "\n付款方式：" + order.get("payType");
			store.mails.add(Store.rec("tid", store.newId(), "email", req.get("email"), "orderId", order.get("tid"), "title", title,
					"content", content, "createTime", Store.now()));
			System.out.println("[server] 邮件 " + req.get("email") + " : " + title);
			return Reply.ok(null, "合同已发送至邮箱");
		});

		server.route("/wmt/wechart/callTelRecords", req -> {
			if (req.user() == null) {
				return Reply.fail("用户不存在");
			}
			store.calls.add(Store.rec("tid", store.newId(), "consumerId", req.get("consumerId"), "goodsConsumerId", req.get("goodsConsumerId"),
					"goodsId", req.get("goodsId"), "goodsName", req.get("goodsName"), "fromAddress", req.get("fromAddress"),
					"receiveAddress", req.get("receiveAddress"), "createTime", Store.now()));
			return Reply.ok(null, "已记录");
		});

		// 派车：consumerId2、sendWeights 为逗号分隔（末尾有逗号）的车队车辆 id 和吨位，合计不超过订单未派的吨位；未发货的订单转为进行中
		server.route("/wmt/orders/SendCar2Order", req -> {
			Map<String, Object> order = GoodsApi.find(store.orders, "tid", req.get("orderId"));
			if (order == null || !order.get("bearer").equals(req.get("consumerId"))) {
				return Reply.fail("订单不存在");
			}
			if (!"1".equals(order.get("order_status")) && !"2".equals(order.get("order_status"))) {
				return Reply.fail("该订单不能再派车");
			}
			String[] ids = req.get("consumerId2") == null ? new String[0] : req.get("consumerId2").split(",");
			String[] weights = req.get("sendWeights") == null ? new String[0] : req.get("sendWeights").split(",");
			if (ids.length == 0 || ids.length != weights.length) {
				return Reply.fail("请填写派车吨位");
			}
			List<Map<String, Object>> fleet = new ArrayList<>();
			BigDecimal total = BigDecimal.ZERO;
			for (int i = 0; i < ids.length; i++) {
				Map<String, Object> truck = GoodsApi.find(store.cars, "tid", ids[i]);
				BigDecimal weight = number(weights[i]);
				if (truck == null || !truck.get("consumerId").equals(req.get("consumerId"))) {
					return Reply.fail("车辆不存在");
				}
				if (weight == null || weight.signum() <= 0) {
					return Reply.fail("派单重量必须大于0");
				}
				fleet.add(truck);
				total = total.add(weight);
			}
			BigDecimal sent = number((String) order.get("sendTotalWeight")).add(total);
			if (sent.compareTo(number((String) order.get("myweight"))) > 0) {
				return Reply.fail("派车失败，分配不能超过订单总吨数");
			}
			for (int i = 0; i < ids.length; i++) {
				Map<String, Object> truck = fleet.get(i);
				Map<String, Object> car = car(store, order, ids[i]);
				if (car == null) {
					car = Store.rec("tid", store.newId(), "ordersId", order.get("tid"), "carId", truck.get("tid"), "consumerId", truck.get("tid"),
							"consumerName", truck.get("driverName"), "consumerMobile", truck.get("driverTel"), "idcard", truck.get("idcard"),
							"carNumber", truck.get("carNumber"), "trailerNumber", truck.get("trailerNumber"), "sendWeight", "0",
							"createTime", Store.now(), "poundList", new ArrayList<Map<String, Object>>());
					store.orderCars.add(car);
				}
				car.put("sendWeight", text(number((String) car.get("sendWeight")).add(number(weights[i]))));
			}
			order.put("sendTotalWeight", text(sent));
			order.put("isSend", "1");
			status(order, "2");
			store.notify((String) order.get("shippers"), "sendcar_notify", "车主已派车",
					"订单" + order.get("orderNumber") + "已派车" + ids.length + "辆，共" + text(total) + "吨", (String) order.get("tid"));
			return Reply.ok(null, "派车成功");
		});

		server.route("/wmt/picture/delPoundPic", req -> {
			for (Map<String, Object> car : store.orderCars) {
				Map<String, Object> order = GoodsApi.find(store.orders, "tid", car.get("ordersId"));
				@SuppressWarnings("unchecked")
				List<Map<String, Object>> pounds = (List<Map<String, Object>>) car.get("poundList");
				Map<String, Object> pound = GoodsApi.find(pounds, "tid", req.get("picId"));
				if (pound != null && order.get("bearer").equals(req.get("consumerId"))) {
					if (!"2".equals(order.get("order_status"))) {
						return Reply.fail("订单不在运输中，磅单不能删除");
					}
					pounds.remove(pound);
					store.files.remove(pound.get("url"));
					car.put("onPoundIcon", pounds.isEmpty() ? null : pounds.get(0).get("url"));
					return Reply.ok(null, "删除成功");
				}
			}
			return Reply.fail("磅单不存在");
		});

		server.route("/wmt/orders/findsendCarsPoundInfo", req -> {
			Map<String, Object> order = mine(store, req);
			if (order == null) {
				return Reply.fail("订单不存在");
			}
			List<Map<String, Object>> found = new ArrayList<>();
			for (Map<String, Object> car : cars(store, order)) {
				List<Map<String, Object>> pounds = new ArrayList<>();
				for (Object pound : (List<?>) car.get("poundList")) {
					pounds.add(Store.rec("tid", ((Map<?, ?>) pound).get("tid"), "url", "/" + ((Map<?, ?>) pound).get("url")));
				}
				found.add(Store.rec("tid", car.get("tid"), "cousumerName", car.get("consumerName"), "consumerMobile", car.get("consumerMobile"),
						"sendWeight", car.get("sendWeight"), "poundList", pounds));
			}
			return Reply.ok(found);
		});

		// 给派出的车（consumerId 为它的 tid）传一张磅单，每车最多 8 张；token 须是订单车主的。第一张磅单记为装货过磅（on*）
		server.route("/wmt/picture/uploadPoundList", req -> {
			Map<String, Object> car = GoodsApi.find(store.orderCars, "tid", req.get("consumerId"));
			Map<String, Object> order = car == null ? null : GoodsApi.find(store.orders, "tid", car.get("ordersId"));
			if (order == null || !store.users.get(order.get("bearer")).get("token").equals(req.get("token"))) {
				return Reply.fail("车辆不存在");
			}
			if (!"2".equals(order.get("order_status"))) {
				return Reply.fail("订单不在运输中");
			}
			Req.Upload file = req.files.get("photoFile");
			if (file == null) {
				return Reply.fail("请选择图片");
			}
			@SuppressWarnings("unchecked")
			List<Map<String, Object>> pounds = (List<Map<String, Object>>) car.get("poundList");
			if (pounds.size() >= 8) {
				return Reply.fail("每辆车最多上传8张磅单");
			}
			String id = store.newId();
			String path = (GoodsApi.empty(req.get("folderName")) ? "orderCars" : req.get("folderName")) + "/" + id
					+ PictureApi.extension(file.fileName);
			store.files.put(path, file.bytes);
			pounds.add(Store.rec("tid", id, "url", path));
			if (car.get("onPoundIcon") == null) {
				car.put("onPoundIcon", path);
				car.put("onWeight", car.get("sendWeight"));
			}
			return Reply.ok(Store.rec("picturePath", "/" + path, "pictureId", id), "上传成功");
		});
	}

	/** 请求者（consumerId）是货主或车主的订单（orderId），否则为 null */
	private static Map<String, Object> mine(Store store, Req req) {
		Map<String, Object> order = GoodsApi.find(store.orders, "tid", req.get("orderId"));
		return order != null && party(order, req.get("consumerId")) ? order : null;
	}

	private static boolean party(Map<String, Object> order, String consumerId) {
		return order.get("shippers").equals(consumerId) || order.get("bearer").equals(consumerId);
	}

	private static void status(Map<String, Object> order, String status) {
		order.put("orderStatus", status);
		order.put("order_status", status);
	}

	/** 给订单的另一方写一条 order_notify */
	private static void notifyOther(Store store, Map<String, Object> order, String actorId, String title, String content) {
		String to = (String) (order.get("shippers").equals(actorId) ? order.get("bearer") : order.get("shippers"));
		store.notify(to, "order_notify", title, content, (String) order.get("tid"));
	}

	private static List<Map<String, Object>> cars(Store store, Map<String, Object> order) {
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> car : store.orderCars) {
			if (car.get("ordersId").equals(order.get("tid"))) {
				found.add(car);
			}
		}
		return found;
	}

	/** 订单上派出的某辆车（consumerId 即车队车辆 id），没有为 null */
	private static Map<String, Object> car(Store store, Map<String, Object> order, String consumerId) {
		for (Map<String, Object> car : cars(store, order)) {
			if (car.get("consumerId").equals(consumerId)) {
				return car;
			}
		}
		return null;
	}

	/** 车主收到的评价的平均分（一位小数）：三项各自的平均和三项合起来的平均，没有评价时为 "0" */
	private static Map<String, String> averages(Store store, String bearerId) {
		String[] keys = { "priceRate", "travelRate", "serviceRate" };
		BigDecimal[] sums = { BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO };
		int count = 0;
		for (Map<String, Object> comment : store.comments) {
			if (comment.get("bearer").equals(bearerId)) {
				count++;
				for (int i = 0; i < keys.length; i++) {
					sums[i] = sums[i].add(new BigDecimal((String) comment.get(keys[i])));
				}
			}
		}
		Map<String, String> averages = new LinkedHashMap<>();
		averages.put("totalPriceRate", average(sums[0], count));
		averages.put("totalTravelRate", average(sums[1], count));
		averages.put("totalServiceRate", average(sums[2], count));
		averages.put("totalRate", average(sums[0].add(sums[1]).add(sums[2]), count * 3));
		return averages;
	}

	private static String average(BigDecimal sum, int count) {
		return count == 0 ? "0" : sum.divide(BigDecimal.valueOf(count), 1, RoundingMode.HALF_UP).toPlainString();
	}

	/** 数字，不是数字为 null */
	private static BigDecimal number(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** 数字统一写法（"10.50" 记为 "10.5"） */
	private static String text(BigDecimal n) {
		return n.stripTrailingZeros().toPlainString();
	}
}
