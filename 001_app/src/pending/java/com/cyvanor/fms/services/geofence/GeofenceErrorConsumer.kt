package com.cyvanor.fms.services.geofence

import android.os.RemoteException

import device.errors.GeofenceException

import geofenceapi.GeofenceCallback

import hc.g_2

internal class GeofenceErrorConsumer(private val callback: GeofenceCallback?): g_2<Throwable> {
    @Throws(RemoteException::class)
    override fun accept(error: Throwable) = if (error is GeofenceException) {
        callback?.onResult(null)
    } else {
        callback?.onFailure(error.message)
    } ?: Unit
}
