/*
 * Keeps the list of connectivity status items (Wi-Fi, mobile data, NFC, Bluetooth, location) for
 * the UI. It reloads that list from ConnectivityInteractor whenever a system broadcast reports a
 * settled state change, and passes user toggles and settings requests onward. observeBroadcasts
 * sends intents through handleIntent to the per-radio handlers, which call refreshItems. onItems
 * replaces the shared items list under its lock and posts a copy to itemsLiveData. Subscriptions
 * live in two bags, and clearDisposables empties both.
 */
package ui.connectivity

import javax.inject.Inject
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.provider.Settings
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import broadcast.BroadcastObservable
import app.settings3.SettingsApi
import interactors.ConnectivityInteractor
import io.reactivex.rxjava3.core.BackpressureStrategy
import logging.Logger
import app.rx.DisposableBag
import app.model.AutoLaunchState
import app.model.BluetoothData
import app.model.LocationData
import app.model.MobileNetworkData
import app.model.NfcData
import app.model.StatusData
import app.model.WifiData

class ConnectivityViewModel : ViewModel() {
    private val disposables = DisposableBag()
    /**
     * Kept apart from disposables so setEnabled can cancel only an earlier toggle without dropping
     * the broadcast and load subscriptions.
     */
    private val actionDisposables = DisposableBag()
    private val itemsLiveData = MutableLiveData<List<StatusData>>()
    /**
     * Guarded by synchronized because onItems and setEnabled may run on different threads; only
     * toList copies are ever posted to observers.
     */
    private val items = mutableListOf<StatusData>()
    /**
     * Only these actions reach handleIntent; any action without a branch there passes through the
     * when with no effect.
     */
    private val intentFilter = IntentFilter().apply {
        addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
        addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
    }

    @Inject

    lateinit var hardwareLayer: SettingsApi

    @Inject

    lateinit var connectivityInteractor: ConnectivityInteractor

    private fun reportError(error: Throwable) = logError(error)

    private fun logError(error: Throwable) {
        error.printStackTrace()
        Logger.d(error)
    }

    private fun handleBroadcast(intent: Intent) = handleIntent(intent)

    /**
     * The defaults matter: a Wi-Fi intent without its extra reads as WIFI_STATE_UNKNOWN and is
     * ignored. An NFC or Bluetooth intent without its extra reads as STATE_OFF and does trigger a
     * reload.
     */
    private fun handleIntent(intent: Intent) {
        when (intent.action) {
            WifiManager.WIFI_STATE_CHANGED_ACTION -> onWifiStateChanged(intent.getIntExtra(
                    WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
            )
            NfcAdapter.ACTION_ADAPTER_STATE_CHANGED -> onNfcStateChanged(intent.getIntExtra(
                    NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF)
            )
            BluetoothAdapter.ACTION_STATE_CHANGED -> onBluetoothStateChanged(intent.getIntExtra(
                    BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
            )
            LocationManager.PROVIDERS_CHANGED_ACTION -> onLocationChanged()
        }
    }

    private fun noop() {}

    /**
     * Each call adds one more subscription to disposables, so overlapping reloads can each deliver
     * to onItems.
     */
    private fun refreshItems() = disposables.plusAssign(
            connectivityInteractor.loadItems()
                    .subscribe(
                            this@ConnectivityViewModel::onItems,
                            this@ConnectivityViewModel::onItemsError
                    )
    )

    private fun onItems(results: List<StatusData>) {
        // Clearing and refilling inside one lock means a concurrent snapshot in setEnabled never
        // sees a half-replaced list.
        val snapshot = synchronized(items) {
            items.clear()

            items.addAll(results)
            items.toList()
        }
        // postValue is used because broadcasts are handled on the computation scheduler, so this
        // can run off the main thread.
        itemsLiveData.postValue(snapshot)
    }

    private fun onItemsError(error: Throwable) = reportError(error)

    private fun onWifiStateChanged(state: Int) {
        // Only settled states reload; transitional states such as ENABLING are skipped, so one
        // toggle causes one reload rather than two.
        if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_DISABLED) {
            refreshItems()
        }
    }

    private fun onNfcStateChanged(state: Int) {
        if (state == NfcAdapter.STATE_ON || state == NfcAdapter.STATE_OFF) {
            refreshItems()
        }
    }

    private fun onBluetoothStateChanged(state: Int) {
        if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_ON) {
            refreshItems()
        }
    }

    private fun onLocationChanged() = refreshItems()

    /**
     * After this the broadcast stream is gone too, so observeBroadcasts must be called again for
     * changes to be picked up.
     */
    fun clearDisposables() {
        disposables.clear()
        actionDisposables.clear()
    }

    fun observeBroadcasts(context: Context?) {
        if (context != null) {
            // LATEST keeps only the newest pending intent when handling falls behind; each state
            // change also triggers a full reload.
            disposables.plusAssign(BroadcastObservable(context, intentFilter)
                    .toFlowable(BackpressureStrategy.LATEST)
                    .observeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
                    .subscribe(
                            ::handleBroadcast,
                            ::reportError
                    ))
        }
    }

    /**
     * Every call starts a new load and returns the same LiveData, so callers receive a freshly
     * posted list.
     */
    fun observeItems(): LiveData<List<StatusData>> {
        val value = itemsLiveData
        refreshItems()
        return value
    }

    /**
     * Item types without a branch do nothing.
     */
    fun openSettingsFor(item: StatusData) {
        when (item) {
            is WifiData -> hardwareLayer.openSettingsScreen(Settings.ACTION_WIFI_SETTINGS)
            is MobileNetworkData -> hardwareLayer.openSettingsScreen(Settings.ACTION_DATA_ROAMING_SETTINGS)
            is NfcData -> hardwareLayer.openSettingsScreen(Settings.ACTION_NFC_SETTINGS)
            is BluetoothData -> hardwareLayer.openSettingsScreen(Settings.ACTION_BLUETOOTH_SETTINGS)
            is LocationData -> hardwareLayer.openSettingsScreen(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        }
    }

    fun setEnabled(item: StatusData, isEnabled: Boolean) {
        // Disposing the previous in-flight toggle leaves only the latest request running when the
        // user taps quickly.
        actionDisposables.clear()
        // Mobile network items are not marked as pending
        var shouldBlock = false

        val completable = when (item) {
            is WifiData -> connectivityInteractor.setWifiEnabled(isEnabled)
            is MobileNetworkData -> connectivityInteractor.setMobileDataEnabled(isEnabled).also { shouldBlock = true }
            is NfcData -> connectivityInteractor.setNfcEnabled(isEnabled)
            is BluetoothData -> connectivityInteractor.setBluetoothEnabled(isEnabled)
            is LocationData -> connectivityInteractor.setLocationEnabled(isEnabled)
            else -> throw NoWhenBranchMatchedException()
        }
        // Status is set before the completable is subscribed, so the UI shows the requested state
        // at once. The next reload then reports the actual state.
        item.status = if (isEnabled) AutoLaunchState.ENABLED else AutoLaunchState.DISABLED

        if (!shouldBlock) item.isPending = true
        // A new list instance is posted so observers see the in-place changes to status and
        // isPending.
        itemsLiveData.postValue(synchronized(items) { items.toList() })
        // Failures are only logged; the status set above is not restored here.
        actionDisposables += completable.subscribe(this::noop, this::reportError)
    }
}
