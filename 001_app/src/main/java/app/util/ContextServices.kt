package app.util

import android.accounts.AccountManager
import android.app.AlarmManager
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager

/**
 * Account, alarm, telephony and Wi-Fi managers come from the application context, not this one; a
 * null service fails the cast with an exception.
 */
fun Context.getAccountManager(): AccountManager {
    return applicationContext.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
}

fun Context.getAlarmManager(): AlarmManager {
    return applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
}

fun Context.getConnectivityManager(): ConnectivityManager {
    // Connectivity and device policy managers are taken from this context directly.
    return getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}

fun Context.getDevicePolicyManager(): DevicePolicyManager {
    return getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
}

fun Context.getTelephonyManager(): TelephonyManager {
    return applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
}

fun Context.getWifiManager() : WifiManager {
    return applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
}
