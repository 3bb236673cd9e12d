/*
 * Builds a request signature string from a parameter map.
 */
package com.zenmelia.weisutong.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：按参数名排序后拼接 key=value&，取 MD5 十六进制
 */
public class MD5 {

	public static String generatorValidateCode(Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		// The TreeMap sorts keys, so {"b":"2","a":"1"} gives "a=1&b=2&", trailing "&" included,
		// whatever the order of the original map.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(map).entrySet()) {
			sb.append(e.getKey()).append("=").append(e.getValue()).append("&");
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff and using %02x gives two lowercase hex digits per byte, 32
				// digits in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Any failure yields an empty string instead of an exception.
			return "";
		}
	}
}
