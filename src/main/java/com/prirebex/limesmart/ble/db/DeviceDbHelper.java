/*
 * Creates the single device table, at schema version 1, that DeviceDao reads and writes.
 */
package com.prirebex.limesmart.ble.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DeviceDbHelper extends SQLiteOpenHelper {
    /**
     * udid must be non-null but has no unique constraint, so one row per udid holds only while
     * callers write through saveDevice.
     */
    private static final String SQL_CREATE_TABLE = "create table if not exists device (" +
            "_id integer primary key autoincrement, " +
            "udid varchar not null, " +
            "owner varchar, " +
            "type integer, " +
            "keydata varchar);";

    public DeviceDbHelper(Context context) {
        super(context, "limesmart.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so every stored device row is
        // lost on upgrade.
        db.execSQL("drop table if exists device");
        onCreate(db);
    }
}
