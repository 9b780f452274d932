package com.cyvanor.fms.services.lock

import android.os.RemoteException

import hc.g_2

import lockapi.LockStateCallback

/**
 * Sends the error message, which may be null, to the client. Does nothing if callback is null.
 */
internal class LockStateErrorConsumer(private val callback: LockStateCallback?) : g_2<Throwable> {
    @Throws(RemoteException::class)
    override fun accept(error: Throwable) = callback?.onError(error.message) ?: Unit
}
