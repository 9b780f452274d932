/*
 * Drives FeatureProvider through the content resolver. It inserts rows keyed by feature_name,
 * reads all rows or one named row, and deletes by name or deletes all. For both query and delete,
 * the selection argument is a bare feature name, not a SQL clause. A row inserted without a status
 * reads back as 0.
 */
package com.cyvanor.fms.services.featuretoggle

import android.content.ContentValues
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FeatureProviderTest {

    private val uri = Uri.parse("content://com.cyvanor.fms.featureprovider/feature")

    /**
     * Collects rows into a name-to-status map; !! fails the test if the provider returns no
     * cursor.
     */
    private fun statuses(selection: String? = null): Map<String, Int> =
        RuntimeEnvironment.getApplication().contentResolver.query(uri, null, selection, null, null)!!.use {
            val result = mutableMapOf<String, Int>()
            while (it.moveToNext()) {
                result[it.getString(it.getColumnIndexOrThrow("feature_name"))] =
                    it.getInt(it.getColumnIndexOrThrow("feature_status"))
            }
            result
        }

    private fun values(name: String?, status: Boolean?) = ContentValues().apply {
        name?.let { put("feature_name", it) }
        // Absent values are left out rather than put as null, so values("camera", null) sends no
        // status at all.
        status?.let { put("feature_status", it) }
    }

    @Test
    fun featuresRoundTripThroughTheProviderAndDeleteByNameOrAll() {
        // Registers the provider under this authority so the resolver's calls reach it.
        Robolectric.buildContentProvider(FeatureProvider::class.java).create("com.cyvanor.fms.featureprovider")
        val resolver = RuntimeEnvironment.getApplication().contentResolver

        resolver.insert(uri, values("kiosk", true))
        resolver.insert(uri, values("camera", null))
        // a record without a name is refused
        assertNull(resolver.insert(uri, values(null, true)))

        assertEquals(mapOf("kiosk" to 1, "camera" to 0), statuses())
        // the selection is a feature name
        assertEquals(mapOf("camera" to 0), statuses("camera"))

        // Inserting an existing name updates it: camera goes from 0 to 1, kiosk is untouched, and
        // the map still has two entries.
        resolver.insert(uri, values("camera", true))
        assertEquals(mapOf("kiosk" to 1, "camera" to 1), statuses())

        resolver.delete(uri, "kiosk", null)
        assertEquals(mapOf("camera" to 1), statuses())
        resolver.delete(uri, null, null)
        assertEquals(emptyMap<String, Int>(), statuses())
    }
}
