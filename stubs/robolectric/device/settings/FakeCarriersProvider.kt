package device.settings

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import app.settings3.ApnField

/**
 * Stand-in for the platform's APN table (authority "telephony": carriers and carriers/preferapn),
 * which Robolectric does not provide. Rows live in an in-memory SQLite table; the preferred APN
 * is the last apn_id written to preferapn.
 */
class FakeCarriersProvider : ContentProvider() {

    private lateinit var db: SQLiteDatabase
    var preferredApnId: String? = null

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        val columns = ApnField.values().joinToString(", ") { "${it.value} TEXT" }
        db.execSQL("CREATE TABLE carriers (_id INTEGER PRIMARY KEY AUTOINCREMENT, $columns)")
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        db.query("carriers", projection, selection, selectionArgs, null, null, sortOrder ?: "_id")

    override fun insert(uri: Uri, values: ContentValues?): Uri? =
        ContentUris.withAppendedId(uri, db.insert("carriers", null, values))

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int =
        db.delete("carriers", selection, selectionArgs)

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        if (uri.lastPathSegment == "preferapn") {
            preferredApnId = values?.getAsString("apn_id")
            return 1
        }
        return db.update("carriers", values, selection, selectionArgs)
    }

    override fun getType(uri: Uri): String? = null
}
