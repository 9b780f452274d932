package com.cyvanor.fms.services.observer

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import adb.AdbSettingsObserver

class ConfigObserverService : Service() {

    lateinit var adbObserver: AdbSettingsObserver

    override fun onCreate() {
        super.onCreate()
        val adbUri = Settings.Global.getUriFor(Settings.Global.ADB_ENABLED)

        adbObserver = AdbSettingsObserver(Handler(Looper.getMainLooper()), applicationContext)
        // notifyForDescendants is false, so only changes to the ADB_ENABLED setting itself reach
        // the observer, and its callbacks run on the main looper.
        contentResolver.registerContentObserver(adbUri, false, adbObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered here so the resolver stops calling the observer after the service is gone.
        contentResolver.unregisterContentObserver(adbObserver)
    }

    override fun onBind(intent: Intent): IBinder {
        TODO("Return the communication channel to the service.")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // If the system kills the service, it is recreated and onCreate registers the observer
        // again.
        return START_STICKY
    }
}
