/*
 * Opens a SQLite database holding one table of IDs, with an integer key and a yzid text column of
 * up to 100 characters; the table is created when the database is first created.
 */
package com.elvano.analysis.yzid;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

class DBOpenHelper extends SQLiteOpenHelper {
    public final static String DATABASE_TABLE_NAME = "elvano_id_table";
    private final static int DATABASE_VERSION = 1;
    private final static String DATABASE_NAME = "com_android_elvano_id_provider.db";
    private static final String TAG = "DBOpenHelper";
    private Context mContext;
    /**
     * IF NOT EXISTS keeps the statement harmless if the table already exists.
     */
    private static final String CREATE_YZID_TABLE = "CREATE TABLE IF NOT EXISTS "
            + DATABASE_TABLE_NAME
            + "(id INTEGER PRIMARY KEY,"
            + "yzid VARCHAR(100))";

    public DBOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    /**
     * The name and version arguments are not passed on; like the other constructors, this one
     * opens the fixed database at version 1.
     */
    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
        this.mContext = context;
    }

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                        DatabaseErrorHandler errorHandler) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION, errorHandler);
        this.mContext = context;
    }

    /**
     * 创建数据表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.d(TAG, "onCreate");
        db.execSQL(CREATE_YZID_TABLE);
    }

    /**
     * Only logs, so raising DATABASE_VERSION would leave the existing table and its rows
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d(TAG, "onUpgrade o = " + oldVersion + " , n = " + newVersion);
    }
}
