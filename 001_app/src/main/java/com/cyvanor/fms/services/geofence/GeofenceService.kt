/*
 * Exposes a bound IPC interface whose one call asks the injected interactor for a geofence id on
 * an IO thread, then hands the value or the error to the caller's callback through the success and
 * error consumer classes. The interactor is injected in onCreate, which runs before a client can
 * bind and call in.
 */
package com.cyvanor.fms.services.geofence

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.cyvanor.fms.AgentApplication

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import geofenceapi.GeofenceApi
import geofenceapi.GeofenceCallback

import geofence.GeofenceInteractor

import javax.inject.Inject

class GeofenceService : Service() {
    @Inject
    lateinit var mGeofenceInteractor: GeofenceInteractor
    /**
     * Holds every request subscription so onDestroy can dispose them together; anything added
     * after that is disposed at once.
     */
    private val disposables = CompositeDisposable()

    override fun onBind(intent: Intent?): IBinder = object : GeofenceApi.Stub() {
        override fun requestGeofence(callback: GeofenceCallback?) {
            disposables.add(
                mGeofenceInteractor.getGeofenceId()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                        GeofenceSuccessConsumer(callback),
                        GeofenceErrorConsumer(callback)
                    )
            )

        }
    }

    override fun onCreate() {
        super.onCreate()
        AgentApplication.appComponent.inject(this)
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
