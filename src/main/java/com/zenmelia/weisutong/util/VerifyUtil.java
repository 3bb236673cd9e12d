/*
 * Static checks for form input and location. It offers regex tests for decimals, ID numbers and
 * passwords, an email check, a helper that trims decimals while typing, and helpers that test and
 * open location settings.
 */
package com.zenmelia.weisutong.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Patterns;
import android.widget.EditText;

/**
 * 输入校验
 */
public class VerifyUtil {

	/**
	 * 非负数，最多两位小数，如 "12"、"12.5"、"0.25"
	 */
	public static boolean isDecimal(String str) {
		// "1." and ".5" fail, and "12.50" passes.
		return str != null && str.matches("\\d+(\\.\\d{1,2})?");
	}

	/**
	 * 输入时限制小数位数：多出的小数截掉，以"."开头时补"0"
	 */
	public static void checkDecimal(String str, EditText editText, int digits) {
		int dot = str.indexOf(".");
		// ".5" becomes "0.5"; with digits 2, "12.345" becomes "12.34". The rewritten text meets
		// neither branch, so a text watcher that calls this again stops there.
		if (dot == 0) {
			str = "0" + str;
			editText.setText(str);
			editText.setSelection(str.length());
		} else if (dot > 0 && str.length() - 1 - dot > digits) {
			str = str.substring(0, dot + 1 + digits);
			editText.setText(str);
			editText.setSelection(str.length());
		}
	}

	/**
	 * 身份证号：15位数字，或17位数字加数字/X
	 */
	public static boolean isCardID(String str) {
		// matches() needs the whole string to fit one alternative, so 16 digits fail.
		return str != null && str.matches("\\d{15}|\\d{17}[0-9xX]");
	}

	/**
	 * 密码：6-20位英文或数字
	 */
	public static boolean isPassword(String str) {
		return str != null && str.matches("[A-Za-z0-9]{6,20}");
	}

	public static boolean isValidEmail(String str) {
		return str != null && Patterns.EMAIL_ADDRESS.matcher(str).matches();
	}

	/**
	 * GPS 或网络定位是否打开
	 */
	public static boolean gPSIsOPen(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// Either provider being enabled counts as on.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * 打开系统的定位设置页，由用户开启定位
	 */
	public static void openGPS(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// NEW_TASK lets this start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

}
