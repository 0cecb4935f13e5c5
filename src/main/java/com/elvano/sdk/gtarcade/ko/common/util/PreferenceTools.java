/*
 * Reads and writes single string, int and boolean values in Android shared preferences that are
 * private to the app. Most calls choose one of two fixed files through the important flag, which
 * defaults to false and so to the normal file. The createSave and preferName methods take the file
 * name from the caller instead. Every write uses commit, so it finishes before returning and
 * reports whether the store succeeded. A value saved in one file is never seen by a read of
 * another.
 */
package com.elvano.sdk.gtarcade.ko.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceTools {

    public static final String getString(Context context, String key) {
        return getString(context, key, false);
    }

    public static final String getString(Context context, String key, boolean important) {
        // A missing key reads as the empty string, so a stored empty string and an absent key look
        // the same to callers.
        SharedPreferences pref = context.getSharedPreferences(important ? "yz_grarcade_ko_important" : "yz_grarcade_ko_normal", Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    public static final int getInt(Context context, String key) {
        return getInt(context, key, false);
    }

    public static final int getInt(Context context, String key, boolean important) {
        SharedPreferences pref = context.getSharedPreferences(important ? "yz_grarcade_ko_important" : "yz_grarcade_ko_normal", Context.MODE_PRIVATE);
        // A missing key reads as -1, so saveInt(ctx, k, -1) followed by getInt(ctx, k) gives the
        // same result as never saving k.
        return pref.getInt(key, -1);
    }

    public static final boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static final boolean getBoolean(Context context, String key, boolean important) {
        SharedPreferences pref = context.getSharedPreferences(important ? "yz_grarcade_ko_important" : "yz_grarcade_ko_normal", Context.MODE_PRIVATE);
        // A missing key reads as false, the same as a saved false.
        return pref.getBoolean(key, false);
    }

    public static boolean saveString(Context context, String key, String value) {
        return saveString(context, key, value, false);
    }

    public static boolean saveString(Context context, String key, String value, boolean important) {
        SharedPreferences pref = context.getSharedPreferences(important ? "yz_grarcade_ko_important" : "yz_grarcade_ko_normal", Context.MODE_PRIVATE);
        // commit blocks the calling thread until the write is done and returns false if it failed;
        // every save method below behaves the same way.
        return pref.edit().putString(key, value).commit();
    }

    public static boolean saveInt(Context context, String key, int value) {
        return saveInt(context, key, value, false);
    }

    public static boolean saveInt(Context context, String key, int value, boolean important) {
        SharedPreferences pref = context.getSharedPreferences(important ? "yz_grarcade_ko_important" : "yz_grarcade_ko_normal", Context.MODE_PRIVATE);
        return pref.edit().putInt(key, value).commit();
    }

    public static boolean saveBoolean(Context context, String key, boolean value) {
        return saveBoolean(context, key, value, false);
    }

    public static boolean saveBoolean(Context context, String key, boolean value, boolean important) {
        SharedPreferences pref = context.getSharedPreferences(important ? "yz_grarcade_ko_important" : "yz_grarcade_ko_normal", Context.MODE_PRIVATE);
        return pref.edit().putBoolean(key, value).commit();
    }

    /**
     * Only the normal file is wiped. Values saved with important set to true survive this call,
     * and so do files written through the named-file methods.
     */
    public static void clear(Context context) {
        SharedPreferences pref = context.getSharedPreferences("yz_grarcade_ko_normal", Context.MODE_PRIVATE);
        pref.edit().clear().commit();
    }

    public static boolean createSaveString(Context context, String preferName, String key, String value) {
        SharedPreferences pref = context.getSharedPreferences(preferName, Context.MODE_PRIVATE);
        return pref.edit().putString(key, value).commit();
    }

    public static String getSaveString(Context context, String preferName, String key) {
        SharedPreferences pref = context.getSharedPreferences(preferName, Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    public static boolean createSaveInt(Context context, String preferName, String key, int value) {
        SharedPreferences pref = context.getSharedPreferences(preferName, Context.MODE_PRIVATE);
        return pref.edit().putInt(key, value).commit();
    }

    /**
     * This differs from getInt(Context, String, boolean) only in the type of the third argument: a
     * String here names a file, while a boolean there picks one of the two fixed files.
     */
    public static final int getInt(Context context, String preferName, String key) {
        SharedPreferences pref = context.getSharedPreferences(preferName, Context.MODE_PRIVATE);
        return pref.getInt(key, -1);
    }

    public static boolean createSaveBoolean(Context context, String preferName, String key, boolean value) {
        SharedPreferences pref = context.getSharedPreferences(preferName, Context.MODE_PRIVATE);
        return pref.edit().putBoolean(key, value).commit();
    }

    /**
     * Uses the same overload split as the named getInt: the String second argument names the file,
     * and an absent key reads as false.
     */
    public static final boolean getBoolean(Context context, String preferName, String key) {
        SharedPreferences pref = context.getSharedPreferences(preferName, Context.MODE_PRIVATE);
        return pref.getBoolean(key, false);
    }

}
