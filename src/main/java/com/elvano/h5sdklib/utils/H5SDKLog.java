/*
 * Gates debug logging behind one static switch that starts off; debug and d write under the
 * H5SDKLog tag only after isOpen(true) has been called.
 */
package com.elvano.h5sdklib.utils;

import android.util.Log;

/**
 * H5SDK log管理类
 */
public class H5SDKLog {
    /**
     * true 开启
     * false 关闭
     */
    private static boolean isLog = false;

    /**
     * true 开启
     * false 关闭
     */
    public static void isOpen(boolean isLog) {
        H5SDKLog.isLog = isLog;
    }

    /**
     * 文本打印
     *
     * @param msg msg
     */
    public static void debug(String msg) {
        // Behaves exactly like d.
        if (isLog) {
            Log.d("H5SDKLog", msg);
        }
    }

    /**
     * 文本打印
     *
     * @param msg msg
     */
    public static void d(String msg) {
        if (isLog) {
            Log.d("H5SDKLog", msg);
        }
    }
}
