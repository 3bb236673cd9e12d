package server;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/** 应答，客户端 BaseModel 读取的形状：code 1 成功，0 失败（object 为空）；map 为 OtherVo（totalCount 等） */
public class Reply {

	/** 客户端 BaseInteractActivity.onCancel 只认这句话 */
	public static final String RELOGIN = "你的帐号已在别处登录，请重新登录";

	private static final Gson GSON = new Gson();

	public int code;
	public String message;
	public Object object;
	public Object map = new LinkedHashMap<String, Object>();
	private Object infCode;

	public static Reply ok(Object object) {
		return ok(object, "操作成功");
	}

	public static Reply ok(Object object, String message) {
		Reply reply = new Reply();
		reply.code = 1;
		reply.message = message;
		reply.object = object;
		return reply;
	}

	public static Reply fail(String message) {
		Reply reply = new Reply();
		reply.code = 0;
		reply.message = message;
		return reply;
	}

	/**
	 * token 过期：客户端先按 CheckModel 读出 code 和 message，再按调用方的类型读 BaseModel；
	 * 只有后一次解析抛异常才走 onCancel（强制重新登录）。object、map 和 infCode 都给字符串，
	 * 使 BaseModel<列表>、BaseModel<对象>、BaseModel<Object>/<String>（map 是 OtherVo、infCode 是 int）都解析失败。
	 */
	public static Reply relogin() {
		Reply reply = fail(RELOGIN);
		reply.object = "relogin";
		reply.map = "relogin";
		reply.infCode = "relogin";
		return reply;
	}

	/** 在 map（OtherVo）里放一项，如 totalCount */
	@SuppressWarnings("unchecked")
	public Reply with(String key, Object value) {
		((Map<String, Object>) map).put(key, value);
		return this;
	}

	public String toJson() {
		return GSON.toJson(this);
	}
}
