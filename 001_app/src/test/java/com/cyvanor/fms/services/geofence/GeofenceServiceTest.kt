package com.cyvanor.fms.services.geofence

import core.awaitOnMainLooper
import core.bindFromAnotherApp
import core.executeAction
import geofenceapi.GeofenceApi
import geofenceapi.GeofenceCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch

/**
 * Another app asks the geofence binder for the geofence that set_geofence stored; with none stored
 * the request fails.
 */
@RunWith(RobolectricTestRunner::class)
class GeofenceServiceTest {

    @Test
    fun storedGeofenceIsReturnedAndNoneIsAFailure() {
        val api = GeofenceApi.Stub.asInterface(bindFromAnotherApp(GeofenceService::class.java))

        val none = Answer().also { api.requestGeofence(it) }.await()
        assertNull(none.result)
        assertNotNull(none.failure)

        executeAction("set_geofence", """{"geofence_id":"depot-north"}""")
        val stored = Answer().also { api.requestGeofence(it) }.await()
        assertEquals("depot-north", stored.result)
        assertNull(stored.failure)
    }

    private class Answer : GeofenceCallback.Stub() {
        private val done = CountDownLatch(1)
        var result: String? = null
        var failure: String? = null

        override fun onResult(geofence: String?) {
            result = geofence
            done.countDown()
        }

        override fun onFailure(message: String?) {
            failure = message ?: "(no message)"
            done.countDown()
        }

        fun await() = apply { assertTrue(done.awaitOnMainLooper()) }
    }
}
