/*
 * Reports a failed unlock to the client's onError with the error message, or does nothing when the
 * callback is null.
 */
package com.cyvanor.fms.services.lock

import android.os.RemoteException

import io.reactivex.rxjava3.functions.Consumer

import lockapi.LockCallback

internal class UnlockErrorConsumer(private val callback: LockCallback?) : Consumer<Throwable> {
    @Throws(RemoteException::class)
    override fun accept(t: Throwable) = callback?.onError(t.message) ?: Unit
}
