package com.elvano.sdk.refund.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * 这个类是打印log的工具类
 */
public class RefundLog {

	private static String logTag = "RefundSDK ";

	/**
	 * Both switches start off and are turned on only by initAdLog, so nothing is printed unless
	 * the provider asks for it.
	 */
	public static boolean allowLog = false;
	// 控制是否打印调试日志
	public static boolean debugLog = false;

	/**
	 * <p>
	 * Send a {@link Log#VERBOSE} log message.
	 * </p>
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void v(String msg) {
		// A null message is replaced with a placeholder because Log rejects null text.
		if (allowLog) {
			Log.v(genTag(), msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * <p>
	 * Send a {@link Log#DEBUG} log message.
	 * </p>
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void d(String msg) {
		if (allowLog) {
			Log.d(genTag(), msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * <p>
	 * Send an {@link Log#INFO} log message.
	 * </p>
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void i(String msg) {
		if (allowLog) {
			Log.i(genTag(), msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * <p>
	 * Send an {@link Log#ERROR} log message.
	 * </p>
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void e(String msg) {
		if (allowLog) {
			Log.e(genTag(), msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * <p>
	 * Send a {@link Log#WARN} log message.
	 * </p>
	 * 
	 * @param msg
	 *            The message you would like logged.
	 */
	public static void w(String msg) {
		if (allowLog) {
			Log.w(genTag(), msg == null ? "msg is empty" : msg);
		}
	}

	/**
	 * debugLog开关打开时输出调试日志
	 */
	public static void debugLog(String msg) {
		if (debugLog) {
			Log.d(genTag(), msg == null ? "msg is empty" : msg);
		}
	}

	private void genTagTest() {
		StringBuilder err = new StringBuilder();
		StackTraceElement ele[] = Thread.currentThread().getStackTrace();
		for (StackTraceElement anEle : ele) {
			err.append("\tat ");
			err.append(anEle.toString());
			err.append("\n");
		}

		Log.e(logTag, err.toString());
	}

	/**
	 * 生成标签
	 */
	private static String genTag() {
		// Index 4 skips getStackTrace, genTag, the log method and reaches its caller, e.g. the
		// method that called RefundLog.d; calling genTag through any extra helper shifts this and
		// tags the wrong frame.
		StackTraceElement ele = Thread.currentThread().getStackTrace()[4];
		StringBuffer sb = new StringBuffer(logTag);
		control(sb, ele);
		return sb.toString();
	}

	/**
	 * 在标签后追加调用位置
	 */
	private static void control(StringBuffer sb, StackTraceElement ele) {
		if (ele == null) {
			sb.append("no ele");
			return;
		}
		sb.append(ele.getMethodName());
		// Produces tags such as "RefundSDK onCreate(RefundSdkActivity.java:44)".
		sb.append("(").append(ele.getFileName()).append(":")
				.append(ele.getLineNumber()).append(")");
	}

	/**
	 * 通过外部控制数据控制调试日志打印时机
	 * 
	 * @param context
	 */
	public static void initAdLog(Context context) {
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = null;
		try {
			Uri uri = Uri
			        .parse("content://com.elvano.bcore.control/info/1");
			// A query on a device without this provider may throw or return null; both leave
			// logging off.
			cursor = cr.query(uri, null, null, null, null);

		} catch (Exception e) {
			Log.w("读取外部控制数据", "init client log Exception: " + e.toString());
		}
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				String info = null;
				if (cursor.moveToNext()) {
					// Only the first row is read; getColumnIndex returns -1 if the column is
					// missing, which makes getString throw.
					info = cursor.getString(cursor
					        .getColumnIndex("bcore_log"));
				}
				Log.i("initRefundLog", "RefundLog info: " + info);

				// Any value containing "all" enables both switches; nothing here turns them back
				// off.
				if (!TextUtils.isEmpty(info) && info.contains("all")) {
					Log.i("initRefundLog", "打开调试日志");
					allowLog = true;
					debugLog = true;
				}
			}
			cursor.close();
		}
	}
	
}
