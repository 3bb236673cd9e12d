package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 服务器替身的内存数据。记录都是 Map（键即客户端 VO 的字段名），id 为递增的数字串，时间为毫秒数字串。
 * 业务类都在 synchronized (store) 中运行。
 */
public class Store {

	private long lastId;
	private final Random random = new Random();

	/** 用户：tid -> {tid, mobile, password, name, type, token, imei, createTime, goodsMark, invertCount, totalCommentRate, kindGoods, personAuthorized, companyAuthorizedVo, carAuthorizedVo} */
	public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
	/** 验证码：mobile -> code */
	private final Map<String, String> codes = new HashMap<>();
	/** 上传的文件：相对路径（如 personAuthorized/3.jpg） -> 内容 */
	public final Map<String, byte[]> files = new HashMap<>();
	/** 地区字典（dictionary.json）：{tid, name}、{tid, name, provinceId}、{tid, name, cityId} */
	public final List<Map<String, String>> provinces;
	public final List<Map<String, String>> cities;
	public final List<Map<String, String>> districts;
	/** 帮助中心的文章（help.json）：{title, content} */
	public final List<Map<String, String>> helps;
	/** 最新版本（只有一条）：{versionCode, appVersion, createTime, updateContent, url}；url 为安装包在本服务上的相对路径 */
	public final Map<String, Object> version = rec("versionCode", 1, "appVersion", "1.0", "createTime", 1735689600000L,
			"updateContent", "1.首次发布", "url", "apk/weisutong.apk");

	public Store() {
		JsonObject dictionary = new Gson().fromJson(readData("dictionary.json"), JsonObject.class);
		Type list = new TypeToken<List<Map<String, String>>>() {
		}.getType();
		provinces = new Gson().fromJson(dictionary.get("provinces"), list);
		cities = new Gson().fromJson(dictionary.get("cities"), list);
		districts = new Gson().fromJson(dictionary.get("districts"), list);
		helps = new Gson().fromJson(readData("help.json"), list);
	}

