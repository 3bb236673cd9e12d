package server;

/** 版本：最新的一条版本记录（70），客户端拿它的 versionCode 和自己的比较 */
final class VersionApi {

	static void register(Server server) {
		Store store = server.store;
		server.route("/wmt/appversion/findUpdateByV", req -> Reply.ok(store.version));
	}
}
