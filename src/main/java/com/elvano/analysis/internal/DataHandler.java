/*
 * Keeps analytics events in a single SQLite table until they are reported. A singleton holds one
 * SQLiteOpenHelper, which init replaces on every call. init puts the database under /analysisSDK
 * on external storage when Tools.canCacheDBInSDCard allows it, and otherwise in the app's default
 * database location. save inserts one InternalInfo, and query reads every row back. All three
 * methods are synchronized on the instance, and save and query only log or return empty results
 * until init has run.
 */
package com.elvano.analysis.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.elvano.analysis.AnalysisLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据存储: 事件保存在SQLite中(有SD卡权限时放在 /analysisSDK 下), 等待上报
 */
public class DataHandler {
	private static final String TAG = "DataHandler";
	private static final String DB_NAME = "analysis_sdk.db";
	private static final String TABLE_NAME = "analysis_event";

	private SQLiteOpenHelper dbHelper;

	private DataHandler() {
	}

	public static DataHandler getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * Holder class: class initialisation creates the instance on the first getInstance call, and
	 * does so thread-safely.
	 */
	private static class InstanceImpl {
		private static final DataHandler mInstance = new DataHandler();
	}

	public synchronized void init(Context context, boolean isForeign) {
		// Closing the previous helper lets init be called again without leaving the old database
		// connection open.
		if (dbHelper != null) {
			dbHelper.close();
		}
		String name = DB_NAME;
		if (Tools.canCacheDBInSDCard(context)) {
			name = Environment.getExternalStorageDirectory().getAbsolutePath() + "/analysisSDK"
					+ File.separator + DB_NAME;
		}
		AnalysisLog.d(TAG, "init db: " + name);
		// Schema version 1. onCreate runs only when the database is first created, and IF NOT
		// EXISTS keeps it harmless if the table is already there.
		dbHelper = new SQLiteOpenHelper(context, name, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
						+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, event_id TEXT, event_label TEXT,"
						+ " description TEXT, stack TEXT, extra TEXT, time INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * 保存一条事件
	 */
	public synchronized boolean save(InternalInfo info) {
		// Returns false instead of throwing when init was never called.
		if (dbHelper == null) {
			AnalysisLog.w(TAG, "save failed, not init");
			return false;
		}
		try {
			ContentValues values = new ContentValues();
			values.put("event_id", info.getEventId());
			values.put("event_label", info.getEventLabel());
			values.put("description", info.getDescription());
			values.put("stack", info.getStack());
			values.put("extra", info.getExtra());
			values.put("time", info.getTime());
			// insert returns -1 on failure, so true means a row was stored. Other exceptions, for
			// example from an unwritable external path, are logged and also give false.
			return dbHelper.getWritableDatabase().insert(TABLE_NAME, null, values) != -1;
		} catch (Exception e) {
			AnalysisLog.w(TAG, "save failed: " + Log.getStackTraceString(e));
			return false;
		}
	}

	/**
	 * 读出所有已保存的事件(按保存顺序)
	 */
	public synchronized List<InternalInfo> query() {
		List<InternalInfo> list = new ArrayList<>();
		// Without init this returns an empty list, the same result as an empty table.
		if (dbHelper == null) {
			return list;
		}
		Cursor cursor = null;
		try {
			// Ordering by the autoincrement id returns the rows in the order they were saved.
			cursor = dbHelper.getReadableDatabase().query(TABLE_NAME, null, null, null, null, null, "id");
			while (cursor.moveToNext()) {
				InternalInfo info = new InternalInfo();
				info.setEventId(cursor.getString(cursor.getColumnIndex("event_id")));
				info.setEventLabel(cursor.getString(cursor.getColumnIndex("event_label")));
				info.setDescription(cursor.getString(cursor.getColumnIndex("description")));
				info.setStack(cursor.getString(cursor.getColumnIndex("stack")));
				info.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
				info.setTime(cursor.getLong(cursor.getColumnIndex("time")));
				list.add(info);
			}
		} catch (Exception e) {
			// A failure partway through keeps the rows already read, and the cursor is still
			// closed in finally.
			AnalysisLog.w(TAG, "query failed: " + Log.getStackTraceString(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
