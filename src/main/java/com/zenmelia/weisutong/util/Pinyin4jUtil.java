/*
 * Produces pinyin with each syllable capitalised, reusing CharacterParser.toPinyin.
 */
package com.zenmelia.weisutong.util;

/**
 * pinyin4j 拼音工具
 */
public class Pinyin4jUtil {

	/**
	 * 全拼，每个字的拼音首字母大写，如 "张三" 得 "ZhangSan"；非汉字原样保留
	 */
	public static String getPinyinFirstToUpperCase(String str) {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			String pinyin = CharacterParser.toPinyin(c);
			if (pinyin != null) {
				// Upper-cases the first letter and keeps the rest, so "北" becomes "Bei".
				sb.append(Character.toUpperCase(pinyin.charAt(0))).append(pinyin.substring(1));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
