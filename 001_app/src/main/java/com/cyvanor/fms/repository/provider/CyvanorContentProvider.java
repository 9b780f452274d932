/*
 * Exposes two SQLite tables, settings and syncdata, to other apps through a content provider,
 * choosing the table from the request URI in getTableName. Delete, insert and update run only when
 * the calling package is in AppFilter.vendorPackages, and each notifies observers of the URI after
 * writing. A query on settings needs the same check, while syncdata can be read by any caller.
 * Query columns are limited to ProjectionColumns.allowedColumns twice: once by isProjectionAllowed
 * and again by the builder's strict projection map. dbHelper is set in onCreate and is used by
 * every operation.
 */
package com.cyvanor.fms.repository.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.provider.AppFilter;
import logging.Logger;
import storage.ContentDbHelper;
import storage.ProjectionColumns;

public class CyvanorContentProvider extends ContentProvider {
    private ContentDbHelper dbHelper;
    /**
     * The match codes 1 and 2 are the cases in getTableName, so a new path must be added in both
     * places.
     */
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.cyvanor.fms.dashboard.provider", "settings", 1);
        uriMatcher.addURI("com.cyvanor.fms.dashboard.provider", "syncdata", 2);
    }

    /**
     * A null projection passes here, so column selection is left to the builder's projection map.
     * Otherwise every requested name must be allowed: {"a","b"} fails if "b" is not in
     * allowedColumns, and repeated names still pass because containsAll ignores duplicates.
     */
    public static boolean isProjectionAllowed(String[] projection) {
        if (projection == null) {
            return true;
        }
        List<String> possibleColumnsList = Arrays.asList(projection);
        List<String> allowedColumnsList = Arrays.asList(ProjectionColumns.allowedColumns);
        return allowedColumnsList.containsAll(possibleColumnsList);
    }

    /**
     * An unmatched URI throws IllegalArgumentException, so every operation fails on an unknown
     * path before touching the database. In query this happens even before the authorization
     * check.
     */
    private String getTableName(Uri uri) {
        String tableName;
        switch (uriMatcher.match(uri)) {
            case 1:
                tableName = "settings";
                break;
            case 2:
                tableName = "syncdata";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return tableName;
    }

    /**
     * The identity map lets clients ask only for allowed columns by their real names. From API 29,
     * strict columns and grammar also make the builder reject unlisted columns and unusual SQL.
     */
    private static SQLiteQueryBuilder createQueryBuilder(String tableName) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(tableName);
        Map<String, String> projectionMap = new HashMap<>();
        for (String column : ProjectionColumns.allowedColumns) {
            projectionMap.put(column, column);
        }
        builder.setProjectionMap(projectionMap);
        builder.setStrict(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setStrictColumns(true);
            builder.setStrictGrammar(true);
        }
        return builder;
    }

    /**
     * A null calling package is treated as unauthorized.
     */
    private boolean isCallerAuthorized() {
        String caller = getCallingPackage();
        return caller != null && AppFilter.vendorPackages.contains(caller);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Refused deletes return -1 rather than 0, so callers can tell a refusal from an empty
        // match.
        if (!isCallerAuthorized()) {
            Logger.warn("delete: Caller not authorized");
            return -1;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowDeleted = db.delete(getTableName(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return rowDeleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!isCallerAuthorized()) {
            Logger.warn("insert: Caller not authorized");
            return null;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = getTableName(uri);
        long id = db.insert(tableName, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The result holds only the table and row id, for example "settings/5", with no scheme or
        // authority. A failed insert gives id -1, as in "settings/-1".
        return Uri.parse(tableName + "/" + id);
    }

    @Override
    public boolean onCreate() {
        // Only the helper is created here; the database itself opens on the first
        // getReadableDatabase or getWritableDatabase call.
        dbHelper = new ContentDbHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // sync data may be read by any caller, settings only by authorized ones
        if (!getTableName(uri).equals("syncdata") && !isCallerAuthorized()) {
            Logger.warn("query: Caller not authorized");
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Disallowed columns raise IllegalArgumentException instead of returning null as refused
        // callers get.
        if (isProjectionAllowed(projection)) {
            SQLiteQueryBuilder builder = createQueryBuilder(getTableName(uri));
            return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
        }
        throw new IllegalArgumentException("Unknown columns in projection");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!isCallerAuthorized()) {
            Logger.warn("update: Caller not authorized");
            return -1;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowUpdated = db.update(getTableName(uri), values, selection, selectionArgs);
        // Observers are notified even when no rows changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowUpdated;
    }
}
