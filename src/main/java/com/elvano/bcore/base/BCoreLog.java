/*
 * Gates logcat output for the framework by level and tags each line with where it was logged from.
 * Static flags decide which levels are written. They start with only warnings and errors on, and
 * can be changed by internalOpen/internalRevert, by setOpenLog, or by initClientLog, which reads a
 * setting string from a content provider. Each public method checks its flag and builds a tag from
 * the current thread's stack trace. The p-variants also log the frame one level further up. When
 * the provider setting turns on redirection, verbose and debug calls are passed on to the info
 * methods.
 */
package com.elvano.bcore.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class BCoreLog {
    private static final String TAG = "bcore";

    /**
     * Per-level switches. Verbose, debug and info start off; warn and error start on.
     */
    private static boolean allowV = false;
    private static boolean allowD = false;
    private static boolean allowI = false;
    private static boolean allowW = true;
    private static boolean allowE = true;

    /**
     * Set once a provider setting has been applied. After that, tags show class and method instead
     * of file name, and setOpenLog can no longer change the info flag.
     */
    private static boolean isControl = false;
    /**
     * When true, v/d/vp/dp skip their own flags and log through i/ip, so they appear only if info
     * is allowed.
     */
    private static boolean isLogUp = false;

    private static final String PROVIDER_URI = "content://com.elvano.bcore.control/info/1";
    private static final String PROVIDER_COL = "bcore_log";

    /**
     * Puts back the same defaults as the field initialisers: only warn and error on.
     */
    public static void internalRevert() {
        allowV = false;
        allowD = false;
        allowI = false;
        allowW = true;
        allowE = true;
    }

    public static void internalOpen() {
        allowV = true;
        allowD = true;
        allowI = true;
        allowW = true;
        allowE = true;
    }

    /**
     * reads the log control settings from the control content provider, if present
     * @param context
     */
    public static void initClientLog(Context context) {
        // Only a failing query is caught and logged as a warning. The cursor then stays null and
        // nothing else changes.
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(Uri.parse(PROVIDER_URI), null, null, null, null);
        } catch (Exception e) {
            BCoreLog.w("init client log Exception: " + e.toString());
        }
        if(cursor!=null&&cursor.getCount()>0) {
            String logStr = null;
            // Only the first row is read; any further rows are ignored.
            if(cursor.moveToNext()) {
                logStr = cursor.getString(cursor.getColumnIndex(PROVIDER_COL));
            }
            BCoreLog.i("client logcontrol info: " + logStr);
            // A null or empty value leaves every flag and the URL type as they were.
            if(!TextUtils.isEmpty(logStr)) {
                setDebugLog(logStr);
            }
        }
    }

    // log levels, "up" redirects v/d to i, "dh"/"jh" select the url type
    private static void setDebugLog(String logStr) {
        // Flags are only ever switched on here, never off. For example, "i up jh" contains i but
        // none of v, d, w or e, so it turns on info only, sets isLogUp and selects the JH URL
        // type. A value containing "dh" also turns on debug, because it contains "d".
        if(logStr.contains("all")) {
            allowV = true;
            allowD = true;
            allowI = true;
            allowW = true;
            allowE = true;
        } else {
            if(logStr.contains("v")) {
                allowV = true;
            }
            if(logStr.contains("d")) {
                allowD = true;
            }
            if(logStr.contains("i")) {
                allowI = true;
            }
            if(logStr.contains("w")) {
                allowW = true;
            }
            if(logStr.contains("e")) {
                allowE = true;
            }
        }
        if(logStr.contains("up")) {
            isLogUp = true;
        }
        // Set for any non-empty setting, even one that matches no known letter.
        isControl = true;
        // "dh" is checked first, so a value containing both "dh" and "jh" selects the DH type.
        if(logStr.contains("dh")) {
            BCoreUrls.getInstance().mUrlType = BCoreUrls.URL_TYPE_DH;
        } else if(logStr.contains("jh")) {
            BCoreUrls.getInstance().mUrlType = BCoreUrls.URL_TYPE_JH;
        }
    }

    public static void setOpenLog(boolean logIt) {
        // An explicit provider setting wins; calls made after it is applied do not change info
        // logging.
        if(!isControl) {
            allowI = logIt;
        }
    }

    /**
     * Index 4 skips the stack-walk frames, this method and the public log method, so the tag names
     * the code that called that log method.
     */
    private static String genTag() {
        int level = 4;
        StackTraceElement[] eles = Thread.currentThread().getStackTrace();
        // No length check is made here, unlike genTagPre.
        StackTraceElement ele = eles[level];
        StringBuffer builder = new StringBuffer(TAG);
        control(builder, ele);
        return builder.toString();
    }

    /**
     * Reads one frame deeper than genTag() and appends the caller's own tag text after the
     * location.
     */
    private static String genTag(String extra) {
        int level = 5;
        StackTraceElement[] eles = Thread.currentThread().getStackTrace();
        StackTraceElement ele = eles[level];
        StringBuffer builder = new StringBuffer(TAG);
        control(builder, ele);
        builder.append(": " + extra);
        return builder.toString();
    }

    private static String genTagPre() {
        // Falls back to a fixed tag when the stack is too short to reach index 5.
        if(Thread.currentThread().getStackTrace().length>=6) {
            int level = 5;
            StackTraceElement[] eles = Thread.currentThread().getStackTrace();
            StackTraceElement ele = eles[level];
            StringBuffer builder = new StringBuffer(TAG);
            control(builder, ele);
            return builder.toString();
        }  else {
            return "bcore: no previous";
        }

    }

    /**
     * Builds, for example, "bcore: MainActivity.java(L:42)" normally, or "bcore:
     * com.x.MainActivity.onCreate(L:42)" once a provider setting is applied.
     */
    private static void control(StringBuffer builder, StackTraceElement ele) {
        if(ele!=null) {
            if(!isControl) {
                builder.append(": " + ele.getFileName());
                builder.append("(L:"+ele.getLineNumber()+")");
            } else {
                builder.append(": " + ele.getClassName());
                builder.append("."+ele.getMethodName());
                builder.append("(L:"+ele.getLineNumber()+")");
            }
        } else {
            builder.append("no ele");
        }
    }

    @Deprecated
    public static void v(String tag, String msg) {
        // With redirection on, this passes the message to i(tag, msg), so only allowI decides
        // whether it is written.
        if(!isLogUp) {
            if(allowV) {
                // A null message is written as "msg is empty" rather than passed to Log.
                Log.v(genTag(tag), msg == null ? "msg is empty" : msg);
            }
        } else {
            i(tag, msg);
        }
    }

    public static void v(String msg) {
        if(!isLogUp) {
            if(allowV) {
                Log.v(genTag(), msg == null ? "msg is empty" : msg);
            }
        } else {
            i(msg);
        }
    }

    @Deprecated
    public static void d(String tag, String msg) {
        if(!isLogUp) {
            if(allowD) {
                Log.d(genTag(tag), msg == null ? "msg is empty" : msg);
            }
        } else {
            i(tag, msg);
        }
    }

    public static void d(String msg) {
        if(!isLogUp) {
            if(allowD) {
                Log.d(genTag(), msg == null ? "msg is empty" : msg);
            }
        } else {
            i(msg);
        }
    }

    @Deprecated
    public static void i(String tag, String msg) {
        if(allowI) {
            Log.i(genTag(tag), msg == null ? "msg is empty" : msg);
        }
    }

    public static void i(String msg) {
        if(allowI) {
            Log.i(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    @Deprecated
    public static void w(String tag, String msg) {
        if(allowW) {
            Log.w(genTag(tag), msg == null ? "msg is empty" : msg);
        }
    }

    public static void w(String msg) {
        if(allowW) {
            Log.w(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    @Deprecated
    public static void e(String tag, String msg) {
        if(allowE) {
            Log.e(genTag(tag), msg == null ? "msg is empty" : msg);
        }
    }

    public static void e(String msg) {
        if(allowE) {
            Log.e(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    /**
     * Writes two lines at the same level: the first tagged with the frame above the caller, the
     * second with the caller itself.
     */
    public static void vp(String msg) {
        if(!isLogUp) {
            if(allowV) {
                Log.v(genTagPre(), msg != null ? msg : "msg is empty");
                Log.v(genTag(), msg == null ? "msg is empty" : msg);
            }
        } else {
            ip(msg);
        }
    }

    public static void dp(String msg) {
        if(!isLogUp) {
            if(allowD) {
                Log.d(genTagPre(), msg != null ? msg : "msg is empty");
                Log.d(genTag(), msg == null ? "msg is empty" : msg);
            }
        } else {
            ip(msg);
        }
    }

    /**
     * Both lines depend only on allowI, so vp and dp redirected here behave the same way.
     */
    public static void ip(String msg) {
        if(allowI) {
            Log.i(genTagPre(), msg != null ? msg : "msg is empty");
            Log.i(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    public static void wp(String msg) {
        if(allowW) {
            Log.w(genTagPre(), msg != null ? msg : "msg is empty");
            Log.w(genTag(), msg == null ? "msg is empty" : msg);
        }
    }

    public static void ep(String msg) {
        if(allowE) {
            Log.e(genTagPre(), msg != null ? msg : "msg is empty");
            Log.e(genTag(), msg == null ? "msg is empty" : msg);
        }
    }
}
