package server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 版本：最新版本（70，客户端自己比较 versionCode），按客户端的版本名判断有无新版本（39）。
 * 安装包是一个占位文件，放在 store.version 的 url（相对路径）上，应答里给出本服务上的完整地址。
 */
final class VersionApi {

	static void register(Server server) {
		Store store = server.store;
		store.files.put((String) store.version.get("url"), "微速通安装包（替身）".getBytes(StandardCharsets.UTF_8));

		server.route("/wmt/appversion/findUpdateByV", req -> {
			Map<String, Object> version = new LinkedHashMap<>(store.version);
			version.put("url", url(server, version));
			return Reply.ok(version);
		});

		// "1" 表示服务器上的版本不是客户端的版本（服务器只有最新的一条）
		server.route("/wmt/appversion/updateVersionInfo", req -> Reply.ok(Store.rec(
				"isupdate", store.version.get("appVersion").equals(req.get("appVersion")) ? "0" : "1",
				"url", url(server, store.version))));
	}

	private static String url(Server server, Map<String, Object> version) {
		return "http://127.0.0.1:" + server.port() + "/weimaotong/" + version.get("url");
	}
}
