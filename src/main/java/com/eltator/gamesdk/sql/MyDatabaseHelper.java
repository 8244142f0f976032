/*
 * Provides one app-wide SQLite helper for the eltator_sdk.db file and its log_event table.
 * getInstance keeps the application context, so no Activity is retained.
 */
package com.eltator.gamesdk.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 日志事件队列数据库：一张表 log_event(id, key, data, time)
 */
public class MyDatabaseHelper extends SQLiteOpenHelper {
    public static final String TABLE_EVENT = "log_event";
    private static final String DB_NAME = "eltator_sdk.db";
    /**
     * Raising this number makes onUpgrade run once on databases that already exist.
     */
    private static final int DB_VERSION = 1;
    private static MyDatabaseHelper mInstance;

    private MyDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized MyDatabaseHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyDatabaseHelper(context.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is assigned by SQLite, and time is stored as an integer.
        db.execSQL("CREATE TABLE " + TABLE_EVENT + " (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, data TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and builds it again, so every queued event is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENT);
        onCreate(db);
    }
}
