/*
 * Owns the data sources and broadcast receivers that feed the status bar, and republishes
 * look-and-feel styles as a flow. Receiver callbacks are translated and pushed into the public
 * monitors, statusSource, networkMonitor, bluetoothController, locationController and
 * clockController, which the status bar subscribes to. Styles arrive through applyStyle and go out
 * on statusFlow. The class must observe a lifecycle: onCreate starts sources and registers
 * receivers, onResume requests a fresh reading, onPause cancels that request, and onDestroy stops
 * and unregisters what onCreate started.
 */
package com.cyvanor.core.widgets.statusbar

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.bluetooth.BluetoothStateMonitor
import app.bluetooth.BluetoothStateReceiver
import app.location.LocationStateMonitor as LocationMonitor
import app.location.LocationStateReceiver
import network.NetworkMonitor
import network.NetworkSource
import app.settings2.CyvanorStyle
import app.settings2.CyvanorStyleLoader
import status.BatteryMonitor
import status.BatterySource
import status.StatusListener
import time.ClockSource
import clock.TimeMonitor
import clock.TimeTickReceiver
import com.cyvanor.core.widgets.delegates.LookAndFeelDelegate
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import network.wifi.WifiSignalProvider
import statusbar.parsePowerAction
import statusbar.toBluetoothState
import statusbar.toLocationState

class StatusBarController(context: Context) :
    DefaultLifecycleObserver, LookAndFeelDelegate.StyleCallback {
    private val appContext = context

    private var scope: Job? = null
    /**
     * networkMonitor is built from the two providers declared above it, and networkSource is built
     * from networkMonitor. These declarations must keep this order, or construction would read
     * fields that are still null.
     */
    val statusSource = BatterySource(BatteryMonitor(appContext))
    private val batterySource = WifiSignalProvider(appContext)
    private val clockSource = ClockSource(appContext)
    val networkMonitor = NetworkMonitor(batterySource, clockSource)
    private val networkSource = NetworkSource(appContext, networkMonitor)
    val bluetoothController = BluetoothStateMonitor()
    val locationController = LocationMonitor(appContext)
    val clockController = TimeMonitor()
    private val lookAndFeel = LookAndFeelDelegate(context, this)


    /**
     * Replay 1 keeps the latest style for collectors that subscribe after it was emitted. The
     * extra buffer slot gives tryEmit room to store a value without suspending.
     */
    private val styleFlow = MutableSharedFlow<CyvanorStyle>(1, 1)
    val statusFlow: SharedFlow<CyvanorStyle> = styleFlow.asSharedFlow()


    private val statusBarModel = CyvanorStyleLoader()
    /**
     * parsePowerAction can return null, and in that case the broadcast is ignored and statusSource
     * keeps its previous value.
     */
    private val statusListener: StatusListener =
        StatusListener(appContext) { batteryState ->
            val status = batteryState.parsePowerAction() ?: return@StatusListener
            statusSource.update(status)
        }

    private val bluetoothListener: BluetoothStateReceiver =
        BluetoothStateReceiver(appContext) { state ->
            val bluetoothStateFormat = toBluetoothState(state)
            bluetoothController.emitState(bluetoothStateFormat)
        }

    private val locationListener: LocationStateReceiver =
        LocationStateReceiver(appContext) { state ->
            val locationStateFormat = toLocationState(state)
            locationController.emitState(locationStateFormat)
        }

    /**
     * Each received broadcast makes clockController publish the time again.
     */
    private val networkListener: TimeTickReceiver =
        TimeTickReceiver(appContext) { clockController.publishTime() }

    private fun launchSettings(action: String) {
        val intent = Intent(action).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP }
        appContext.startActivity(intent)
    }

    override fun onResume(owner: LifecycleOwner) {
        // A new job is started on every resume and its handle is kept so that onPause can cancel
        // it. The job only asks each source for one update, so cancelling it stops refreshes still
        // running but leaves the receivers registered.
        scope = owner.lifecycleScope.launch {
            networkSource.refresh()
            bluetoothController.requestBluetoothUpdate()
            locationController.requestLocationUpdate()
            clockController.requestTime()
        }
    }

    /**
     * Mirrors onCreate: each source started and each receiver registered there is stopped or
     * unregistered here. Anything added to onCreate needs a matching call in this method.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        clockSource.stop()
        networkSource.stop()
        statusListener.unregister()
        bluetoothListener.unregister()
        locationListener.unregister()
        networkListener.unregister()
        lookAndFeel.onDestroy(owner)
        statusBarModel.release(appContext)
    }

    override fun onCreate(owner: LifecycleOwner) {
        clockSource.start()
        networkSource.start()
        statusListener.register()
        bluetoothListener.register()
        locationListener.register()
        networkListener.register()
        lookAndFeel.onCreate(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)
        scope?.cancel("End of statusBar coroutine")
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
    }

    fun openBluetoothSettings() {
        launchSettings(Settings.ACTION_BLUETOOTH_SETTINGS)
    }

    fun openLocationSettings() {
        launchSettings(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
    }

    fun openWifiSettings() {
        launchSettings(Settings.ACTION_WIFI_SETTINGS)
    }

    /**
     * Called by lookAndFeel as this object's StyleCallback. The Boolean returned by tryEmit is not
     * checked.
     */
    override fun applyStyle(style: CyvanorStyle) {
        styleFlow.tryEmit(style)
    }
}
