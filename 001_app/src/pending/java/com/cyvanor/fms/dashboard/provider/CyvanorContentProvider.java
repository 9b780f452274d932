/*
 * Exposes two SQLite tables, settings and syncdata, to other apps through a content provider,
 * choosing the table from the URI path. Each call turns the URI into a table name through the
 * static matcher and uses the database helper created in onCreate. Delete, insert and update first
 * check the calling package against an allow-list and then notify observers of the URI. Queries
 * check callers except on syncdata, limit projected columns to a fixed list and run through a
 * strict query builder.
 */
package com.cyvanor.fms.dashboard.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.cyvanor.fms.dashboard.provider.database.ProviderColumns;
import com.cyvanor.fms.dashboard.provider.database.ProviderDatabaseHelper;

import common.provider.access.caller.AuthorizedCallers;

import java.util.Arrays;
import java.util.List;

public class CyvanorContentProvider extends ContentProvider {
    /**
     * Codes 1 and 2 are what getTableName switches on; any other URI yields NO_MATCH and ends in
     * its exception.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private ProviderDatabaseHelper dbHelper;

    static {
        uriMatcher.addURI("com.cyvanor.fms.dashboard.provider", "settings", 1);
        uriMatcher.addURI("com.cyvanor.fms.dashboard.provider", "syncdata", 2);
    }

    /**
     * A null projection means all columns and passes, as does an empty array; otherwise a single
     * name missing from ProviderColumns.ALL_COLUMNS returns false, and repeated allowed names
     * still pass.
     */
    public static boolean isProjectionAllowed(String[] projection) {
        if (projection == null) {
            return true;
        }
        List<String> requestedColumns = Arrays.asList(projection);
        List<String> allowedColumns = Arrays.asList(ProviderColumns.ALL_COLUMNS);
        return allowedColumns.containsAll(requestedColumns);
    }

    /**
     * The exception propagates out of every public operation, since none of them catches it.
     */
    private String getTableName(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return "settings";
            case 2:
                return "syncdata";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private boolean isCallerAuthorized() {
        // getCallingPackage exists only from API 19, so older devices skip the check and every
        // caller passes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        String caller = getCallingPackage();
        // A null package, as when no client call is in progress, is refused.
        if (caller == null || !AuthorizedCallers.PACKAGES.contains(caller)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!isCallerAuthorized()) {
            Log.e("DProvider", "delete: Caller not authorized");
            // Minus one signals a refused caller, apart from a zero row count.
            return -1;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = getTableName(uri);
        int deleted = db.delete(table, selection, selectionArgs);
        // Observers are notified only after the delete, so a requery sees the change.
        getContext().getContentResolver().notifyChange(uri, null);
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!isCallerAuthorized()) {
            Log.e("DProvider", "insert: Caller not authorized");
            return null;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = getTableName(uri);
        long id = db.insert(table, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        // The result joins table and row id, e.g. "settings/5"; a failed insert, where db.insert
        // returns -1, gives "settings/-1".
        return Uri.parse(table + "/" + id);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new ProviderDatabaseHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Sync data may be read by any caller; other tables require an authorized caller
        if (!getTableName(uri).equals("syncdata") && !isCallerAuthorized()) {
            Log.e("DProvider", "query: Caller not authorized");
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Bad columns throw rather than return null, unlike a refused caller.
        if (!isProjectionAllowed(projection)) {
            throw new IllegalArgumentException("Unknown columns in projection");
        } else {
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(getTableName(uri));
            // Strict mode makes the builder check that the selection cannot reach outside its own
            // WHERE clause.
            builder.setStrict(true);
            // Strict grammar exists only from API 29.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                builder.setStrictGrammar(true);
            }
            // Grouping, having and limit are always null here.
            return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder, null);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!isCallerAuthorized()) {
            Log.e("DProvider", "update: Caller not authorized");
            return -1;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String table = getTableName(uri);
        // The row count is returned as is, with zero when nothing matched.
        int updated = db.update(table, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return updated;
    }
}
