/*
 * Stores and reads string, int, long and boolean values in one private Android SharedPreferences
 * file, whose name is held in a static field set to "utils" until init replaces it. Every method
 * looks the file up by the current name on each call, so init has to run before any save or read,
 * or values end up split across two files. Saves use commit and return its success flag, while
 * clear uses apply and returns nothing.
 */
package com.elvano.pushUtils.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceTools {

	/**
	 * Shared by every method; changing it through init redirects all later reads and writes to
	 * another file.
	 */
	private static String spName ="utils";
	
	
	public final static void init(String name) {
		spName = name;
	}
	/*存数据start*/
	public static boolean saveString(Context context, String key, String string) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		return sp.edit().putString(key, string).commit();
	}
	
	public static boolean saveInt(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		return sp.edit().putInt(key, value).commit();
	}

	public static boolean saveLong(Context context, String key, long value) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		return sp.edit().putLong(key, value).commit();
	}

	public static boolean saveBoolean(Context context, String key, boolean value){
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		return sp.edit().putBoolean(key, value).commit();
	}
	/*存数据end*/
	/*取数据start*/
	public final static String getString(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		// A missing key reads as "", which cannot be told apart from a stored empty string.
		return sp.getString(key, "");
	}

	public final static int getInt(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		// A missing key reads as -1, so a stored -1 looks the same as no value; getLong below
		// works the same way.
		return sp.getInt(key, -1);
	}

	public final static long getLong(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		return sp.getLong(key, -1L);
	}

	public final static boolean getBoolean(Context context, String key, boolean defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultValue);
	}
	/*取数据end*/
	/**
	 * 清空所有数据
	 * @param context
	 */
	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		// apply writes in the background, so this returns before the cleared file reaches disk.
		sp.edit().clear().apply();
	}
}
