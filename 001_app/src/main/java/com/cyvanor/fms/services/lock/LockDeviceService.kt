/*
 * Exposes a bound IPC interface to lock, unlock and query the device lock state, each delegated to
 * the injected interactor along with the calling app's package name. The interactor work runs on
 * the computation scheduler. After a successful lock or unlock, the caller's callback is told and
 * a lock-state broadcast goes out, while errors go to separate consumer classes for each
 * operation.
 */
package com.cyvanor.fms.services.lock

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import io.reactivex.rxjava3.schedulers.Schedulers

import com.cyvanor.fms.AgentApplication

import javax.inject.Inject

import lockapi.LockCallback
import lockapi.LockDeviceApi
import lockapi.LockStateCallback

import lock.LockInteractor

class LockDeviceService : Service() {
    @Inject
    lateinit var lockInteractor: LockInteractor

    /**
     * Resolves the caller from the binder calling uid, so it only gives the client's name while
     * read on the incoming call's thread; each method reads it before switching schedulers.
     */
    private val callingPackage get() = packageManager.getNameForUid(Binder.getCallingUid())

    private fun Context.sendLockStateBroadcast() {
        sendBroadcast(Intent("com.cyvanor.intent.action.LOCK_STATE_CHANGED").run {
            // Including stopped packages lets receivers in apps not launched since install or a
            // force-stop still get the broadcast.
            flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
            this
        })
    }

    override fun onBind(intent: Intent?): IBinder = object : LockDeviceApi.Stub() {
        // The title, message and lock time go to the interactor unchecked; title and message may be
        // null.
        override fun lock(title: String?, message: String?, lockTime: Long, callback: LockCallback?) {
            lockInteractor
                .lockDevice(callingPackage, title, message, lockTime)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe({
                    // Running on the service makes it the Context receiver for the broadcast
                    // extension, which the stub is not.
                    this@LockDeviceService.run {
                        callback?.onSuccess()
                        sendLockStateBroadcast()
                    }
                }, LockErrorConsumer(callback))
        }

        override fun unlock(callback: LockCallback?) {
            lockInteractor
                .unlockDevice(callingPackage)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe({
                    this@LockDeviceService.run {
                        callback?.onSuccess()
                        sendLockStateBroadcast()
                    }
                }, UnlockErrorConsumer(callback))
        }

        // A state query sends no broadcast; both result and error reach only the callback.
        override fun getLockState(callback: LockStateCallback?) {
             lockInteractor.isDeviceLocked(callingPackage)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(
                    LockStateConsumer(
                        callback
                    ),
                    LockStateErrorConsumer(
                        callback
                    )
                )
        }
    }

    override fun onCreate() {
        super.onCreate()
        AgentApplication.appComponent.inject(this)
    }
}
