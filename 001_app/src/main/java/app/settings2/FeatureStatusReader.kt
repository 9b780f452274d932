package app.settings2

import android.content.Context
import android.net.Uri
import logging.Logger

/**
 * Reads the agent's feature toggles (do_install, provision_*) from the feature provider
 * (services.featuretoggle.FeatureProvider, table "features").
 */
object FeatureStatusReader {

    private val FEATURES_URI = Uri.parse("content://com.cyvanor.fms.featureprovider/feature")

    /**
     * True only for a stored feature whose status is on. A missing feature, a missing provider or
     * a failed query gives false.
     */
    @JvmStatic
    fun isEnabled(context: Context, name: String): Boolean {
        return try {
            // The provider takes the selection as the feature name.
            context.contentResolver.query(FEATURES_URI, null, name, null, null)?.use { cursor ->
                cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("feature_status")) != 0
            } ?: false
        } catch (e: Exception) {
            Logger.warn(e)
            false
        }
    }

    @JvmStatic
    fun hasFeature(context: Context, name: String): Boolean = isEnabled(context, name)
}
