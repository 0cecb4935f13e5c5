package com.elvano.analysis;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * @ClassName: AnalysisLog <br/>
 * @Description: 控制测试日志输出 <br/>
 */
public class AnalysisLog {

	/**
	 * allowLog gates i, w and e, while allowDebug gates only d and v; both start off.
	 */
	public static boolean allowLog = false;
	public static boolean allowDebug = false;

	private static String logTag = "analysis";

	public static void d(String tagStr, String msgStr) {
		if (allowDebug) {
			// A null message is replaced with placeholder text, because Log rejects a null
			// message.
			Log.d(logTag + ": " + tagStr, msgStr == null ? "msg is empty" : msgStr);
		}
	}

	public static void v(String tagStr, String msgStr) {
		if (allowDebug) {
			Log.v(logTag + ": " + tagStr, msgStr == null ? "msg is empty" : msgStr);
		}
	}

	public static void i(String tagStr, String msgStr) {
		if (allowLog) {
			Log.i(logTag + ": " + tagStr, msgStr == null ? "msg is empty" : msgStr);
		}
	}

	public static void w(String tagStr, String msgStr) {
		if (allowLog) {
			Log.w(logTag + ": " + tagStr, msgStr == null ? "msg is empty" : msgStr);
		}
	}

	/**
	 * Send an error log message.
	 * 
	 * @param tagStr
	 *            Used to identify the source of a log message. It usually identifies the class or activity where the log
	 *            call occurs.
	 * @param msgStr
	 *            The message you would like logged.
	 */
	public static void e(String tagStr, String msgStr) {
		if (allowLog) {
			Log.e(logTag + ": " + tagStr, msgStr == null ? "msg is empty" : msgStr);
		}
	}

	/**
	 * 通过主业务的provider 进行日志信息的读取
	 * 
	 * @param context
	 */
	public static void initAdLog(Context context) {
		// Reads log settings exposed by a content provider from the host app; when the provider is
		// absent the query throws or returns null, and logging stays as it was.
		Cursor cursor = null;
		ContentResolver resolver = context.getContentResolver();
		try {
			Uri uri = Uri.parse("content://com.elvano.bcore.control/info/1");
			cursor = resolver.query(uri, null, null, null, null);
		} catch (Exception e) {
			Log.w("analysis 读取外部控制数据", "init client log Exception: " + e.toString());
		}

		if (cursor != null && cursor.getCount() > 0) {

			String logInfo = null;
			// Only the first row is read, and the cursor is never closed.
			if (cursor.moveToNext()) {
				logInfo = cursor.getString(cursor.getColumnIndex("bcore_log"));
			}

			Log.i("analysis initAdLog", "ad logcontrol info: " + logInfo);
			if (!TextUtils.isEmpty(logInfo)) {
				// Any value containing "all" turns on both levels; nothing here ever switches them
				// back off.
				if (logInfo.contains("all")) {
					Log.i("analysis initAdLog", "打开调试日志");
					allowLog = true;
					allowDebug = true;
				}
			}

		}
	}

}
