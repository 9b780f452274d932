/*
 * Turns errors from a geofence request into client callbacks. A GeofenceException is reported as a
 * null result, and any other error as a failure carrying its message.
 */
package com.cyvanor.fms.services.geofence

import android.os.RemoteException

import device.errors.GeofenceException

import geofenceapi.GeofenceCallback

import io.reactivex.rxjava3.functions.Consumer

internal class GeofenceErrorConsumer(private val callback: GeofenceCallback?): Consumer<Throwable> {
    @Throws(RemoteException::class)
    override fun accept(error: Throwable) = if (error is GeofenceException) {
        // With a null callback both branches yield null, and the elvis turns that into Unit.
        callback?.onResult(null)
    } else {
        callback?.onFailure(error.message)
    } ?: Unit
}
