/*
 * Static wrappers over android.util.Log that prefix every tag with one shared constant and can be
 * silenced together.
 */
package com.elvano.adsdk.util;

import android.util.Log;

/**
 * @Description:  日志管理类
 */
public class AdLog {

    /**
     * A public, mutable switch. Setting it to false suppresses all four methods.
     */
    public static boolean isShowLog = true;
    public static final String TAG = "CommAdSDKOver: ";

    public static void d(String tag,String msg) {
        if (isShowLog) {
            // Concatenating with "" turns a null msg into the text "null".
            Log.d(TAG+tag, "" + msg);
        }
    }

    public static void i(String tag,String msg) {
        if (isShowLog) {
            Log.i(TAG+tag, "" + msg);
        }
    }

    public static void e(String tag,String msg) {
        if (isShowLog) {
            Log.e(TAG+tag, "" + msg);
        }
    }

    public static void w(String tag,String msg) {
        if (isShowLog) {
            Log.w(TAG+tag, "" + msg);
        }
    }
}
