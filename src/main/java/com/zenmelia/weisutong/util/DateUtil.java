package com.zenmelia.weisutong.util;

/**
 * 日期格式化
 */
public class DateUtil {

	/**
	 * 把毫秒时间按格式转成文字，如 format(t, "yyyy-MM-dd HH:mm")
	 */
	public static String format(long time, String pattern) {
		// time is milliseconds since the epoch, shown in the default time zone.
		return CommonUtils.getStrDate(time, pattern);
	}
}
