package com.cyvanor.fms.services.geofence

import core.awaitOnMainLooper
import core.awaitResult
import android.content.Intent
import android.os.IBinder
import android.os.IInterface
import androidx.room.Room
import app.geofence.GeofenceRepositoryImpl
import com.cyvanor.fms.clean.interactormodule.geofence.repository.RoomGeofenceDatabase
import core.UseCaseHandler
import geofence.GeofenceIdUseCase
import geofence.RemoveGeofenceUseCase
import geofenceapi.GeofenceApi
import geofenceapi.GeofenceCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.CountDownLatch
import app.geofence2.GeofenceRepositoryImpl as GeofenceStore

/**
 * Another app asks the geofence binder for the geofence set_geofence stored; with none stored the
 * request fails.
 */
@RunWith(RobolectricTestRunner::class)
class GeofenceServiceTest {

    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RoomGeofenceDatabase::class.java)
        .allowMainThreadQueries().build()
    private val store = GeofenceStore(database.geofenceDao())
    private val geofences = GeofenceRepositoryImpl(UseCaseHandler(), GeofenceIdUseCase(store), RemoveGeofenceUseCase(store))

    @After
    fun close() = database.close()

    @Test
    fun storedGeofenceIsReturnedAndNoneIsAFailure() {
        val service = Robolectric.buildService(GeofenceService::class.java).get()
        service.mGeofenceInteractor = geofences
        val api = GeofenceApi.Stub.asInterface(remote(service.onBind(Intent())))
        val fence = """{"id":"depot","lat":48.85,"lng":2.35,"radius":200}"""
        geofences.saveGeofence(fence).awaitResult()

        val stored = Answer().also { api.requestGeofence(it) }.await()
        assertEquals(fence, stored.result)
        assertNull(stored.failure)

        store.removeAllGeofences().awaitResult()
        val none = Answer().also { api.requestGeofence(it) }.await()
        assertNull(none.result)
        assertNotNull(none.failure)
    }

    /** The binder as another process sees it: every call goes through a proxy and a transaction. */
    private fun remote(binder: IBinder): IBinder = object : IBinder by binder {
        override fun queryLocalInterface(descriptor: String): IInterface? = null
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
