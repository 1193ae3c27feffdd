/*
 * Keeps the app's local media records in an SQLite table, opened lazily through one shared helper;
 * addVideo inserts a video row holding its path and the current time.
 */
package com.videogo.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用的本地相册记录(抓图和录像文件).
 */
public class DatabaseUtil {
    public static final String TABLE_MEDIA = "media";
    /** 录像 */
    public static final int TYPE_VIDEO = 1;

    /**
     * Created on the first getDatabase call and reused after that; the synchronized method
     * serializes access to it.
     */
    private static SQLiteOpenHelper sHelper;

    public static synchronized SQLiteDatabase getDatabase(Context context) {
        if (sHelper == null) {
            // The application context keeps the helper from holding an activity; the schema
            // version is 1.
            sHelper = new SQLiteOpenHelper(context.getApplicationContext(), "media.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE_MEDIA + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, type INTEGER, createTime INTEGER)");
                }

                // Does nothing, so raising the version leaves the existing table as it is.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    /** 录像文件加入相册记录 */
    public static void addVideo(Context context, String path) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("type", TYPE_VIDEO);
        // createTime is stored in epoch milliseconds.
        values.put("createTime", System.currentTimeMillis());
        getDatabase(context).insert(TABLE_MEDIA, null, values);
    }
}
