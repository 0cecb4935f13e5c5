/*
 * Wrappers over android.util.Log at five levels; all use one static tag, and init replaces it for
 * every later call.
 */
package com.elvano.pushUtils.utils;

import android.util.Log;

/**
 * 推送日志，tag 由 init 设置
 */
public class LogUtils {
    private static String tag = "push";

    public static void init(String tagName) {
        tag = tagName;
    }

    public static void v(String msg) {
        // String.valueOf turns a null msg into the text "null".
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
