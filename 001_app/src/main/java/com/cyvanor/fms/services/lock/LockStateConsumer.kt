/*
 * Passes the interactor's locked flag to the client's onLockState callback. A null callback drops
 * the value and returns Unit.
 */
package com.cyvanor.fms.services.lock

import android.os.RemoteException

import io.reactivex.rxjava3.functions.Consumer

import lockapi.LockStateCallback

internal class LockStateConsumer(private val callback: LockStateCallback?) : Consumer<Boolean> {
    @Throws(RemoteException::class)
    override fun accept(value: Boolean) = callback?.onLockState(value) ?: Unit
}
