/*
 * Tracks the device's connectivity and the time of the last completed sync, and exposes both as
 * LiveData. register installs a ConnectivityManager callback and a receiver for the sync-completed
 * broadcast. Each network callback rereads the capabilities of the currently active network and
 * hands them to updateStatus. updateStatus publishes the connected flag, a name and detail for the
 * link type, the validated flag and, through a DNS lookup of the server host, whether the sync
 * server resolves. Every value is written with postValue, so callbacks may run off the main
 * thread; unregister drops both registrations.
 */
package connectivity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT
import android.telephony.TelephonyManager.NETWORK_TYPE_CDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_EDGE
import android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A
import android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B
import android.telephony.TelephonyManager.NETWORK_TYPE_GPRS
import android.telephony.TelephonyManager.NETWORK_TYPE_GSM
import android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPA
import android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP
import android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA
import android.telephony.TelephonyManager.NETWORK_TYPE_IDEN
import android.telephony.TelephonyManager.NETWORK_TYPE_IWLAN
import android.telephony.TelephonyManager.NETWORK_TYPE_LTE
import android.telephony.TelephonyManager.NETWORK_TYPE_NR
import android.telephony.TelephonyManager.NETWORK_TYPE_TD_SCDMA
import android.telephony.TelephonyManager.NETWORK_TYPE_UMTS
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.TimeFormat
import app.settings2.DashboardSettings
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import app.util.getConnectivityManager
import app.util.getTelephonyManager
import app.util.getWifiManager
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import java.util.Date
import javax.inject.Inject
import logging.logAll
import logging.logd
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Dependencies are filled in by the init block, so syncRepository and cyvanorUseCaseUtils are
 * usable from construction onward; reading them before injection would throw
 * UninitializedPropertyAccessException.
 */
class NetworkStatusViewModel : ViewModel() {

    /**
     * Injected sync repository.
     */
    @Inject
    lateinit var syncRepository: SettingsApi

    /**
     * Injected use case utilities.
     */
    @Inject
    lateinit var cyvanorUseCaseUtils: CyvanorUseCaseUtils

    /**
     * Registered network callback.
     */
    private var networkCallback: NetworkStateCallback? = null
    
    /**
     * Backing property for last [SYNC_COMPLETED].
     */
    private val mutableLastSyncDate = MutableLiveData<String>()

    /**
     * Backing property for network detail.
     */
    private val mutableNetworkDetail = MutableLiveData<String>()

    /**
     * Backing property for network name.
     */
    private val mutableNetworkName = MutableLiveData<String>()

    /**
     * Backing property for network state.
     */
    private val mutableNetworkConnected = MutableLiveData<Boolean>(false)

    /**
     * Backing property for network state.
     */
    private val mutableNetworkValidated = MutableLiveData<Boolean>(false)

    /**
     * Backing property for sync server reachable state.
     */
    private val mutableSyncReachable = MutableLiveData<Boolean>(false)

    /**
     * Backing property for no network availability text.
     */
    private val mutableUnavailableText = MutableLiveData<String>()

    /**
     * Last [SYNC_COMPLETED].
     */
    val lastSyncDate: LiveData<String>
        get() = mutableLastSyncDate

    /**
     * Detail line for the current link: the Wi-Fi SSID, the SIM operator name, or an empty string
     * for Ethernet and no connection.
     */
    val networkDetail: LiveData<String>
        get() = mutableNetworkDetail

    /**
     * Network name.
     */
    val networkName: LiveData<String>
        get() = mutableNetworkName

    /**
     * Network state.
     */
    val networkConnected: LiveData<Boolean>
        get() = mutableNetworkConnected

    /**
     * True only when the active network's capabilities report validation; it also gates the sync
     * server check.
     */
    val networkValidated: LiveData<Boolean>
        get() = mutableNetworkValidated

    /**
     * Stays false until a DNS lookup of the server host returns at least one address on a
     * validated network.
     */
    val syncReachable: LiveData<Boolean>
        get() = mutableSyncReachable

    /**
     * No network availability text.
     */
    val unavailableText: LiveData<String>
        get() = mutableUnavailableText

    /**
     * Init block, injects dependencies.
     */
    init {
        // Must run before any injected field is read, since both are lateinit.
        AgentApplication.appComponent.inject(this)
    }

