/*
 * Runs a short-lived foreground service that, for each start request, samples network and GPS
 * fixes at the same time. Each sample runs until a fix meets its accuracy cutoff or its timeout in
 * seconds expires. createIntent packs the four limits into extras, and onStartCommand reads them
 * back with the same defaults. Both polls run in serviceScope, and the service stops itself for
 * that start once both finish. Every GPS fix is also compared with the system clock, which is
 * reset from the fix when the two differ by more than a day.
 */
package com.cyvanor.fms.services.location

import javax.inject.Inject
import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.IBinder
import com.cyvanor.fms.AgentApplication
import logging.Logger
import interactors.DateAndTimeInteractor
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.location.LocationPollingScheduler
import app.util.isMoreAccurate
import app.util.startForegroundNotification

class LocationLoggingService : Service() {
    companion object IntentFactory {
        private const val GPS_INTENT_TIMEOUT_KEY = "gps_intent_timeout"
        private const val GPS_INTENT_CUTOFF_KEY = "gps_intent_cutoff"
        private const val NET_INTENT_TIMEOUT_KEY = "net_intent_timeout"
        private const val NET_INTENT_CUTOFF_KEY = "net_intent_cutoff"

        /**
         * Timeouts are in seconds and are converted in pollLocation. A cutoff is compared with
         * Location accuracy, so a fix with accuracy 8 meets the default GPS cutoff of 10 but one
         * with 12 does not.
         */
        fun createIntent(
            context: Context,
            gpsTimeout: Long = 60,
            gpsCutoff: Int = 10,
            netTimeout: Long = 60,
            netCutoff: Int = 100
        ): Intent {
            return Intent(context, LocationLoggingService::class.java).apply {
                putExtra(GPS_INTENT_TIMEOUT_KEY, gpsTimeout)
                putExtra(GPS_INTENT_CUTOFF_KEY, gpsCutoff)
                putExtra(NET_INTENT_TIMEOUT_KEY, netTimeout)
                putExtra(NET_INTENT_CUTOFF_KEY, netCutoff)
            }
        }
    }

