/*
 * Reads and writes strings and longs in one private preferences file, under ELVANO_ID for the bare
 * ID, YZID for its JSON and REPORT_TIME for the last report time.
 */
package com.elvano.analysis.yzid;

import android.content.Context;

class YZIDSharedPreferences {
    public static final String ELVANO_ID = "elvano_id";
    public static final String YZID = "yzid";
    public static final String REPORT_TIME = "report_time";
    private static final String YZID_SP_NAME = "yzid_sp_name";

    /**
     * apply() updates the in-memory value at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    public static void saveString(Context context, String key, String vaule) {
        context.getSharedPreferences(YZID_SP_NAME, Context.MODE_PRIVATE).edit().putString(key, vaule).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(YZID_SP_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void saveLong(Context context, String key, long vaule) {
        context.getSharedPreferences(YZID_SP_NAME, Context.MODE_PRIVATE).edit().putLong(key, vaule).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return context.getSharedPreferences(YZID_SP_NAME, Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

}
