/*
 * Forwards a geofence id to the client's onResult. With a null callback the value is dropped and
 * Unit is returned.
 */
package com.cyvanor.fms.services.geofence

import android.os.RemoteException

import geofenceapi.GeofenceCallback

import io.reactivex.rxjava3.functions.Consumer

internal class GeofenceSuccessConsumer(private val callback: GeofenceCallback?): Consumer<String> {
    @Throws(RemoteException::class)
    override fun accept(value: String) = callback?.onResult(value) ?: Unit
}
