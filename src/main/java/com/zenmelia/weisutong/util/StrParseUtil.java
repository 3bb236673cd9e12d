/*
 * Turns text into numbers without throwing.
 */
package com.zenmelia.weisutong.util;

/**
 * 字符串转数字
 */
public class StrParseUtil {

	/**
	 * 转成double，空或不是数字时为0
	 */
	public static double parseDouble(String str) {
		try {
			// " 3.5 " gives 3.5; null or "abc" gives 0.
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

}
