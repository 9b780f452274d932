package connectivity

import android.net.NetworkCapabilities

/*
 * Readings of the active network's capabilities for the dashboard's connectivity card; a null
 * capabilities (no active network) reads false everywhere.
 */

/** The network can reach the internet (it may still be unvalidated). */
val NetworkCapabilities?.isNetworkConnected: Boolean
    get() = this?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

val NetworkCapabilities?.isEthernetConnected: Boolean
    get() = this?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true

val NetworkCapabilities?.isWifiConnected: Boolean
    get() = this?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

val NetworkCapabilities?.isCellularConnected: Boolean
    get() = this?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true

/** The system checked that the internet is reachable through this network. */
val NetworkCapabilities?.isNetworkValidated: Boolean
    get() = this?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
