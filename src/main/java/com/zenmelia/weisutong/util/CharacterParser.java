/*
 * Converts Chinese characters to lowercase pinyin without tones, using pinyin4j. toPinyin handles
 * one char under the shared format. getSelling joins the full readings, converterToFirstSpell
 * keeps only their first letters, and both copy any non-Chinese char unchanged.
 */
package com.zenmelia.weisutong.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音（小写、不带声调），非汉字原样保留
 */
public class CharacterParser {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static CharacterParser characterParser = new CharacterParser();

	private static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	static {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 gives "lv".
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 全拼，如 "北京" 得 "beijing"
	 */
	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String pinyin = toPinyin(c);
			// Example: "A北" gives "Abei", because 'A' has no reading and is copied as it is.
			sb.append(pinyin == null ? String.valueOf(c) : pinyin);
		}
		return sb.toString();
	}

	/**
	 * 每个字的拼音首字母，如 "北京" 得 "bj"
	 */
	public static String converterToFirstSpell(String chs) {
		StringBuilder sb = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String pinyin = toPinyin(c);
			// Example: "A北京" gives "Abj".
			sb.append(pinyin == null ? c : pinyin.charAt(0));
		}
		return sb.toString();
	}

	/**
	 * 一个汉字的拼音（多音字取第一个读音），不是汉字时返回null
	 */
	static String toPinyin(char c) {
		try {
			// Every lookup uses the one shared format that the static block configured.
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			if (pinyins != null && pinyins.length > 0) {
				return pinyins[0];
			}
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
		return null;
	}

}