	/** 数据文件在类路径根上（如 /dictionary.json），否则读工作目录（项目根）下的 stubs/server/ 中的同名文件 */
	private static String readData(String name) {
		try (InputStream in = Store.class.getResourceAsStream("/" + name)) {
			if (in != null) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			return new String(Files.readAllBytes(Paths.get("stubs/server/" + name)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(name + " not found", e);
		}
	}

	/** 货源（GoodsVo 字段）：{tid, consumerId, name, carType, weight, sendWeight, offerType, prePrice, carTime, precent, remark, balanceType, payType, from/receive Province/City/District Id, fromAddress, receiveAddress, fromProvinceName, fromCityName, fromDistinctName, toProvinceName, toCityName, toDistinctName, audioStatus(0 待审核/2 通过/-1 未通过/3 完成), audioTime, audioUser, reason, createTime}，发货人信息在应答时补上（GoodsApi.view） */
	public final List<Map<String, Object>> goods = new java.util.ArrayList<>();
	/** 报价（OfferVo 字段）：{tid, consumerId(车主), goodsId, weight, prePrice, offerStatus(1 待确认/3 已成交), createTime}，货源和车主信息在应答时补上（GoodsApi.offerView） */
	public final List<Map<String, Object>> offers = new java.util.ArrayList<>();
	/** 订单（OrdersVo 字段）：成交时由 GoodsApi.makeOrder 建，shippers 货主 id、bearer 车主 id、myweight/myprePrice 成交的吨位和单价、orderStatus 与 order_status 同为状态（1 未发货） */
	public final List<Map<String, Object>> orders = new java.util.ArrayList<>();
	/** 常用地址（AddressBookVo 字段）：{tId, consumerId, fromProvinceId, fromCityId, fromDistrictId, fromAddress, fromProvinceIdname, fromCityIdname, fromDistrictIdname, addressType} */
	public final List<Map<String, Object>> addresses = new java.util.ArrayList<>();
	/** 车队的车辆（55、60–62）：{tid, consumerId（车队主）, carNumber, trailerNumber, carType, carSave, driverTel, driverName, idcard, memberId（同意邀请加入的用户，自己添加的车为 null）} */
	public final List<Map<String, Object>> cars = new java.util.ArrayList<>();
	/** 车队邀请（26、27、56）：{tid, consumerId（邀请人）, consumerId1（被邀请人）, status（"0" 待答复、"1" 同意、"2" 拒绝）, createTime} */
	public final List<Map<String, Object>> invitations = new java.util.ArrayList<>();
	/** 车主的常运路线（42、44–46），即 AddressBookVo，车源中心（41）也读它：{tId, consumerId, fromProvinceId, fromCityId, fromDistrictId, receiveProvinceId, receiveCityId, receiveDistrictId, fromProvinceIdname, receiveProvinceIdname} */
	public final List<Map<String, Object>> lines = new java.util.ArrayList<>();

	/**
	 * 货源发布后调用：常运路线从 fromProvinceId 到 toProvinceId 的车主各收到一条 matches_notify（mark 为货源 id），
	 * 一个车主只收一条；返回收到消息的车主 id
	 */
	public synchronized List<String> notifyRouteMatches(String goodsId, String fromProvinceId, String toProvinceId) {
		List<String> carriers = new java.util.ArrayList<>();
		for (Map<String, Object> line : lines) {
			String carrier = (String) line.get("consumerId");
			if (line.get("fromProvinceId").equals(fromProvinceId) && line.get("receiveProvinceId").equals(toProvinceId)
					&& !carriers.contains(carrier)) {
				carriers.add(carrier);
				notify(carrier, "matches_notify", "常运路线有新货源",
						placeName(fromProvinceId) + "到" + placeName(toProvinceId) + "有新货源发布，快去看看吧", goodsId);
			}
		}
		return carriers;
	}

	/** 消息：{tid, consumerId, type, title, content, mark, isRead, isSkip, status, createTime, createAtStr}，由各业务在事件发生时写入 */
	public final List<Map<String, Object>> messages = new java.util.ArrayList<>();

	/** 订单派出的车（OrderCarsVo 字段，OrderApi 63 建）：{tid, ordersId, carId, consumerId（即 carId，31、32 的 consumerId2）, consumerName, consumerMobile, idcard, carNumber, trailerNumber, sendWeight, onWeight, onPoundIcon, onRemark, createTime, poundList [{tid, url}]}，url 为 store.files 的路径 */
	public final List<Map<String, Object>> orderCars = new java.util.ArrayList<>();
	/** 派出车辆的定位点（GpsInfoVo 字段）：{tid, orderCarId, address, longitude, latitude, createTime}；由车载定位上报，替身没有上报接口 */
	public final List<Map<String, Object>> gps = new java.util.ArrayList<>();
	/** 评价（CommentsVo 字段）：{tid, consumerId（评价人）, bearer（被评价的车主）, orderId, priceRate, travelRate, serviceRate, content, createTime} */
	public final List<Map<String, Object>> comments = new java.util.ArrayList<>();
	/** 车主拨打货主电话的记录（58）：{tid, consumerId, goodsConsumerId, goodsId, goodsName, fromAddress, receiveAddress, createTime} */
	public final List<Map<String, Object>> calls = new java.util.ArrayList<>();
	/** 发出的邮件（36 电子合同）：{tid, email, orderId, title, content, createTime}，代替邮件网关 */
	public final List<Map<String, Object>> mails = new java.util.ArrayList<>();

	/** 给用户写一条消息；mark 为跳转用的 id（如货源 id），为 null 时不可跳转 */
	public synchronized Map<String, Object> notify(String consumerId, String type, String title, String content, String mark) {
		long now = System.currentTimeMillis();
		Map<String, Object> message = rec("tid", newId(), "consumerId", consumerId, "type", type, "title", title,
				"content", content, "mark", mark, "isRead", "N", "isSkip", mark == null ? "N" : "Y", "status", "1",
				"createTime", now, "createAtStr", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(now)));
		messages.add(message);
		return message;
	}

	public synchronized String newId() {
		return String.valueOf(++lastId);
	}

	public static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	/** 由键值对建一条记录 */
	public static Map<String, Object> rec(Object... keyValues) {
		Map<String, Object> rec = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			rec.put((String) keyValues[i], keyValues[i + 1]);
		}
		return rec;
	}

	public synchronized Map<String, Object> userByMobile(String mobile) {
		for (Map<String, Object> user : users.values()) {
			if (user.get("mobile").equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	/** 给手机号发验证码：代替短信网关打印在控制台 */
	public synchronized String newCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(mobile, code);
		System.out.println("[server] 验证码 " + mobile + " : " + code);
		return code;
	}

	/** 该手机号最近一次的验证码（测试读它），没有则为 null */
	public synchronized String codeFor(String mobile) {
		return codes.get(mobile);
	}

	/** 验证码用过即作废 */
	public synchronized void useCode(String mobile) {
		codes.remove(mobile);
	}

	/** 省、市、区 id 对应的名称，找不到为 null */
	public String placeName(String tid) {
		for (List<Map<String, String>> places : List.of(provinces, cities, districts)) {
			for (Map<String, String> place : places) {
				if (place.get("tid").equals(tid)) {
					return place.get("name");
				}
			}
		}
		return null;
	}
}
