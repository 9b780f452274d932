package com.cyvanor.fms.services.sync

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * The provider of the sync adapter's authority, com.cyvanor.fms.sync.provider (res/xml/syncadapter.xml).
 * The sync framework takes a client of it before FmsSyncService's adapter runs; what a sync
 * exchanges with the server is kept elsewhere, so it holds no data.
 */
class FmsSyncProvider : ContentProvider() {
    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}
