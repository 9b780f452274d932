package com.cyvanor.fms.services.geofence

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.cyvanor.fms.AgentApplication

import fc.a_2

import geofenceapi.GeofenceApi
import geofenceapi.GeofenceCallback

import geofencing.GeofenceInteractor

import javax.inject.Inject

class GeofenceService : Service() {
    @Inject
    lateinit var mGeofenceInteractor: GeofenceInteractor
    private val disposables = a_2()

    /**
     * A null callback is accepted; the consumers then drop the result or error.
     */
    override fun onBind(intent: Intent?): IBinder = object : GeofenceApi.Stub() {
        override fun requestGeofence(callback: GeofenceCallback?) {
            disposables.d()

            disposables.c(
                mGeofenceInteractor.getGeofences()
                    .u(bd.a_2.b())
                    .q(bd.a_2.b())
                    .s(
                        GeofenceSuccessConsumer(callback),
                        GeofenceErrorConsumer(callback)
                    )
            )

        }
    }

    override fun onCreate() {
        super.onCreate()
        // Injection must finish here because onBind, which Android calls after onCreate, reads the
        // lateinit interactor.
        AgentApplication.appComponent.inject(this)
    }
}
