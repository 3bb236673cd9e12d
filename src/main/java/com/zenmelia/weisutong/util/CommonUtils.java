package com.zenmelia.weisutong.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示工具
 */
public class CommonUtils {

	public static final String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";

	public static final String YYYYMMDDHHMM = "yyyy-MM-dd HH:mm";

	/**
	 * 把毫秒时间按格式转成文字
	 */
	public static String getStrDate(long time, String pattern) {
		// A new SimpleDateFormat on each call, because that class cannot be shared across threads.
		// Uses the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

}