    /**
     * Network callback.
     */
    inner class NetworkStateCallback(private val context: Context) : ConnectivityManager.NetworkCallback() {

        /**
         * Ignores which network fired the callback and always reads the active one, so an event on
         * a non-default network still refreshes from whatever network is currently active.
         */
        private fun refreshCapabilities() {
            val manager = context.getConnectivityManager()
            updateStatus(context, manager.getNetworkCapabilities(manager.activeNetwork))
        }

        /**
         * Refreshes on availability only below API 26.
         */
        override fun onAvailable(network: Network) {
            // From API 26 onward, refreshing is left to onCapabilitiesChanged, so availability
            // only logs there.
            logAll("onAvailable network=$network")

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { //26
                refreshCapabilities()
            }
        }

        /**
         * Fires for every capability change, including validation, and is the main refresh path.
         */
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            logAll("networkCapabilities=$networkCapabilities")

            refreshCapabilities()
        }

        /**
         * After a loss the active network may be another one or none, in which case updateStatus
         * receives null capabilities.
         */
        override fun onLost(network: Network) {
            logAll("onLost network=$network")

            refreshCapabilities()
        }

        override fun onUnavailable() {
            logAll("onUnavailable")

            refreshCapabilities()
        }
    }

    /**
     * Network request.
     */
    private val networkRequest = NetworkRequest.Builder()
                .build()

    /**
     * Sync completed filter.
     */
    private val syncCompletedFilter = IntentFilter(SYNC_COMPLETED)

    /**
     * Sync completed broadcast receiver.
     */
    private val syncReceiver = object : BroadcastReceiver() {
        // Runs on the main thread for the registering context and only reloads the stored
        // timestamp; the intent carries nothing that is used.
        override fun onReceive(context: Context, intent: Intent) {
            // update last sync date
            updateLastSyncDate(context)
        }
    }

    /**
     * Checks whether the sync server host resolves, if the network is validated.
     */
    private fun checkSyncServer(networkValidated: Boolean) {
        // An unvalidated network is reported as unreachable without any DNS lookup.
        if (!networkValidated) {
            markSyncUnreachable()
            return
        }

        // toHttpUrlOrNull yields null for a string without an http or https scheme, so such a URL
        // ends in the else branch as unreachable.
        val url = cyvanorUseCaseUtils.serverUrl.toHttpUrlOrNull()
        val host = url?.host
        if (host != null) {
            // The lookup is synchronous and runs on the thread that delivered the network
            // callback.
            var reachable: Boolean
            try {
                reachable = isHostResolvable(host)
            } catch (e: Exception) {
                reachable = isHostResolvable("sync.provider.example")
            }
            if (reachable) markSyncReachable() else markSyncUnreachable()
        } else {
            markSyncUnreachable()
        }
    }

    /**
     * Maps a TelephonyManager network type to the label inserted into the mobile data string; for
     * example NETWORK_TYPE_LTE gives "LTE", and any value not listed gives "UNKNOWN".
     */
    private fun networkTypeName(type: Int) =
            when (type) {
                NETWORK_TYPE_CDMA -> "CDMA"
                NETWORK_TYPE_EDGE -> "EDGE"
                NETWORK_TYPE_EVDO_0 -> "CDMA - EvDo rev. 0"
                NETWORK_TYPE_EVDO_A -> "CDMA - EvDo rev. A"
                NETWORK_TYPE_EVDO_B -> "CDMA - EvDo rev. B"
                NETWORK_TYPE_1xRTT -> "CDMA - 1xRTT"
                NETWORK_TYPE_HSDPA -> "HSDPA"
                NETWORK_TYPE_HSPA -> "HSPA"
                NETWORK_TYPE_HSPAP -> "HSPA+"
                NETWORK_TYPE_HSUPA -> "HSUPA"
                NETWORK_TYPE_IDEN -> "iDEN"
                NETWORK_TYPE_EHRPD -> "CDMA - eHRPD"
                NETWORK_TYPE_GPRS -> "GPRS"
                NETWORK_TYPE_UMTS -> "UMTS"
                NETWORK_TYPE_LTE -> "LTE"
                NETWORK_TYPE_GSM -> "GSM"
                NETWORK_TYPE_TD_SCDMA -> "TD_SCDMA"
                NETWORK_TYPE_IWLAN -> "IWLAN"
                // LTE carrier aggregation, no public constant
                19 -> "LTE_CA"
                NETWORK_TYPE_NR -> "NR"
                else -> "UNKNOWN"
            }

    /**
     * Any failure, such as an unknown host, is logged and turned into false, so callers see only a
     * Boolean.
     */
    private fun isHostResolvable(host: String): Boolean {
        return try {
            // Resolves through the system resolver; an empty address list also counts as not
            // resolvable.
            Dns.SYSTEM.lookup(host).isNotEmpty()
        } catch (e: Exception) {
            e.logd()
            false
        }
    }

    private fun markSyncReachable() {
        mutableSyncReachable.postValue(true)
    }

    private fun markSyncUnreachable() {
        mutableSyncReachable.postValue(false)
    }

    /**
     * Name and detail are posted as a pair so observers see both change for the same link type.
     */
    private fun setNetworkNames(name: String, detail: String) {
        mutableNetworkName.postValue(name)
        mutableNetworkDetail.postValue(detail)
    }

    /**
     * A null stored value posts nothing, so the displayed date keeps its previous value. The
     * stored value is taken as epoch milliseconds: "0" would format as the epoch start, and a
     * non-numeric value throws NumberFormatException from toLong.
     */
    private fun updateLastSyncDate(context: Context) {
        DashboardSettings.getLastSync(context)?.let { last ->
            val date = Date(last.toLong())
            logAll("updateLastSyncDate last=$date")
            mutableLastSyncDate.postValue(TimeFormat.formatDateTimeWithSeconds(context, date))
        }
    }

    /**
     * Publish the network status as couples of names and booleans.
     */
    @SuppressLint("MissingPermission")
    private fun updateStatus(context: Context, capabilities: NetworkCapabilities?) {
        // capabilities is nullable, so every extension property read here has to accept a null
        // receiver.
        val isNetworkConnected = capabilities.isNetworkConnected

        logAll("updateStatus: isNetworkConnected=$isNetworkConnected")

        mutableNetworkConnected.postValue(isNetworkConnected)

        // Checks run in this order, so a network reporting several transports is named by the
        // first match: Ethernet, then Wi-Fi, then cellular.
        if (capabilities.isEthernetConnected) {
            logAll("updateStatus: isEthernetConnected")
            setNetworkNames(context.getString(R.string.connectivity_ethernet_network), "")
        } else if (capabilities.isWifiConnected) {
            logAll("updateStatus: isWifiConnected")
            // Quotes are stripped from the SSID and the placeholder "<unknown ssid>" becomes
            // empty; for example "\"Office\"" shows as Office.
            setNetworkNames(
                    context.getString(R.string.connectivity_network_type_wifi),
                    context.getWifiManager().connectionInfo.ssid.replace("\"", "").replace("<unknown ssid>", "")
            )
        } else if (capabilities.isCellularConnected) {
            logAll("updateStatus: isCellularConnected")
            val telephonyManager = context.getTelephonyManager()
            // An empty SIM operator name falls back to a generic mobile network label.
            setNetworkNames(
                    context.getString(R.string.connectivity_network_type_mobile_data,
                            networkTypeName(telephonyManager.networkType)),
                    telephonyManager.simOperatorName.ifEmpty { context.getString(R.string.connectivity_mob_network) }
            )
        } else {
            // Only this branch writes the unavailable text, so after a connection returns it keeps
            // its last value.
            logAll("updateStatus: other")
            setNetworkNames("", "")
            mutableUnavailableText.postValue(context.getString(R.string.connectivity_network_not_available))
        }

        // Validation is published and checked after the names, so the reachability post always
        // follows the name posts for the same update.
        val networkValidated = capabilities.isNetworkValidated
        mutableNetworkValidated.postValue(networkValidated)
        checkSyncServer(networkValidated)
    }

    /**
     * Register receivers.
     */
    fun register(context: Context) {
        // The callback is kept in a field so unregister can remove the same instance. The receiver
        // is then registered and the stored sync date read once, because no broadcast arrives
        // until the next sync completes.
        networkCallback = NetworkStateCallback(context).also {
            context.getConnectivityManager().registerNetworkCallback(networkRequest, it)
        }

        // register sync broadcast receiver
        // The agent's own sync sends it: not exported (an app targeting 34 must say so).
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(syncReceiver, syncCompletedFilter, Context.RECEIVER_NOT_EXPORTED)
        else context.registerReceiver(syncReceiver, syncCompletedFilter)

        // initial reading
        updateLastSyncDate(context)
    }

    /**
     * Un-register receivers.
     */
    fun unregister(context: Context) {
        // With no stored callback the network unregister is skipped, but the receiver is still
        // unregistered, so this must follow a register call with the same context.
        networkCallback?.let {
            context.getConnectivityManager().unregisterNetworkCallback(it)
        }
        // unregister sync broadcast receiver
        context.unregisterReceiver(syncReceiver)
    }

    companion object {
        /**
         * Action of the broadcast that triggers a reload of the last sync date.
         */
        private const val SYNC_COMPLETED = "com.cyvanor.intent.action.SYNC_COMPLETED"
    }

}
