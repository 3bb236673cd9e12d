/*
 * Reads and writes values in one private preference file. Every setter uses commit, which saves
 * synchronously before returning, so a read right afterwards sees the new value.
 */
package com.zenmelia.weisutong.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenmelia.weisutong.finals.PreferenceFinals;

/**
 * SharedPreferences 读写
 */
public class PreferencesUtil {
	private static final String NAME = "weisutong";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void setPreferences(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static void setPreferences(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static boolean getBooleanPreferences(Context context, String key, boolean defValue) {
		// defValue is returned when the key has never been written.
		return get(context).getBoolean(key, defValue);
	}

	public static String getStringPreferences(Context context, String key) {
		// Returns null when the key has never been written.
		return get(context).getString(key, null);
	}

	/**
	 * Width, height and density are written in a single commit under the PreferenceFinals keys.
	 */
	public static void setTotalScreen(Context context, int width, int height, float density) {
		get(context).edit().putInt(PreferenceFinals.KEY_WIDTH, width)
				.putInt(PreferenceFinals.KEY_HEIGHT, height)
				.putFloat(PreferenceFinals.KEY_DEN, density).commit();
	}
}
