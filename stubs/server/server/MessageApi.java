package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 系统消息（store.messages，各业务在事件发生时写入）：分页列表（67）、未读数（68）、删除（69） */
final class MessageApi {

	static void register(Server server) {
		Store store = server.store;

		// 新消息在前；列出即算已读，本次应答仍带列出前的 isRead，客户端据此显示未读标记
		server.route("/wmt/message/findMessageListPage", req -> {
			if (req.user() == null) {
				return Reply.fail("用户不存在");
			}
			List<Map<String, Object>> page = new ArrayList<>();
			for (Map<String, Object> message : req.page(mine(store, req.get("consumerId")))) {
				page.add(new LinkedHashMap<>(message));
				message.put("isRead", "Y");
			}
			return Reply.ok(page);
		});

		server.route("/wmt/message/findMessageCountById", req -> {
			if (req.user() == null) {
				return Reply.fail("用户不存在");
			}
			int count = 0;
			for (Map<String, Object> message : mine(store, req.get("consumerId"))) {
				if ("N".equals(message.get("isRead"))) {
					count++;
				}
			}
			return Reply.ok(String.valueOf(count));
		});

		server.route("/wmt/message/delMessageById", req -> {
			for (Map<String, Object> message : mine(store, req.get("consumerId"))) {
				if (message.get("tid").equals(req.get("tid"))) {
					store.messages.remove(message);
					return Reply.ok(null, "删除成功");
				}
			}
			return Reply.fail("消息不存在");
		});
	}

	/** 该用户的消息，新的在前 */
	private static List<Map<String, Object>> mine(Store store, String consumerId) {
		List<Map<String, Object>> result = new ArrayList<>();
		for (Map<String, Object> message : store.messages) {
			if (message.get("consumerId").equals(consumerId)) {
				result.add(0, message);
			}
		}
		return result;
	}
}
