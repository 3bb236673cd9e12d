package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 一次请求：表单字段（application/x-www-form-urlencoded 或 multipart/form-data，UTF-8，含 URL 查询串）和上传的文件 */
public class Req {

	/** 上传的一个文件 */
	public static class Upload {
		public final String fileName;
		public final byte[] bytes;

		Upload(String fileName, byte[] bytes) {
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	public final Map<String, String> form = new HashMap<>();
	public final Map<String, Upload> files = new HashMap<>();
	private final Store store;

	Req(Store store) {
		this.store = store;
	}

	public String get(String key) {
		return form.get(key);
	}

	/** consumerId 对应的用户，没有则为 null */
	public Map<String, Object> user() {
		String id = get("consumerId");
		return id == null ? null : store.users.get(id);
	}

	/** 按 nextPage（从 0 起）和 pageSize（默认 20）取一页 */
	public <T> List<T> page(List<T> all) {
		int page = get("nextPage") == null || get("nextPage").isEmpty() ? 0 : Integer.parseInt(get("nextPage"));
		int size = get("pageSize") == null || get("pageSize").isEmpty() ? 20 : Integer.parseInt(get("pageSize"));
		int from = Math.min(page * size, all.size());
		return all.subList(from, Math.min(from + size, all.size()));
	}

	static Req read(HttpExchange ex, Store store) throws IOException {
		Req req = new Req(store);
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			req.urlencoded(query);
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			req.multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
		} else {
			req.urlencoded(new String(body, StandardCharsets.UTF_8));
		}
		return req;
	}

	private void urlencoded(String text) {
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private void multipart(byte[] body, String boundary) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length + 2; // 跳过 CRLF（或结尾的 "--"）
			int next = indexOf(body, delimiter, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headEnd + blank.length, next - 2); // 去掉分隔符前的 CRLF
			String name = param(head, "name");
			String fileName = param(head, "filename");
			if (fileName != null) {
				files.put(name, new Upload(fileName, content));
			} else {
				form.put(name, new String(content, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	private static String param(String head, String key) {
		Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = from; i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
