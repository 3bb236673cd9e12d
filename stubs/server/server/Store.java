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

	/** 消息：{tid, consumerId, type, title, content, mark, isRead, isSkip, status, createTime, createAtStr}，由各业务在事件发生时写入 */
	public final List<Map<String, Object>> messages = new java.util.ArrayList<>();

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
