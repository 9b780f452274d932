/*
 * Reports a failed lock-state query to the client's onError with the error message. A null
 * callback makes it a no-op.
 */
package com.cyvanor.fms.services.lock

import android.os.RemoteException

import io.reactivex.rxjava3.functions.Consumer

import lockapi.LockStateCallback

internal class LockStateErrorConsumer(private val callback: LockStateCallback?) : Consumer<Throwable> {
    @Throws(RemoteException::class)
    override fun accept(error: Throwable) = callback?.onError(error.message) ?: Unit
}
