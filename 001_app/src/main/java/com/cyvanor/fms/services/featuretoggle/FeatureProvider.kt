/*
 * Exposes feature toggle records from a Room database through a ContentProvider. onCreate must run
 * first: it builds the database, with main-thread queries allowed, and every other method reaches
 * the records through that database's DAO. Query returns the DAO result and registers the request
 * URI for change notifications. Delete and query pass the selection string straight to the DAO,
 * and insert reads the record fields from the content values.
 */
package com.cyvanor.fms.services.featuretoggle

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.net.Uri

import com.cyvanor.fms.services.featuretoggle.db.FeatureDb

import featurestore.FeatureRecord

import androidx.room.Room

/**
 * Serves feature toggle records stored in the "feature-database" Room store returned by the
 * Room builder chain.
 */
class FeatureProvider : ContentProvider() {
    /**
     * Assigned only in onCreate, so any call that arrives before onCreate throws because the
     * property is uninitialized.
     */
    lateinit var db: FeatureDb

    /**
     * Runs once for each provider instance and adds to the matcher shared through the companion
     * object.
     */
    init {
        // Registers the feature table URI on the shared matcher
        uriMatcher.addURI("com.cyvanor.fms.featureprovider", "feature", 1)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) =
        db.getDao().run {
            when {
                // A null selection wipes every record; any other selection is handed to the DAO
                // delete as it is.
                selection == null -> clear()
                else -> delete(selection)
            }
            // The count reported to the caller is 1 whatever the DAO removed.
            1
        }

    override fun getType(uri: Uri): String? = TODO("not implemented")

    override fun insert(uri: Uri, values: ContentValues?): Uri? = FeatureRecord().let {
        // If feature_name is missing or null, the elvis returns null from insert before anything
        // is stored.
        it.name = values?.getAsString("feature_name") ?: return null
        // A missing status defaults to false.
        it.status = values?.getAsBoolean("feature_status") ?: false

        // The id returned by the DAO is appended to the request URI, so id 5 inserted at
        // .../feature yields .../feature/5.
        ContentUris.withAppendedId(uri, db.getDao().insert(it))
    }

    /**
     * context!! throws if the provider has no context, and returning true reports a successful
     * start.
     */
    override fun onCreate() = context!!.let {
        db = Room.databaseBuilder(it, FeatureDb::class.java, "feature-database").allowMainThreadQueries().build()

        true
    }

    @Throws(IllegalArgumentException::class)
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?) =
        db.getDao().run {
            when {
                // A non-null selection is treated as a feature name to look up; otherwise all
                // records are returned.
                selection != null -> getByName(selection)
                else -> getAll()
            }
        }.apply {
            // Observers of this URI on the content resolver are notified when the result's data
            // changes.
            context!!.contentResolver.also { setNotificationUri(it, uri) }
        }

    override fun update(p0: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int =
        TODO("not implemented")

    companion object {
        // NO_MATCH is the code returned for any URI that was never added.
        private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
    }
}
