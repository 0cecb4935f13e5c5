/*
 * Wraps android.util.Log so that output appears only when static flags are on; both flags stay off
 * until initLog finds the value all in an external content provider. Each message is tagged with a
 * fixed prefix followed by the calling method, file and line, taken from the current stack. A null
 * message is replaced with a fixed text instead of being passed on.
 */
package com.elvano.sdk.gtarcade.ko.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class GtaLog {

    /**
     * 是否打印日志
     */
    public static boolean allowLog = false;

    public static boolean debugLog = false;

    private static String logTag = "GtarcadeKoSDK ";

    public static void v(String msg) {
        if (allowLog) {
            if (msg == null) {
                msg = "msg is empty";
            }
            Log.v(genTag(), msg);
        }
    }

    public static void d(String msg) {
        if (allowLog) {
            if (msg == null) {
                msg = "msg is empty";
            }
            Log.d(genTag(), msg);
        }
    }

    public static void i(String msg) {
        if (allowLog) {
            if (msg == null) {
                msg = "msg is empty";
            }
            Log.i(genTag(), msg);
        }
    }

    public static void e(String msg) {
        if (allowLog) {
            if (msg == null) {
                msg = "msg is empty";
            }
            Log.e(genTag(), msg);
        }
    }

    public static void w(String msg) {
        if (allowLog) {
            if (msg == null) {
                msg = "msg is empty";
            }
            Log.w(genTag(), msg);
        }
    }

    public static void debugLog(String msg) {
        if (debugLog) {
            if (msg == null) {
                msg = "msg is empty";
            }
            Log.d(genTag(), msg);
        }
    }

    private void genTagTest() {
        StringBuilder err = new StringBuilder();
        StackTraceElement[] ele = Thread.currentThread().getStackTrace();
        for (StackTraceElement anEle : ele) {
            err.append("\tat ");
            err.append(anEle.toString());
            err.append("\n");
        }
        Log.e(logTag, err.toString());
    }

    /**
     * 用于生成日志打印的TAG
     *
     * @return
     */
    private static String genTag() {
        // Index 4 picks the frame of whoever called the public log method, which assumes genTag is
        // reached directly from one of them; another wrapper layer would shift the frame that gets
        // reported. For example, a call from login in FacebookManager gives the tag GtarcadeKoSDK
        // login(FacebookManager.java:) followed by that file's line number.
        StackTraceElement ele = Thread.currentThread().getStackTrace()[4];
        StringBuffer sb = new StringBuffer(logTag);
        control(sb, ele);
        return sb.toString();
    }

    private static void control(StringBuffer sb, StackTraceElement ele) {

        // A null frame is recorded as no ele.
        if (ele == null) {
            sb.append("no ele");
        } else {
            sb.append(ele.getMethodName());
            sb.append("(").append(ele.getFileName());
            sb.append(":").append(ele.getLineNumber()).append(")");
        }

    }

    public static void initLog(Context context) {
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = null;
        try {
            Uri pgUrl = Uri.parse("content://com.elvano.bcore.control/info/1");
            cursor = cr.query(pgUrl, null, null, null, null);
        } catch (Exception e) {
            // A failed query only logs a warning, and that warning is shown only if logging is
            // already on.
            GtaLog.w("\u8bfb\u53d6\u5916\u90e8\u63a7\u5236\u6570\u636e\u5f02\u5e38: " + e.toString());
        }
        String att = null;
        // Only the first row's bcore_log column is read. Any value containing all turns both flags
        // on, and nothing here turns them off.
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext()) {
                att = cursor.getString(cursor.getColumnIndex("bcore_log"));
            }
            if (!TextUtils.isEmpty(att) && att.contains("all")) {
                allowLog = true;
                debugLog = true;
            }
        }
    }
}
