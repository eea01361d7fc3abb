/*
 * Keeps the app's local device records in SQLite, one row per saved device, found by its udid
 * string. A single shared instance opens a writable database through DeviceDbHelper when first
 * requested and keeps it until release() closes it. Every query and write goes through that one
 * handle. Writes are plain SQL with bound arguments, and reads map a row into a DeviceInfo.
 */
package com.prirebex.limesmart.ble.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prirebex.limesmart.ble.bean.DeviceInfo;

public class DeviceDao {
    private SQLiteDatabase database;
    private Context mContext;
    private DeviceDbHelper dbHelper;

    private static DeviceDao instance;

    private DeviceDao(Context context) {
        mContext = context;
        dbHelper = new DeviceDbHelper(mContext);
    }

    /**
     * 单例获取DeviceDao
     */
    public static DeviceDao getInstance(Context context) {
        // Only the first caller's context is kept; later calls return the existing instance
        // whatever context they pass.
        if (instance == null) {
            instance = new DeviceDao(context);
            instance.open();
        }
        return instance;
    }

    public static void release() {
        if (instance != null) {
            instance.close();
            // Clearing the reference lets the next getInstance build a fresh DAO and reopen the
            // database.
            instance = null;
        }
    }

    // 打开数据库
    private void open() {
        database = dbHelper.getWritableDatabase();
    }

    // 关闭数据库
    private void close() {
        dbHelper.close();
    }

    public void saveDevice(String udid,String owner, int type,String keyData) {
        // Upsert by udid: an existing row is updated in place, otherwise a new row is added, so
        // repeated saves for one device do not add rows.
        if (exists(udid)) {
            updateDevice(udid,owner,type,keyData);
        } else {
            insertDevice(udid,owner,type,keyData);
        }
    }

    public boolean exists(String udid) {
        Cursor cursor = database.rawQuery("select _id from device where udid=?", new String[]{udid});
        boolean result=false;
        if (cursor != null && cursor.moveToFirst()) {
            result = true;
        }
        cursor.close();
        return result;
    }

    public DeviceInfo getDevice(String udid) {
        DeviceInfo result=null;
        Cursor cursor = database.rawQuery("select _id, udid, owner, type, keydata from device where udid=?", new String[]{udid});
        // moveToFirst is false when no row matches, leaving result null; if several rows share one
        // udid, only the first is read.
        if (cursor != null && cursor.moveToFirst()) {
            result=new DeviceInfo();
            result.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            result.setUdid(cursor.getString(cursor.getColumnIndex("udid")));
            result.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
            result.setType(cursor.getInt(cursor.getColumnIndex("type")));
            result.setKeyData(cursor.getString(cursor.getColumnIndex("keydata")));
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }
    public void clearDevices() {
        database.execSQL("delete from device");
    }

    public void insertDevice(String udid,String owner, int type,String keyData) {
        database.execSQL("insert into device(udid, owner, type, keydata) values(?, ?, ?, ?)", new Object[]{udid,owner,type,keyData});
    }

    public void deleteDevice(String udid) {
        database.execSQL("delete from device where udid=?", new Object[]{udid});
    }

    public void updateDevice(String udid, String owner, int type, String keyData) {
        // Changes every row whose udid matches; no row is added when none matches.
        database.execSQL("update device set owner=?, type=?, keydata=? where udid=?", new Object[]{owner,type,keyData,udid});
    }
    public void clearKeyData(String udid){
        // Stores an empty string, not NULL, so a later getDevice returns keyData "" for this
        // device.
        database.execSQL("update device set keydata=? where udid=?", new Object[]{"", udid});
    }
}
