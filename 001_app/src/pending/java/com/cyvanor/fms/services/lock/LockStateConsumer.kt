package com.cyvanor.fms.services.lock

import android.os.RemoteException

import hc.g_2

import lockapi.LockStateCallback

/**
 * Passes the lock state to the client. Does nothing if callback is null.
 */
internal class LockStateConsumer(private val callback: LockStateCallback?) : g_2<Boolean> {
    @Throws(RemoteException::class)
    override fun accept(value: Boolean) = callback?.onLockState(value) ?: Unit
}
