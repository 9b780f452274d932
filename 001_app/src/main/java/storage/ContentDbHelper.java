package storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store behind the dashboard provider (CyvanorContentProvider): the tables `settings`
 * (device settings) and `syncdata` (values written by the sync), each a list of name/value rows
 * with one row per name.
 */
public class ContentDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "dashboard_provider.db";

    private static final int DATABASE_VERSION = 1;

    public ContentDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE settings (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE, value TEXT)");
        db.execSQL("CREATE TABLE syncdata (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL UNIQUE, value TEXT)");
    }

    /**
     * A new version starts from empty tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS settings");
        db.execSQL("DROP TABLE IF EXISTS syncdata");
        onCreate(db);
    }
}
