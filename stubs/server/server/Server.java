package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 应用服务器的替身（the stand-in for the app's own server）：JDK 自带的 HttpServer 加 Gson，数据全部保存在内存中（Store）。
 * POST /service/wmt/...   按路径分发给各业务类注册的处理方法，应答 {code, message, object, map}
 * GET  /weimaotong/<path>、/pics/<path>、/service/<path>   上传的图片
 * GET  /admin/<name>?...   后台入口（如 /admin/review?kind=&id=&pass=1|0&reason=），供测试和人工使用
 * 启动：java server.Server [端口]，默认 18080；测试里 new Server().start(0) 取空闲端口。
 */
public class Server {

	/** 一个路径的处理方法：读请求表单，返回应答 */
	public interface Route {
		Reply handle(Req req);
	}

	/** 一类待审核记录（kind）的审核方法 */
	public interface Reviewer {
		Reply review(String id, boolean pass, String reason);
	}

	public final Store store = new Store();
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, Route> adminRoutes = new HashMap<>();
	private final Map<String, Reviewer> reviewers = new HashMap<>();
	private HttpServer http;
	private ExecutorService executor;

	public Server() {
		// 每个业务类一行，注册自己的路径
		DictionaryApi.register(this);
		AccountApi.register(this);
		PictureApi.register(this);
		GoodsApi.register(this);
		CarCenterApi.register(this);
		AddressApi.register(this);
		FleetApi.register(this);
		CertApi.register(this);
		MessageApi.register(this);
		HelpApi.register(this);
		VersionApi.register(this);
		OrderApi.register(this);
		admin("review", req -> review(req.get("kind"), req.get("id"), "1".equals(req.get("pass")), req.get("reason")));
	}

	/** 注册接口路径，如 "/wmt/nologinConsumer/login"（不带 /service 和末尾的 ?） */
	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** 注册后台入口 GET /admin/<name> */
	public void admin(String name, Route route) {
		adminRoutes.put("/admin/" + name, route);
	}

	/** 注册一类审核，/admin/review?kind=<kind> 交给它 */
	public void reviewer(String kind, Reviewer reviewer) {
		reviewers.put(kind, reviewer);
	}

	/** 审核一条记录；测试可直接调用 */
	public Reply review(String kind, String id, boolean pass, String reason) {
		Reviewer reviewer = reviewers.get(kind);
		if (reviewer == null) {
			return Reply.fail("未实现");
		}
		synchronized (store) {
			return reviewer.review(id, pass, reason);
		}
	}

	/** 在给定端口启动（0 = 任一空闲端口），返回实际端口 */
	public int start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/service", this::service);
		http.createContext("/weimaotong/", ex -> file(ex, ex.getRequestURI().getPath().substring("/weimaotong/".length())));
		http.createContext("/pics/", ex -> file(ex, ex.getRequestURI().getPath().substring("/pics/".length())));
		http.createContext("/admin/", this::admin);
		executor = Executors.newCachedThreadPool();
		http.setExecutor(executor);
		http.start();
		return port();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	private void service(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/service".length());
		Route route = routes.get(path);
		if (route == null && path.length() > 1 && store.files.containsKey(path.substring(1))) {
			file(ex, path.substring(1));
			return;
		}
		Req req = Req.read(ex, store);
		Reply reply;
		if (route == null) {
			reply = Reply.fail("未实现");
		} else {
			reply = call(route, req);
		}
		System.out.println("[server] " + path + " -> " + reply.code + " " + reply.message);
		send(ex, 200, "application/json;charset=UTF-8", reply.toJson().getBytes(StandardCharsets.UTF_8));
	}

	private Reply call(Route route, Req req) {
		synchronized (store) {
			// 带 consumerId 和 token 的请求，token 不是该帐号最近一次登录的就让客户端重新登录
			Map<String, Object> user = req.user();
			if (user != null && req.get("token") != null && !req.get("token").equals(user.get("token"))) {
				return Reply.relogin();
			}
			try {
				return route.handle(req);
			} catch (RuntimeException e) {
				e.printStackTrace();
				return Reply.fail("服务器错误：" + e);
			}
		}
	}

	private void admin(HttpExchange ex) throws IOException {
		Route route = adminRoutes.get(ex.getRequestURI().getPath());
		Reply reply = route == null ? Reply.fail("未实现") : call(route, Req.read(ex, store));
		send(ex, 200, "application/json;charset=UTF-8", reply.toJson().getBytes(StandardCharsets.UTF_8));
	}

	private void file(HttpExchange ex, String path) throws IOException {
		byte[] bytes = store.files.get(path);
		if (bytes == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
		send(ex, 200, type, bytes);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = new Server().start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("[server] listening on http://127.0.0.1:" + port + "/service");
	}
}
