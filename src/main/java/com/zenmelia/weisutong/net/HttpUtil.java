/*
 * Sends HTTP requests over HttpURLConnection and returns the response body as a UTF-8 string. Each
 * public method opens its connection through open, writes a body if it needs one, and reads the
 * reply through read. Any exception is caught and turned by failure into a short exception name,
 * returned in place of the body. Callers therefore never see an exception and must tell a reply
 * from a failure by its text. Replies with status 400 or above still return their body.
 */
package com.zenmelia.weisutong.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 请求：GET、表单 POST、文件上传。失败时返回异常名，由 BaseAsyncTask 转成提示
 */
public class HttpUtil {
	private static final int TIMEOUT = 20000;
	/**
	 * Computed once when the class loads, so every upload in the process uses the same multipart
	 * boundary.
	 */
	private static final String BOUNDARY = "----weisutong" + System.currentTimeMillis();

	public static String httpGet(String url) {
		try {
			return read(open(url));
		} catch (Exception e) {
			return failure(e);
		}
	}

	public static String httpPost(String url, HashMap<String, String> data) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> e : data.entrySet()) {
				// Pairs are joined with "&". For example, {a="1 2", b=null} becomes a=1+2&b=, with
				// pairs in whatever order the HashMap yields.
				if (body.length() > 0) {
					body.append("&");
				}
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = open(url);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			return failure(e);
		}
	}

	public static String postFile(String url, HashMap<String, String> data, HashMap<String, String> pathMap) {
		try {
			HttpURLConnection conn = open(url);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// data may be null, which sends file parts only. pathMap is read without a check, so
			// it must be non-null even when no files are sent.
			if (data != null) {
				for (Map.Entry<String, String> e : data.entrySet()) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
				}
			}
			for (Map.Entry<String, String> e : pathMap.entrySet()) {
				File file = new File(e.getValue());
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The boundary followed by "--" closes the multipart body after the last part.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			return failure(e);
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// Status 400 and up reads from the error stream, which may be null. In that case the loop
		// copies nothing and an empty string is returned.
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while (in != null && (n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		// The connection is released only after the whole body has been copied.
		conn.disconnect();
		return bos.toString("UTF-8");
	}

	private static String failure(Exception e) {
		// UnsupportedEncodingException is tested first because it is an IOException subclass and
		// would otherwise be reported as "IOException". A MalformedURLException from a bad URL
		// falls into the IOException branch.
		if (e instanceof UnsupportedEncodingException) {
			return "UnsupportedEncodingException";
		} else if (e instanceof IOException) {
			return "IOException";
		} else if (e instanceof IllegalArgumentException) {
			return "IllegalArgumentException";
		}
		// Any other exception yields its simple class name, for example "NullPointerException"
		// when pathMap is null.
		return e.getClass().getSimpleName();
	}
}
