/*
 * Stores one custom-fields JSON string per package name in the device_fields table, shared through
 * a process-wide synchronized singleton. saveFields replaces a package's row by deleting and then
 * inserting, and getAllFieldsJson merges every row into one JSON object keyed by package name.
 * Each method opens the database and closes it before returning.
 */
package com.cyvanor.fms.services.customfields;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceFieldsDbHelper extends SQLiteOpenHelper {

    /**
     * The helper keeps only the application context, so it never holds on to an activity.
     */
    private static DeviceFieldsDbHelper instance;


    private DeviceFieldsDbHelper(Context context) {
        super(context, "DeviceFields", null, 1);
    }

    public static synchronized DeviceFieldsDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceFieldsDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns 1 on success and -1 if the insert fails. Deleting first means saving through this
     * method leaves at most one row per package.
     */
    synchronized int saveFields(String packageName, String customFields) {
        SQLiteDatabase db = getWritableDatabase();
        long res;

        // delete old fields
        db.delete("device_fields", "package_name=?", new String[]{packageName});

        // add new fields
        ContentValues contentValues = new ContentValues();
        contentValues.put("package_name", packageName);
        contentValues.put("custom_fields", customFields);
        res = db.insert("device_fields", null, contentValues);
        db.close();

        if (res == -1)
            return -1;

        return 1;
    }

    public synchronized void clearFields() {
        SQLiteDatabase db = this.getWritableDatabase();
        // delete all fields
        db.delete("device_fields", null, null);
        db.close();
    }

    /**
     * Rows ("pkgA", "{\"x\":1}") and ("pkgB", "{}") give {"pkgA":{"x":1},"pkgB":{}}. Rows whose
     * text is not valid JSON are logged and skipped, and an empty result returns "" rather than
     * "{}".
     */
    public synchronized String getAllFieldsJson() {

        JSONObject jsonFields;
        JSONObject jsonAllFields = new JSONObject();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM device_fields", null);
        if (cursor.moveToFirst()) {
            do {
                try {
                    // Indexes 1 and 2 depend on the column order in onCreate (id, package_name,
                    // custom_fields).
                    jsonFields = new JSONObject(cursor.getString(2));
                    jsonAllFields.put(cursor.getString(1), jsonFields);
                } catch (JSONException e) {
                    Logger.error(e);
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        if (jsonAllFields.length() == 0) {
            return "";
        }

        return jsonAllFields.toString();
    }


    @Override
    public void onCreate(final SQLiteDatabase db) {
        // getAllFieldsJson reads columns by position, so changing this column order breaks it.
        String CREATE_CUSTOM_FIELDS_TABLE = "CREATE TABLE " + "device_fields" + "("
                + "id" + " INTEGER PRIMARY KEY," + "package_name" + " TEXT,"
                + "custom_fields" + " TEXT)";
        db.execSQL(CREATE_CUSTOM_FIELDS_TABLE);
    }


    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
                          final int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "device_fields");
    }
}