    /**
     * Failures in coroutines launched into serviceScope are only logged here, not rethrown.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, e ->
        Logger.debug("crash: $e")
    }

    @Inject
    lateinit var routineManager: LocationPollingScheduler
    @Inject
    lateinit var dateAndTimeInteractor: DateAndTimeInteractor

    // Corrects the system clock when a GPS fix disagrees with it by more than a day
    private suspend fun Location.checkTime() {
        withContext(Dispatchers.IO) {
            val systemTime = System.currentTimeMillis()
            val gpsTime = time
            // Only GPS fixes can trigger a reset. For example, a fix 90,000,000 ms ahead of the
            // system clock exceeds the 86,400,000 ms limit, while a one-hour gap does not.
            if (provider == LocationManager.GPS_PROVIDER && abs(gpsTime - systemTime) > 86400000 /* a day */) {
                Logger.debug("System time: %s", Date(systemTime).toString())
                Logger.debug("Gps time: %s", Date(gpsTime).toString())
                Logger.debug("Detected a huge difference between gps time and current system time")
                // blockingAwait holds this IO-dispatched coroutine until the reset completes, so
                // the delay and the polling restart below run only after it.
                dateAndTimeInteractor.setDateAndTime(gpsTime, true).blockingAwait()
                delay(2000)
                Logger.debug("Now time is : ${Date(System.currentTimeMillis())}")
                routineManager.startPolling()
            }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        TODO("Return the communication channel to the service.")
    }

    override fun onCreate() {
        super.onCreate()
        // Enters the foreground right away on creation, before injection and before any start
        // command is handled.
        startForegroundNotification(2034, "location_service", "location_service")
        AgentApplication.appComponent.inject(this)
    }

    /**
     * Each start command launches into this scope. onDestroy cancels it, which also cancels any
     * poll still running.
     */
    private val serviceScope by lazy { CoroutineScope(Dispatchers.IO) + exceptionHandler }

    override fun onDestroy() {
        super.onDestroy()
        serviceScope.cancel()
    }

    private val gpsLocationManager by lazy { getSystemService(Context.LOCATION_SERVICE) as LocationManager }
    private val networkLocationManager by lazy { getSystemService(Context.LOCATION_SERVICE) as LocationManager }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent carries no limits to read, so no polling starts and the default start
        // result is returned.
        if (intent == null) {
            // if we can't extract intent extras we won't do anything
            return super.onStartCommand(intent, flags, startId)
        }
        val gpsTimeout = GPS_INTENT_TIMEOUT_KEY.let {
            intent.getLongExtra(it, 60)
        }

        val gpsCutoff = GPS_INTENT_CUTOFF_KEY.let {
            intent.getIntExtra(it, 10)
        }

        val netTimeout = NET_INTENT_TIMEOUT_KEY.let {
            intent.getLongExtra(it, 60)
        }

        val netCutoff = NET_INTENT_CUTOFF_KEY.let {
            intent.getIntExtra(it, 100)
        }

        // The two polls run at the same time, so the total wait is bounded by the longer timeout,
        // not the sum. With the defaults of 60 and 60, that is about 60 seconds.
        serviceScope.launch {
            val netJob = async {
                pollLocation(networkLocationManager, LocationManager.NETWORK_PROVIDER, netTimeout, netCutoff)
            }
            val gpsJob = async {
                pollLocation(gpsLocationManager, LocationManager.GPS_PROVIDER, gpsTimeout, gpsCutoff)
            }
            netJob.join()
            gpsJob.join()
            // Stops the service only if no later start has arrived, so an overlapping request
            // keeps it alive for its own polls.
            stopSelf(startId)
        }
        return Service.START_NOT_STICKY
    }

    @SuppressLint("MissingPermission")
    private fun liveLocation(manager: LocationManager, provider: String, cutoff: Int): Flow<LocationEvent> =
        callbackFlow {
            Logger.debug("creating listener for $provider")
            val l = object : LocationEventListener() {
                override fun onLocationEvent(updates: LocationEvent) {
                    if (updates is LocationEvent.LocationChanged) {
                        val loc = updates.location
                        Logger.debug("emmiting ${loc.provider}")
                        trySend(updates)
                        // The fix that meets the cutoff is sent before close, so the collector
                        // still receives it before the flow completes.
                        if (loc.accuracy <= cutoff) {
                            Logger.debug("cutoff met - closing stream")
                            close()
                        }
                    }
                }
            }
            // Registers on the main dispatcher. Updates are requested every 1000 ms with no
            // minimum distance.
            launch(Dispatchers.Main) {
                manager.requestLocationUpdates(provider, 1000, 0f, l)
            }
            // Runs when the channel closes, whether from the cutoff above or from cancellation by
            // the caller's timeout, and unregisters the listener in both cases.
            awaitClose {
                Logger.debug("$provider closed")
                manager.removeUpdates(l)
            }
        }

    private suspend fun pollLocation(manager: LocationManager, provider: String, timeout: Long, cutoff: Int) {
        withContext(Dispatchers.IO) {
            // A disabled provider returns at once, so its async job in onStartCommand finishes
            // without waiting out the timeout.
            if (!manager.isProviderEnabled(provider)) {
                Logger.debug("provider $provider disabled - finishing")
                return@withContext
            }
            var finalLocation: Location? = null
            val timeoutMs = TimeUnit.SECONDS.toMillis(timeout)
            // Bounds the whole collection. When the limit is reached, the flow is cancelled and
            // its awaitClose block removes the listener.
            withTimeout(timeoutMs) {
                liveLocation(manager, provider, cutoff)
                    .filterIsInstance<LocationEvent.LocationChanged>()
                    .collect {
                        val loc = it.location
                        // Each fix is checked against the clock before comparison, so a large GPS
                        // time difference can reset the system time partway through a poll.
                        loc.checkTime()
                        // finalLocation starts as null and keeps the best fix so far, as judged by
                        // isMoreAccurate.
                        if (loc.isMoreAccurate(finalLocation)) {
                            finalLocation =
                                loc
                        }
                    }
            }
            Logger.debug("======final $provider log = $finalLocation / ${finalLocation?.accuracy}")
        }
    }

}
