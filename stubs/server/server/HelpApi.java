package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 帮助中心（57）：help.json 中标题含 title 的文章，title 为空时全部，不分页 */
final class HelpApi {

	static void register(Server server) {
		Store store = server.store;
		server.route("/wmt/aboutUs/findAboutAs", req -> {
			String title = req.get("title") == null ? "" : req.get("title");
			List<Map<String, String>> result = new ArrayList<>();
			for (Map<String, String> help : store.helps) {
				if (help.get("title").contains(title)) {
					result.add(help);
				}
			}
			return Reply.ok(result);
		});
	}
}
