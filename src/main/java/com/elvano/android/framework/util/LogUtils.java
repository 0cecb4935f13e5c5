/*
 * Thin wrappers over android.util.Log whose tag is the simple name of the class that called them;
 * a null message is logged as 'null'.
 */
package com.elvano.android.framework.util;

import android.util.Log;

/**
 * Logs under the calling class's simple name.
 */
public class LogUtils {

    public static void d(String content) {
        Log.d(tag(), String.valueOf(content));
    }

    public static void e(String content) {
        Log.e(tag(), String.valueOf(content));
    }

    public static void e(String content, Throwable tr) {
        Log.e(tag(), String.valueOf(content), tr);
    }

    public static void i(String content) {
        Log.i(tag(), String.valueOf(content));
    }

    public static void v(String content, Throwable tr) {
        Log.v(tag(), String.valueOf(content), tr);
    }

    private static String tag() {
        // Index 2 skips tag and the wrapper, so these methods must be called directly; a nested
        // class keeps its '$' suffix.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String name = caller.getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
