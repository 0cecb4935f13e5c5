/*
 * Reads one application-level meta-data entry from the manifest and returns it as text.
 */
package com.elvano.pushUtils.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * application 的 meta-data 字符串值，没有时为 null
     */
    public static String getApplicationStrMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest with no meta-data at all is treated like a missing key.
            if (info.metaData == null) {
                return null;
            }
            // Non-string values are converted with toString, e.g. an integer value 5 comes back as
            // "5".
            Object value = info.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("getApplicationStrMetaData error:" + e.getMessage());
            return null;
        }
    }
}
