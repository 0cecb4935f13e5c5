/*
 * Reads and writes one private SharedPreferences file for the platform layer. Saves use commit,
 * which writes synchronously and returns whether it succeeded, so they block the calling thread.
 * Reads default to an empty string and to false.
 */
package com.mellerel.framework.constant;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 平台层的本地存储(用户协议地址、是否已同意等)
 */
public final class PreferenceTools {

	private static final String PREFERENCE_NAME = "mellerel_platform";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static boolean saveString(Context context, String key, String value) {
		return getPreferences(context).edit().putString(key, value).commit();
	}

	public static boolean saveBoolean(Context context, String key, boolean value) {
		return getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static boolean saveLong(Context context, String key, long value) {
		return getPreferences(context).edit().putLong(key, value).commit();
	}

	public static String getString(Context context, String key) {
		// An unset key returns "" rather than null, so a stored empty string and a missing key
		// read the same.
		return getPreferences(context).getString(key, "");
	}

	public static boolean getBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}
}
