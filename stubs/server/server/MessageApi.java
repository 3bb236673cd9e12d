package server;

import java.util.Map;

/** 消息：未读条数（68） */
final class MessageApi {

	static void register(Server server) {
		Store store = server.store;
		server.route("/wmt/message/findMessageCountById", req -> {
			int count = 0;
			for (Map<String, Object> message : store.messages) {
				if (message.get("consumerId").equals(req.get("consumerId")) && "N".equals(message.get("isRead"))) {
					count++;
				}
			}
			return Reply.ok(String.valueOf(count));
		});
	}
}
