/*
 * Implements SettingsApi on top of Android system services, the Settings provider, the telephony
 * carriers content provider, hidden platform methods reached through reflection, and the vendor
 * SDK. Most calls read or write a single value, while the Wi-Fi, hotspot and NFC toggles write the
 * change and then poll the matching state check until it agrees or ten retries have passed.
 * Several operations choose a path at run time: dual-SIM detection decides between
 * per-subscription and global keys for roaming and mobile data, and the API level selects between
 * public and reflective calls. The system managers are fetched once at construction and shared by
 * all methods, and no other mutable state is kept. Failures are usually logged and mapped to
 * false, -1 or null, and some are rethrown as SecurityException or ProvisioningException.
 */
package device.settings

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.res.Resources
import android.database.Cursor
import android.location.Location
import android.location.LocationManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.net.wifi.WifiManager
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.os.BatteryManager
import android.os.Build
import android.provider.Settings
import android.provider.Telephony
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.action.ActionFactory
import app.action.Command
import app.model.AppEntity
import app.network.PermissionUtils
import app.provider.ProvisionPaths
import app.settings3.ApnField
import app.settings3.AudioStream
import app.settings3.LocationMode
import app.settings3.LocationProvider
import app.settings3.SettingsApi
import app.sync4.BatteryInfo
import app.util.readText
import callbacks.InstallCallback
import callbacks.UninstallListener
import com.cyvanor.famocosdk.CyvanorSdkManager
import component.PackageComponentName
import device.errors.LocationException
import device.errors.NfcException
import device.errors.ProvisioningException
import installer.InstallerSelector
import logging.Logger
import org.json.JSONException
import reflect.HiddenApiDispatcher
import com.google.gson.JsonObject
import sysprop.PropertyReader
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException
import java.util.Calendar
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TimeZone

/**
 * Open so that getDeviceManufacturer can be overridden, which changes what isCyvanorManufacturer
 * and getFirmwareVersion see. installerFactory is used only by installApk and uninstallPackage.
 */
open class SystemSettingsManager(
    private val context: Context,
    private val installerFactory: InstallerSelector
) : SettingsApi {

    /**
     * Each manager is looked up once from the application context and shared by all methods. The
     * non-null casts mean that a service the device lacks makes construction fail.
     */
    private val audioManager = context.applicationContext
        .getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val wifiManager = context.applicationContext
        .getSystemService(Context.WIFI_SERVICE) as WifiManager

    private val alarmManager = context.applicationContext
        .getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private val telephonyManager = context.applicationContext
        .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    private val subscriptionManager = context.applicationContext
        .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager

    private val connectivityManager = context.applicationContext
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /**
     * Null on devices without NFC. The NFC methods reach it only through null checks or safe
     * calls.
     */
    private val nfcAdapter = NfcAdapter.getDefaultAdapter(context)

    /**
     * Null when the device has no Bluetooth. In that case setBluetoothEnabled does nothing and
     * isBluetoothEnabled reports false.
     */
    private val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

    private val contentResolver = context.contentResolver

    private val packageManager = context.packageManager

    /**
     * Vendor SDK entry used by the intent-firewall rule methods. setMobileDataRoamingState fetches
     * its own instance instead.
     */
    private val cyvanorSdkManager = CyvanorSdkManager.getInstance(context)

    override fun isAirplaneMode(): Boolean {
        // No default is passed, so a missing airplane-mode setting raises
        // Settings.SettingNotFoundException to the caller.
        return Settings.Global.getInt(contentResolver, Settings.Global.AIRPLANE_MODE_ON) != 0
    }

    override fun setDataRoamingEnabled(enabled: Boolean): Boolean {
        // Tries the vendor SDK path first. A NullPointerException from that path switches to
        // writing the roaming keys in Settings.Global directly. The result is true only when the
        // chosen path reports success.
        return try {
            setMobileDataRoamingState(enabled)
        } catch (e: NullPointerException) {
            Logger.warn("The cyvanor sdk library is not found, let's try another way")
            setDataRoamingLegacy(enabled)
        }
    }

    override fun checkNfcSupported() {
        // Throws NfcException when the NFC feature flag is absent or no adapter exists.
        // isNfcSupported runs the same test and returns it as a Boolean.
        if (!context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC) || nfcAdapter == null) {
            throw NfcException()
        }
    }

    @SuppressLint("PrivateApi")
    override fun setLocale(locale: Locale) {
        // Invokes the static hidden LocalePicker.updateLocale. Reflection failures such as a
        // missing class or method propagate to the caller.
        val pickerClass = Class.forName("com.android.internal.app.LocalePicker")
        val updateMethod = pickerClass.getMethod("updateLocale", Locale::class.java)
        updateMethod.invoke(null, locale)
    }

    override fun setWifiEnabled(enabled: Boolean): Boolean {
        return try {

            // The hotspot is turned off first. setHotspotEnabled blocks until the hotspot reports
            // off or its wait gives up, and its result is not checked here.
            if (isHotspotEnabled()) setHotspotEnabled(false)

            wifiManager.isWifiEnabled = enabled

            // The result is whether isWifiEnabled reached the requested state within the poll
            // limit, not the setter's own outcome.
            waitForWifiState(enabled)

        } catch (e: Exception) {
            throw e
        }
    }

    @Throws(SecurityException::class)
    override fun setBluetoothEnabled(enabled: Boolean) {
        // Does nothing when no adapter exists. The adapter calls start the change and return
        // without waiting for it to finish.
        if (enabled) {
            bluetoothAdapter?.enable()
        } else {
            bluetoothAdapter?.disable()
        }
    }

    override fun setNfcEnabled(enable: Boolean): Boolean {
        // Returns whether isEnabled matched the request within about 10 s; the Boolean from the
        // reflective enable or disable call is ignored. Without NFC hardware nothing is attempted
        // and false is returned.
        return if (isNfcSupported()) {
            if (enable) {
                setNfcEnabledReflective(true)
                waitForNfcState(true)
            } else {
                setNfcEnabledReflective(false)
                waitForNfcState(false)
            }
        } else {
            Logger.debug("setNfc: Nfc is disabled")
            false
        }
    }

    /**
     * index is the volume level for the mapped stream. When playSound is true, FLAG_PLAY_SOUND is
     * passed so a sound plays on change, and otherwise no flag is passed.
     */
    override fun setStreamVolume(index: Int, volumeStream: AudioStream, playSound: Boolean) {
        audioManager.setStreamVolume(
            volumeStream.getStreamIndex(),
            index, if (playSound) AudioManager.FLAG_PLAY_SOUND else 0
        )
    }

    override fun setLocationMode(enabled: Boolean, locationMode: LocationMode?): Boolean {

        // The write is skipped when the state already matches: for ON the mode must match too, for
        // OFF any mode counts. Example: enabled=true with current HIGH_ACCURACY and requested
        // SENSORS falls through and writes LOCATION_MODE_SENSORS_ONLY.
        if (enabled == isLocationEnabled()) {
            if (enabled && locationMode == this.getLocationMode()) {
                Logger.debug("ON/OFF is already correct, ON, good mode")
                return true
            } else if (!enabled) {
                Logger.debug("ON/OFF is already correct, OFF osef mode")
                return true
            }
        }

        return if (enabled) {
            // A null locationMode with enabled=true makes toLocationModeValue throw
            // IllegalArgumentException before anything is written.
            Settings.Secure.putInt(
                contentResolver,
                Settings.Secure.LOCATION_MODE,
                locationMode.toLocationModeValue()
            )
        } else {
            // 0 equals Settings.Secure.LOCATION_MODE_OFF, the value isLocationEnabled compares
            // against.
            Settings.Secure.putInt(
                contentResolver,
                Settings.Secure.LOCATION_MODE,
                0
            )
        }
    }

    override fun setNdefPushEnabled(value: Boolean): Boolean {
        // Hidden NfcAdapter methods are chosen by name. Any reflection failure, including a
        // missing method, is logged and yields false.
        val methodName = if (value) "enableNdefPush" else "disableNdefPush"
        var result = false
        try {
            val adapter = nfcAdapter
            if (adapter != null) {
                result = adapter.javaClass
                    .getMethod(methodName)
                    .invoke(nfcAdapter) as Boolean
            }
        } catch (e: Exception) {
            Logger.debug("Can't ${if (value) "enable" else "disable"} NFC Beam")
        }
        return result
    }

    override fun rebootDevice() {
        // Builds a Command named reboot with a null argument and executes whatever action
        // ActionFactory returns for it.
        val deviceActionRequest =
            ActionFactory.create(Command("reboot", null), context)
        deviceActionRequest.execute()
    }

    override fun isPackageInstalled(packageName: String): Boolean {
        try {
            // GET_ACTIVITIES only affects what gets loaded. Presence is decided by whether
            // NameNotFoundException is thrown.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            return true

        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }

    /**
     * Sleeps without throwing: any exception is logged, and an interrupt is flagged on the thread
     * again so that callers can still see it.
     */
    private fun sleepMillis(millis: Long) {
        try {
            Thread.sleep(millis)
        } catch (e: Exception) {
            Logger.exception(e)
            if (e is InterruptedException) Thread.currentThread().interrupt()
        }
    }

    /**
     * Polls NfcAdapter.isEnabled once per second, for up to 10 sleeps (about 10 s). Returns true
     * as soon as the state matches, at once if it already does, and false after the tenth retry.
     * With no adapter the safe call yields null, which never equals the request, so the loop runs
     * to timeout.
     */
    protected fun waitForNfcState(enable: Boolean): Boolean {
        var tries = 0

        while (nfcAdapter?.isEnabled != enable) {
            if (tries >= 10) {
                Logger.warn("Took too long to enable/disable NFC, quitting")
                return false
            }

            Logger.debug("Still waiting for NFC to enable/disable...")

            try {
                sleepMillis(1000)
            } catch (e: InterruptedException) {
                Logger.exception(e)
                Thread.currentThread().interrupt()
            }

            tries++
        }

        return true
    }

    @Throws(Exception::class)
    override fun getApnsByNamePrefix(packageName: String?): Map<String, JsonObject> {
        val cursor = queryApnsByName(packageName) ?: return emptyMap()
        val rules = LinkedHashMap<String, JsonObject>()

        // use closes the cursor even if building an entry throws.
        cursor.use {
            while (it.moveToNext()) {
                val entry = buildApnEntry(it)
                rules[entry.first] = entry.second
            }
        }

        return rules
    }

    override fun isGpsSupported(): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS)
    }

    @Throws(SecurityException::class)
    override fun setManualTimeZone(timezone: String) {
        try {
            // The automatic time-zone flag is written to 0 first. If that putInt reports failure,
            // a plain Exception is thrown and AlarmManager is not called.
            if (setAutoTimeZoneMode(0)) {
                alarmManager.setTimeZone(timezone)
            } else {
                throw Exception("Failed to write in Settings")
            }
        } catch (e: Exception) {
            throw e
        }
    }

    override fun getApiLevel(): Int {
        return android.os.Build.VERSION.SDK_INT
    }

    override fun hasPermission(permission: String): Boolean {
        return PermissionUtils.checkPermission(context, permission)
    }

    override fun isServiceResolvable(cn: PackageComponentName): Boolean {
        // Builds an explicit intent for the component. The result is true when the package manager
        // resolves at least one service for it, and a null or empty list gives false.
        val resolveIntent = Intent()
        resolveIntent.component =
            ComponentName(cn.pkg, cn.cls)
        val resolveInfoList =
            context.packageManager.queryIntentServices(resolveIntent, 0)
        return (resolveInfoList?.size ?: 0) > 0
    }

    @Throws(Exception::class)
    protected fun waitForWifiState(enable: Boolean): Boolean {
        var tries = 0

        while (wifiManager.isWifiEnabled != enable) {
            if (tries >= 10) {
                Logger.warn("Took too long to enable/disable wifi, quitting")
                return false
            }
            sleepMillis(500)
            tries++
        }
        return true
    }

    override fun isWifiSupported(): Boolean {
        return (context.packageManager.hasSystemFeature("android.hardware.wifi"))
    }

    @Throws(Exception::class)
    override fun hasApnWithNamePrefix(apnName: String): Boolean {
        // Any exception, including one from the query, is logged and reported as false. Once a
        // cursor is obtained it is closed in finally. Example: apnName "corp" matches rows whose
        // NAME starts with "corp".
        try {
            val cursor = queryApnsByName(apnName)

            if (cursor == null) {
                return false
            }

            return try {
                cursor.count > 0
            } finally {
                cursor.close()
            }

        } catch (e: Exception) {
            Logger.exception(e)
            return false
        }
    }

    @SuppressLint("MissingPermission")
    private fun getActiveSubscriptions(): List<SubscriptionInfo>? {
        // Can be null or empty; setMobileDataRoamingState treats both as no SIM inserted.
        return subscriptionManager.activeSubscriptionInfoList
    }

    @Throws(SecurityException::class)
    override fun setStayAwakeEnabled(enabled: Boolean): Boolean {
        // 3 is the bit mask for staying on while plugged into AC (1) or USB (2).
        return Settings.Global.putInt(
            contentResolver,
            Settings.Global.STAY_ON_WHILE_PLUGGED_IN, if (enabled) 3 else 0
        )
    }

    @Throws(ProvisioningException::class)
    override fun hasAnySubscriptionInfo(): Boolean {
        // Calls the hidden getAllSubscriptionInfoList and reports whether the returned list has
        // entries. Any failure, including a missing method or a result that is not a List, is
        // logged and read as false.
        val manageable = try {
            (subscriptionManager.javaClass
                .getMethod("getAllSubscriptionInfoList")
                .invoke(subscriptionManager) as List<*>).isNotEmpty()
        } catch (e: Exception) {
            Logger.debug(e.toString())
            false
        }
        Logger.debug("manageable?$manageable")
        return manageable
    }

    @Throws(ProvisioningException::class)
    override fun isDualSim(): Boolean {
        // The property persist.gemini.sim_num equal to "2" decides first. Otherwise
        // TelephonyManager.phoneCount must be exactly 2, so a three-slot device counts as not dual
        // SIM.
        return if (PropertyReader.read("persist.gemini.sim_num") == "2") {
            true
        } else {
            val count = telephonyManager.phoneCount
            count == 2
        }
    }

    override fun isCyvanorManufacturer(): Boolean {
        // Compares the lowercased manufacturer with "cyvanor". Overriding getDeviceManufacturer
        // changes the input.
        return this.getDeviceManufacturer().lowercase(Locale.getDefault()) == "cyvanor"
    }

    @Throws(IllegalStateException::class)
    override fun getStreamMaxVolume(volumeStream: AudioStream): Int {
        return audioManager.getStreamMaxVolume(volumeStream.getStreamIndex())
    }

    @Throws(IllegalStateException::class)
    override fun getStreamVolume(volumeStream: AudioStream): Int {
        return audioManager.getStreamVolume(volumeStream.getStreamIndex())
    }

    override fun setAllStreamsVolume(index: Int, playSound: Boolean) {
        // Applies the same index to every stream listed in SettingsApi.volumeStreams. Each call
        // goes through setStreamVolume, so playSound applies to each stream.
        for (streamType in SettingsApi.volumeStreams) {
            setStreamVolume(index, streamType, playSound)
        }
    }

    @Throws(SecurityException::class)
    override fun setScreenTimeout(timeoutMillis: Int): Boolean {
        return try {
            // Only the preset durations in screenTimeoutOptions are accepted. For example, 60000
            // is written, while 45000 raises a plain Exception before any write.
            if (timeoutMillis in screenTimeoutOptions) {
                Settings.System.putInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, timeoutMillis)
            } else {
                throw Exception("Invalid screen timeout value")
            }
        } catch (e: Exception) {
            throw e
        }
    }

    @Throws(SecurityException::class)
    override fun setAutoTimeEnabled(enabled: Boolean): Boolean {
        // Writes only when the current state differs. Enabling writes AUTO_TIME=1. Disabling
        // writes AUTO_TIME=0 and also auto_time_gps=0, and returns true only if both writes
        // succeed; the second write still runs when the first fails.
        return if (enabled) {
            if (!isAutoTimeEnabled()) {
                Settings.Global.putInt(
                    contentResolver,
                    Settings.Global.AUTO_TIME,
                    1
                )
            } else {
                true
            }
        } else {
            if (!isAutoTimeEnabled()) {
                true
            } else {
                val autoTimeSet =
                    Settings.Global.putInt(contentResolver, Settings.Global.AUTO_TIME, 0)
                val autoTimeGpsSet =
                    Settings.Global.putInt(contentResolver, "auto_time_gps", 0)

                autoTimeSet && autoTimeGpsSet
            }
        }
    }

    /**
     * A missing AUTO_TIME setting is logged and read as disabled, so a later
     * setAutoTimeEnabled(true) would then write it.
     */
    override fun isAutoTimeEnabled(): Boolean = try {
        Settings.Global.getInt(
            contentResolver,
            Settings.Global.AUTO_TIME
        ) == 1
    } catch (e: Settings.SettingNotFoundException) {
        Logger.exception(e)
        false
    }

    /**
     * A default of 0 is given, so a missing setting reads as disabled without an exception.
     */
    override fun isAdbEnabled(): Boolean =
        (Settings.Global.getInt(
            contentResolver,
            Settings.Global.ADB_ENABLED, 0
        ) == 1)

    override fun isAutoTimeZoneEnabled(): Boolean {
        return try {
            Settings.Global.getInt(
                contentResolver,
                Settings.Global.AUTO_TIME_ZONE
            ) == 1
        } catch (ex: Exception) {
            Logger.exception(ex)
            false
        }
    }

    /**
     * Takes the first whitespace-separated token of the cyvanor.serialno property, strips
     * parentheses and uppercases it. Example: "(ab12) rev2" becomes "AB12". An absent or empty
     * property gives an empty string.
     */
    override fun getCyvanorSerialNumber(): String {

        val build = PropertyReader.read("cyvanor.serialno").orEmpty()
        val serialno: String = if (!TextUtils.isEmpty(build)) {
            val split = build.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            split[0].replace("(", "").replace(")", "")
        } else ""
        val ecid = serialno.uppercase(Locale.getDefault())
        return ecid
    }

    override fun getBuildTime(): Long = Build.TIME

    /**
     * Parses the same way as getCyvanorSerialNumber, but reads the GSM serial property, whose name
     * depends on the API level.
     */
    override fun getGsmSerialNumber(): String {

        val build = PropertyReader.read(gsmSerialProperty).orEmpty()
        val serialno: String = if (!TextUtils.isEmpty(build)) {
            val split = build.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            split[0].replace("(", "").replace(")", "")
        } else ""
        val ecid = serialno.uppercase(Locale.getDefault())
        return ecid
    }

    override fun getAvailableTimeZoneIds(): Array<String> {
        return TimeZone.getAvailableIDs()
    }

    override fun isWifiEnabled(): Boolean {
        return wifiManager.isWifiEnabled
    }

    override fun getSecureString(key: String): String? {
        return Settings.Secure.getString(contentResolver, key)
    }

    override fun putSecureInt(key: String, value: Int) {
        Settings.Secure.putInt(contentResolver, key, value)
    }

    override fun putSecureString(key: String, value: String) {
        Settings.Secure.putString(contentResolver, key, value)
    }

    override fun isMobileDataEnabled(): Boolean {
        // Dual-SIM detection chooses the source. On dual-SIM devices the hidden
        // TelephonyManager.getDataEnabled is called; otherwise the global mobile_data key must
        // equal 1. Any failure on either path reads as false.
        val deviceManageable = try {
            isDualSim()
        } catch (e: ProvisioningException) {
            Logger.exception(e)
            false
        }
        return try {
            if (deviceManageable) {
                telephonyManager.javaClass
                    .getMethod("getDataEnabled")
                    .invoke(telephonyManager) as Boolean
            } else {
                Settings.Global.getInt(contentResolver, "mobile_data") == 1
            }
        } catch (e: Exception) {
            Logger.exception(e)
            false
        }
    }

    @Throws(SecurityException::class)
    override fun enableAutoTimeZone() {
        // The Boolean result of the write is not passed back to the caller.
        setAutoTimeZoneMode(1)
    }

    @Throws(Exception::class)
    override fun getSystemPropertyLines(): List<String> {
        // Runs the getprop binary and collects all of its standard output as lines. The process is
        // destroyed in finally even if reading fails, and the lines are returned unparsed.
        val process = Runtime.getRuntime().exec("/system/bin/getprop")
        val properties = try {
            BufferedReader(InputStreamReader(process.inputStream)).use { reader ->
                reader.lineSequence().toList()
            }
        } finally {
            process.destroy()
        }
        return properties
    }

    override fun getLocale(): Locale = Locale.getDefault()

    override fun isLocationEnabled(): Boolean = try {
        // Any LOCATION_MODE other than LOCATION_MODE_OFF counts as on. A missing setting is logged
        // and read as off.
        Settings.Secure.getInt(
            contentResolver,
            Settings.Secure.LOCATION_MODE
        ) != android.provider.Settings.Secure.LOCATION_MODE_OFF
    } catch (e: Settings.SettingNotFoundException) {
        Logger.exception(e)
        false
    }

    override fun getWifiSleepPolicy(): Int {
        return try {
            // No default is passed, so a missing setting throws. The exception is logged and -1 is
            // returned.
            Settings.Global.getInt(contentResolver, Settings.Global.WIFI_SLEEP_POLICY)
        } catch (e: Exception) {
            Logger.exception(e)
            -1
        }
    }

    override fun getGlobalString(key: String): String? =
        Settings.Global.getString(contentResolver, key)

    override fun getLocationMode(): LocationMode? = try {
        // Unlike isLocationEnabled, a missing setting here becomes LocationException.
        // LOCATION_MODE_OFF maps to null, and an unknown value raises IllegalArgumentException.
        Settings.Secure.getInt(
            contentResolver,
            Settings.Secure.LOCATION_MODE
        ).fromLocationModeValue()
    } catch (e: Settings.SettingNotFoundException) {
        throw LocationException()
    }

    override fun isNfcSupported(): Boolean {
        return (context.packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)
                && nfcAdapter != null)
    }

    override fun setSystemTime(timeMillis: Long) {
        alarmManager.setTime(timeMillis)
    }

    @SuppressLint("HardwareIds")
    override fun getBuildSerial(): String {
        // On API 29 and later, Build.getSerial is used; a SecurityException from it yields "N/A".
        // Earlier levels read the deprecated Build.SERIAL field.
        val serial = try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                android.os.Build.getSerial()
            } else {
                @Suppress("DEPRECATION")
                android.os.Build.SERIAL
            }
        } catch (e: SecurityException) {
            "N/A"
        }

        Logger.debug("Build Serial : $serial")
        return serial
    }

    private fun setNfcEnabledReflective(enable: Boolean): Boolean {
        return try {
            // Calls the hidden enable or disable method. The result is true only when the method
            // exists and returns Boolean true; a null adapter or any error gives false.
            val method = nfcAdapter?.javaClass?.getMethod(if (enable) "enable" else "disable")
            method?.invoke(nfcAdapter) as? Boolean == true
        } catch (e: Exception) {
            Logger.exception(e)
            false
        }
    }

    override fun getBootAnimationPath(): String {
        val bootAnimationCacheFile: String = ProvisionPaths.bootAnimationCachePath
        return bootAnimationCacheFile
    }

    override fun parseNdefMessages(intent: Intent): Array<out NdefMessage?>? {
        // Handles the two platform NFC actions and the vendor action. The EXTRA_NDEF_MESSAGES
        // parcelables are copied into an array, and any element that is not an NdefMessage becomes
        // null. Other actions or a missing extra give null.
        return when (intent.action) {
            NfcAdapter.ACTION_TAG_DISCOVERED,
            "com.cyvanor.intent.action.CYVANOR_NDEF",
            NfcAdapter.ACTION_NDEF_DISCOVERED -> {
                intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)?.let { parsedArray ->
                    Array(parsedArray.size) { index -> parsedArray[index] as? NdefMessage }
                }
            }

            else -> null
        }
    }

    override fun getDeviceModel(): String = Build.MODEL

    override fun getBatteryInfo(): BatteryInfo {
        // Passing a null receiver registers nothing and returns the sticky ACTION_BATTERY_CHANGED
        // intent, or null if there is none. Each missing field then defaults to 0.
        val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        val batteryStatus = context.registerReceiver(null, ifilter)

        val level: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0
        val plugged: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0
        val status: Int = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, 0) ?: 0
        val voltage: Int =
            batteryStatus?.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)
                ?: 0

        return BatteryInfo(level, plugged, status, voltage)
    }

    override fun isBluetoothSupported(): Boolean =
        context.packageManager.hasSystemFeature("android.hardware.bluetooth")

    override fun isNfcEnabled(): Boolean = nfcAdapter?.isEnabled == true

    override fun isNdefPushEnabled(): Boolean = nfcAdapter?.isNdefPushEnabled == true

    override fun isBootAnimationWritable(): Boolean {
        val path = getBootAnimationPath()
        val bootAnimationCacheFile: File = File(path)
        // File.canWrite is false when the file does not exist, so a missing cache file reads as
        // not writable.
        return bootAnimationCacheFile.canWrite()
    }

    override fun isTelephonySupported(): Boolean {
        return context.packageManager.hasSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY)
    }

    override fun isWifiStateChanging(): Boolean {
        val state = wifiManager.wifiState
        // True only during a transition; the ENABLED, DISABLED and UNKNOWN states all give false.
        return (state == WifiManager.WIFI_STATE_DISABLING) || (state == WifiManager.WIFI_STATE_ENABLING)
    }

    override fun isSimPresent(): Boolean {
        val state = telephonyManager.simState
        // Any SIM state other than ABSENT or UNKNOWN counts as present, so a locked or not-ready
        // SIM is reported as present.
        return (state != (android.telephony.TelephonyManager.SIM_STATE_ABSENT) && state != android.telephony.TelephonyManager.SIM_STATE_UNKNOWN)
    }

    @Throws(Exception::class)
    override fun addApn(apn: Map<ApnField, String?>): Boolean {
        // Each field is stored under its column name. AUTH_TYPE and BEARER are parsed to Int, so a
        // non-numeric value throws NumberFormatException before the insert, and a null value is
        // stored as null. Success means the provider returned a row URI.
        val values = ContentValues()
        for ((key, value) in apn) {
            when (key) {
                ApnField.AUTH_TYPE, ApnField.BEARER -> values.put(
                    key.value,
                    value?.toInt()
                )

                else -> values.put(key.value, value)
            }
        }

        val uri = contentResolver.insert(
            APN_CARRIERS_URI,
            values
        )
        return uri != null
    }

    override fun isActiveNetworkConnected(): Boolean {
        val activeNetwork = connectivityManager.activeNetworkInfo
        // True only when a default network exists and its NetworkInfo reports connected.
        return (activeNetwork != null && activeNetwork.isConnected)
    }

    override fun isBluetoothEnabled(): Boolean = bluetoothAdapter?.isEnabled == true

    override fun isDataRoamingEnabled(): Boolean {
        return try {
            val dualSim = try {
                isDualSim()
            } catch (e: ProvisioningException) {
                Logger.exception(e)
                false
            }
            // Reads data_roaming followed by the sub id on dual-SIM devices, e.g. data_roaming1
            // for default data subscription 1, and plain data_roaming otherwise. These are the
            // keys setDataRoamingLegacy writes. A missing key reads as false.
            Settings.Global.getInt(
                contentResolver,
                if (dualSim) "data_roaming" + getDefaultDataSubId() else "data_roaming"
            ) == 1
        } catch (e: Settings.SettingNotFoundException) {
            Logger.exception(e)
            false
        }
    }

    override fun setScreenBrightness(level: Int): Boolean {
        var clampedLevel = level
        // Without WRITE_SETTINGS nothing is written. The level is clamped to 20..255: 300 becomes
        // 255, 10 becomes 20, and 128 is kept.
        if (!PermissionUtils.checkPermission(context, Manifest.permission.WRITE_SETTINGS)) {
            Logger.warn("WRITE_SETTINGS permission not granted")
            return false
        }
        if (clampedLevel > 255) {
            clampedLevel = 255
        } else if (clampedLevel <= 20) {
            clampedLevel = 20
        }
        return Settings.System.putInt(
            contentResolver,
            Settings.System.SCREEN_BRIGHTNESS, clampedLevel
        )
    }

    override fun getAllInstalledApps(): List<AppEntity> = getInstalledPackageInfos()

    @Throws(ProvisioningException::class)
    override fun getSavedRulesPackageChecksum(): String? {
        val cyvanorSdkManager = cyvanorSdkManager
        var result: String? = null
        try {
            // NoSuchMethodError, raised when the SDK on the device lacks the method, becomes
            // ProvisioningException. Any other Throwable, including the NullPointerException from
            // !! when intentFirewallManager is null, is swallowed and leaves the result null.
            result = cyvanorSdkManager.intentFirewallManager!!.savedRulesPackageChecksum
        } catch (e: NoSuchMethodError) {
            throw ProvisioningException()
        } catch (e: Throwable) {
        }
        return result
    }

    @Throws(ProvisioningException::class)
    override fun startCustomRulesInstallation(): Int {
        val cyvanorSdkManager = cyvanorSdkManager
        var result = -1
        try {
            // Uses the same error mapping as getSavedRulesPackageChecksum, with -1 as the result
            // when the call does not complete.
            result = cyvanorSdkManager.intentFirewallManager!!.startCustomRulesInstallation()
        } catch (e: NoSuchMethodError) {
            throw ProvisioningException()
        } catch (e: Throwable) {
        }
        return result
    }

    @SuppressLint("MissingPermission")
    override fun getLastLocation(provider: LocationProvider): Location? {
        // Returns only a cached fix from the chosen provider and never requests a new one. Without
        // ACCESS_FINE_LOCATION the result is null, and it can also be null when the provider has
        // no fix.
        val location: Location? = if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            val locationProvider = when (provider) {
                LocationProvider.GPS -> LocationManager.GPS_PROVIDER
                LocationProvider.NETWORK -> LocationManager.NETWORK_PROVIDER
            }
            locationManager.getLastKnownLocation(locationProvider)
        } else {
            null
        }
        return location
    }

    @Throws(SecurityException::class)
    override fun setAdbEnabled(enabled: Boolean): Boolean =
        Settings.Global.putInt(
            contentResolver,
            Settings.Global.ADB_ENABLED, if (enabled) 1 else 0
        )

    @Throws(SecurityException::class)
    override fun setAirplaneModeEnabled(enabled: Boolean) {
        // Only the setting is written; this method sends no broadcast.
        Settings.Global.putInt(
            contentResolver,
            Settings.Global.AIRPLANE_MODE_ON, if (enabled) 1 else 0
        )
    }

    @Throws(Throwable::class)
    override fun readFileAsText(path: String): String {
        val fos = FileInputStream(
            File(path)
        )

        return fos.readText()
    }

    override fun installApk(pkg: String, path: String, callback: InstallCallback) {
        try {
            // Failures in obtaining or starting the installer are reported through the callback as
            // code 1 with success false. Results of an install that started come from the
            // installer itself.
            val installer = installerFactory.getInstaller()
            installer.install(pkg, path, callback)
        } catch (ex: Exception) {
            Logger.error(ex.message ?: "Install error occurred")
            callback.onInstallResult(pkg, 1, false)
        }
    }

    override fun uninstallPackage(pkg: String, callback: UninstallListener) {
        try {
            // Same pattern for removal: a failure before the installer takes over is reported as
            // onResult(pkg, false, -1).
            val installer = installerFactory.getInstaller()
            installer.uninstall(pkg, callback)
        } catch (ex: Exception) {
            Logger.error(ex.message ?: "Install error occurred")
            callback.onResult(pkg, false, -1)
        }
    }

    override fun sendBroadcastIntent(intent: Intent) {
        context.sendBroadcast(intent)
    }

    override fun getSupportedLocales(): List<String> =
        Resources.getSystem().assets.locales.toList()

    override fun getHardwareSerialNumber(): String? {
        // Reads a sysfs node. The result is null when the node is absent or reading fails, and
        // otherwise the content with surrounding whitespace trimmed.
        val file = File("/sys/sys_info/serial_number")

        if (!file.exists()) {
            return null
        }
        try {
            BufferedReader(FileReader(file)).use {
                val text = readAllText(it)
                return text.trim().toString()
            }
        } catch (ex: IOException) {
            Logger.error(ex.message ?: "Unknown error happened")
            return null
        }
    }

    @Throws(ProvisioningException::class)
    override fun initCustomRulesInstallation(): Int {
        val cyvanorSdkManager = cyvanorSdkManager
        var result = -1
        try {
            // Uses the same error mapping as the other firewall calls: -1 means the call threw or
            // did not run.
            result = cyvanorSdkManager.intentFirewallManager!!.initCustomRulesInstallation()
        } catch (e: NoSuchMethodError) {
            throw ProvisioningException()
        } catch (e: Throwable) {
        }
        return result
    }

    @Throws(ProvisioningException::class)
    override fun uninstallCustomRules(): Int {
        val cyvanorSdkManager = cyvanorSdkManager
        var result = -1
        try {
            // Uses the same error mapping as the other firewall calls: -1 means the call threw or
            // did not run.
            result = cyvanorSdkManager.intentFirewallManager!!.uninstallCustomRules()
        } catch (e: NoSuchMethodError) {
            throw ProvisioningException()
        } catch (e: Throwable) {
        }
        return result
    }

    override fun getScreenBrightness(): Int {
        return try {
            // A missing brightness setting reads as 0, a value setScreenBrightness never writes,
            // since it clamps to at least 20.
            Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS)
        } catch (exception: Settings.SettingNotFoundException) {
            0
        }
    }

    override fun getScreenTimeout(): Int {
        return try {
            // -1 signals that the timeout could not be read.
            Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT)
        } catch (e: Exception) {
            Logger.exception(e)
            -1
        }
    }

    override fun isActiveNetworkNonCellular(): Boolean {
        val activeNetwork: Network? = connectivityManager.activeNetwork
        return if (activeNetwork == null) {
            Logger.error("Cannot retrieve the active network")
            false
        } else {
            val netCap = connectivityManager.getNetworkCapabilities(activeNetwork)
            // Transport 0 is NetworkCapabilities.TRANSPORT_CELLULAR. The result is true only when
            // capabilities exist and show no cellular transport: Wi-Fi gives true, while mobile
            // data or null capabilities give false.
            netCap?.hasTransport(0) == false
        }
    }

    /**
     * True only for the value 3 written by setStayAwakeEnabled, meaning stay on for both AC and USB. A
     * missing setting reads as false.
     */
    override fun isStayAwakeEnabled(): Boolean {
        return try {
            Settings.Global.getInt(
                contentResolver,
                Settings.Global.STAY_ON_WHILE_PLUGGED_IN
            ) == 3
        } catch (e: Exception) {
            Logger.exception(e)
            false
        }
    }

    override fun getFirmwareVersion(): String {
        val versionStr: String
        // The vendor property is tried only on API 29+ devices whose manufacturer reads as
        // cyvanor. An empty or missing value, or an IllegalArgumentException from PropertyReader,
        // falls back to Build.DISPLAY.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && isCyvanorManufacturer()) {
            try {
                val cyvanorVersion = PropertyReader.read("ro.cyvanor.version")
                if (cyvanorVersion != null && cyvanorVersion.isNotEmpty()) {
                    versionStr = cyvanorVersion
                    return versionStr
                }
            } catch (iae: IllegalArgumentException) {
                Logger.warnThrowable(iae)
            }
            Logger.warn("Unable to get Cyvanor version. Fallback to Build.DISPLAY.")
        }
        return Build.DISPLAY
    }

    override fun putGlobalString(key: String, value: String) {
        Settings.Global.putString(contentResolver, key, value)
    }

    @SuppressLint("DiscouragedApi")
    override fun getSettingsProviderString(resourceId: String): String? {
        return try {
            // Looks up the string resource by name inside the settings provider package. An
            // unknown name makes getIdentifier return 0, getString(0) then throws
            // Resources.NotFoundException, and that is logged and returned as null.
            val resourcesForApplication = context.packageManager
                .getResourcesForApplication("com.android.providers.settings")
            resourcesForApplication.getString(
                resourcesForApplication.getIdentifier(resourceId, "string", "com.android.providers.settings")
            )
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.errorWithCause(e, "Cannot find com.android.providers.settings")
            null
        } catch (e: Resources.NotFoundException) {
            Logger.errorWithCause(e, "Resource $resourceId not found")
            null
        }
    }

    /**
     * Toggles the dispatcher, then blocks until isHotspotEnabled matches. Returns false after about
     * 5 s. A failure inside the hidden call is raised as a SecurityException.
     */
    @Throws(SecurityException::class)
    override fun setHotspotEnabled(enable: Boolean): Boolean {
        return try {
            if (enable) {
                HiddenApiDispatcher.enable()
            } else {
                HiddenApiDispatcher.disable()
            }
            waitForWifiControl(enable)
        } catch (e: InvocationTargetException) {
            throw SecurityException()
        }
    }

    @Throws(Exception::class)
    protected fun waitForWifiControl(enable: Boolean): Boolean {
        var tries = 0

        while (isHotspotEnabled() != enable) {
            if (tries >= 10) {
                Logger.warn("Took too long to enable/disable wifi, quitting")
                return false
            }

            sleepMillis(500)
            tries++
        }

        return true
    }

    @Throws(Exception::class)
    private fun setDataEnabledOnSlot(enable: Boolean, slotId: Int) {

        telephonyManager.javaClass.getMethod("setDataEnabled", Boolean::class.java)
            .invoke(telephonyManager, enable)
    }

    @SuppressLint("MissingPermission")
    @Throws(Exception::class)
    private fun setDataEnabledOnAllSubs(enable: Boolean) {
        // With no active subscriptions, a single call is made on the default manager. Otherwise
        // each subscription gets its own call: on API 24+ through a TelephonyManager from
        // createForSubscriptionId, and before that through the hidden two-argument
        // setDataEnabled(subId, enable).
        val subs = subscriptionManager.activeSubscriptionInfoList

        if (subs.isNullOrEmpty()) {
            telephonyManager.javaClass.getMethod("setDataEnabled", Boolean::class.java)
                .invoke(telephonyManager, enable)

            return
        }

        for (sub in subs) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                val tm = telephonyManager.createForSubscriptionId(sub.subscriptionId)
                tm.javaClass.getMethod("setDataEnabled", Boolean::class.java)
                    .invoke(tm, enable)
            } else {
                telephonyManager.javaClass
                    .getMethod("setDataEnabled", Int::class.java, Boolean::class.java)
                    .invoke(telephonyManager, sub.subscriptionId, enable)
            }
        }
    }


    @Throws(SecurityException::class)
    override fun setMobileDataEnabled(value: Boolean) {
        try {
            // Dual-SIM devices take the single default-manager call; other devices go through
            // every active subscription. An error thrown inside the hidden method becomes
            // SecurityException, while other exceptions, such as a missing method, propagate
            // unchanged.
            if (isDualSim()) {
                setDataEnabledOnSlot(value, 0)
            } else {
                setDataEnabledOnAllSubs(value)
            }
        } catch (e: InvocationTargetException) {
            throw SecurityException()
        }
    }


    override fun getDefaultTimeZone(): TimeZone = Calendar.getInstance().timeZone

    /**
     * Per-subscription key: id 2 writes data_roaming2.
     */
    private fun putDataRoamingForSlot(id: Int, value: Int): Boolean =
        Settings.Global.putInt(contentResolver, "data_roaming$id", value)

    private fun putDataRoaming(value: Int): Boolean =
        Settings.Global.putInt(contentResolver, "data_roaming", value)

    private fun setAutoTimeZoneMode(value: Int): Boolean =
        Settings.Global.putInt(contentResolver, "auto_time_zone", value)

    private fun getDefaultDataSubId(): Int {
        // API 24+ uses the public static getter. Earlier levels call the hidden static
        // getDefaultDataSubId reflectively with a null receiver. Any failure gives -1, which then
        // forms the key data_roaming-1.
        return try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                SubscriptionManager.getDefaultDataSubscriptionId()
            } else {
                subscriptionManager.javaClass.getMethod("getDefaultDataSubId")
                    .invoke(null) as Int
            }
        } catch (e: Exception) {
            Logger.exception(e)
            -1
        }
    }

    private fun setDataRoamingLegacy(enabled: Boolean): Boolean {
        // Writes the same keys isDataRoamingEnabled reads. Any exception, including one from
        // isDualSim, is logged and gives false.
        return try {
            val value = if (enabled) 1 else 0
            if (isDualSim()) {
                val subId = getDefaultDataSubId()
                putDataRoamingForSlot(subId, value)
            } else {
                putDataRoaming(value)
            }
        } catch (e: Exception) {
            Logger.exception(e)
            false
        }
    }

    private fun setMobileDataRoamingState(enabled: Boolean): Boolean {
        val result: Int
        val cyvanorSdkManager = CyvanorSdkManager.getInstance(context)
        // Success is a vendor result of 0. On API 26 and below, the slot-aware call uses the first
        // active subscription's SIM slot, or the result is -1 when there is no SIM; if the SDK
        // lacks that call or rejects it, the slot-less call is used. Newer levels use the
        // slot-less call directly. A NullPointerException is not caught here and reaches
        // setDataRoamingEnabled.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O) {
            result = try {
                val subscriptions = getActiveSubscriptions()
                if (subscriptions.isNullOrEmpty()) {
                    Logger.warn("No SIM inserted.")
                    -1
                } else {
                    cyvanorSdkManager.setMobileDataRoamingStateInSlot(
                        enabled,
                        subscriptions[0].simSlotIndex
                    )
                }
            } catch (e: NoSuchMethodError) {
                Logger.exception(e)
                cyvanorSdkManager.setMobileDataRoamingState(enabled)
            } catch (e: UnsupportedOperationException) {
                Logger.exception(e)
                cyvanorSdkManager.setMobileDataRoamingState(enabled)
            }
        } else {
            result = try {
                cyvanorSdkManager.setMobileDataRoamingState(enabled)
            } catch (e: NoSuchMethodError) {
                Logger.exception(e)
                -1
            }
        }
        return result == 0
    }

    private fun readIdsFromCursor(cursor: Cursor): Set<Int> {
        val result = mutableSetOf<Int>()
        // Reads rows from the current cursor position onward. If the _ID column is missing, every
        // row is skipped, and duplicate ids collapse in the set.
        while (cursor.moveToNext()) {
            val idIndex = cursor.getColumnIndex(Telephony.Carriers._ID)
            if (idIndex >= 0) {
                val id = cursor.getInt(idIndex)
                Logger.debug("FOUND: $id")
                result.add(id)
            }
        }
        return result
    }

    @Throws(Exception::class)
    private fun deleteApnById(id: Int) {
        // Deletes by _ID with a bound argument; the count of removed rows is not returned.
        contentResolver.delete(
            APN_CARRIERS_URI,
            "${Telephony.Carriers._ID}=?",
            arrayOf(id.toString())
        )
    }

    private fun getInstalledPackageInfos(): List<AppEntity> {
        val installedApps = mutableListOf<AppEntity>()
        // Lists every package PackageManager returns, flags system apps by FLAG_SYSTEM and uses
        // the label as the name. versionName stays null when the package declares none.
        val installedPackages =
            packageManager.getInstalledPackages(PackageManager.GET_META_DATA)
        for (packageInfo in installedPackages) {
            val packageName = packageInfo.packageName
            val applicationInfo = packageInfo.applicationInfo
            val isSystemApp =
                (applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0
            val appName = applicationInfo.loadLabel(packageManager).toString()
            val versionName = packageInfo.versionName ?: null
            installedApps.add(AppEntity(packageName, appName, isSystemApp, versionName))
        }
        return installedApps
    }

    @Throws(IllegalArgumentException::class)
    private fun LocationMode?.toLocationModeValue(): Int =
        when (this) {
            LocationMode.SENSORS -> android.provider.Settings.Secure.LOCATION_MODE_SENSORS_ONLY
            LocationMode.BATTERY_SAVING -> android.provider.Settings.Secure.LOCATION_MODE_BATTERY_SAVING
            LocationMode.HIGH_ACCURACY -> android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY
            else -> throw IllegalArgumentException("Unknown mode")
        }

    /**
     * Inverse of toLocationModeValue, except that LOCATION_MODE_OFF maps to null. Unknown integers
     * throw IllegalArgumentException.
     */
    private fun Int.fromLocationModeValue(): LocationMode? {
        return when (this) {
            android.provider.Settings.Secure.LOCATION_MODE_OFF -> null
            android.provider.Settings.Secure.LOCATION_MODE_SENSORS_ONLY -> LocationMode.SENSORS
            android.provider.Settings.Secure.LOCATION_MODE_BATTERY_SAVING -> LocationMode.BATTERY_SAVING
            android.provider.Settings.Secure.LOCATION_MODE_HIGH_ACCURACY -> LocationMode.HIGH_ACCURACY
            else -> throw IllegalArgumentException("Unknown mode")
        }
    }

    private fun buildApnEntry(cursor: Cursor): Pair<String, JsonObject> {
        // Builds one JSON object per row by walking every ApnField. Integer columns become numbers
        // and string columns become strings; null or other column types are left out. The NAME
        // value becomes the map key, so each row needs a string NAME.
        val deviceActionRequest = JsonObject()
        for (apnField in ApnField.values()) {
            val columnIndex = cursor.getColumnIndex(apnField.value)
            try {
                when (cursor.getType(columnIndex)) {
                    Cursor.FIELD_TYPE_INTEGER -> {
                        deviceActionRequest.addProperty(
                            apnField.value, cursor.getInt(columnIndex)
                        )
                    }

                    Cursor.FIELD_TYPE_STRING -> {
                        deviceActionRequest.addProperty(apnField.value, cursor.getString(columnIndex))
                    }
                }
            } catch (ex: JSONException) {
                Logger.exception(ex)
            }
        }

        val defaultName = deviceActionRequest.get(ApnField.NAME.value).asString
        return defaultName to deviceActionRequest
    }

    @Throws(Exception::class)
    private fun queryApnsByName(packageName: String?): Cursor? {
        // Prefix match: "corp" becomes NAME LIKE with the pattern "corp%" bound as an argument.
        // Null leaves both the selection and its arguments null, which queries all rows.
        val selection = packageName?.let { "${Telephony.Carriers.NAME} LIKE ?" }
        val selectionArgs = packageName?.let { arrayOf("$it%") }

        return contentResolver.query(
            APN_CARRIERS_URI,
            null,
            selection,
            selectionArgs,
            null
        )
    }

    override fun getUppercaseBuildSerial(): String = getBuildSerial().uppercase(Locale.getDefault())

    @Throws(Exception::class)
    override fun deleteApnsByNamePrefix(apnName: String): Boolean {
        // True when at least one row was deleted; uses the same prefix pattern as queryApnsByName.
        return contentResolver.delete(
            APN_CARRIERS_URI,
            Telephony.Carriers.NAME + " LIKE ?",
            arrayOf("$apnName%")
        ) > 0
    }

    override fun openSettingsScreen(action: String) {
        try {
            val intent = Intent(action)
            // NEW_TASK is required to start an activity from a non-activity context. NO_HISTORY
            // keeps the screen out of the back stack once it is left, and MULTIPLE_TASK allows a
            // new task each time. A missing handler is only logged.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_NO_HISTORY
                        or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.exception(e)
        }
    }

    override fun getLauncherApps(): List<AppEntity> {
        // Queries activities for MAIN with the LAUNCHER category and sorts them by display label.
        // One entry is produced per launcher activity, so a package with two launcher activities
        // appears twice; no version name is passed.
        val i = Intent(
            Intent.ACTION_MAIN, null
        )
        i.addCategory(Intent.CATEGORY_LAUNCHER)
        val availableActivities =
            context.packageManager.queryIntentActivities(i, 0)
        Collections.sort(
            availableActivities, ResolveInfo.DisplayNameComparator(
                context.packageManager
            )
        )
        val packageList = availableActivities.map {
            AppEntity(
                packageName = it.activityInfo.applicationInfo.packageName,
                name = it.loadLabel(context.packageManager).toString(),
                isSystem = ((it.activityInfo.applicationInfo.flags and
                        ApplicationInfo.FLAG_SYSTEM) != 0)
            )
        }

        return packageList
    }

    /**
     * Overriding this changes isCyvanorManufacturer and the vendor lookup in getFirmwareVersion.
     */
    open fun getDeviceManufacturer(): String = Build.MANUFACTURER

    @Throws(Exception::class)
    override fun getApnIdsByNamePrefix(apnName: String): Set<Int> {
        // LinkedHashSet keeps the order in which the provider returned the ids; a null cursor
        // gives an empty set.
        val copy = LinkedHashSet<Int>()
        val cursor = queryApnsByName(apnName)
        cursor?.use {
            copy.addAll(readIdsFromCursor(it))
        }
        return copy
    }

    @Throws(Exception::class)
    override fun deleteApnsByIds(ids: Set<Int>) {
        // Makes one delete call per id. An exception stops the loop and leaves the later ids in
        // place.
        for (id in ids) {
            deleteApnById(id)
        }
    }

    /**
     * Allowed screen timeouts in milliseconds: 15 s, 30 s, and 1, 2, 5, 10 and 30 minutes.
     */
    private val screenTimeoutOptions = listOf(
        15000,
        30000,
        60000,
        120000,
        300000,
        600000,
        1800000
    )

    companion object {
        // The carriers table serves all APN queries, inserts and deletes. setPreferredApn writes
        // apn_id to the preferapn URI.
        private val APN_CARRIERS_URI = Uri.parse("content://telephony/carriers")
        private val PREFER_APN_URI = Uri.parse("content://telephony/carriers/preferapn")
        // Chosen once when the class loads: vendor.gsm.serial on API 29+, gsm.serial before that.
        private val gsmSerialProperty =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "vendor.gsm.serial" else "gsm.serial"

    }

    override fun isHotspotEnabled(): Boolean {
        // Errors from the dispatcher are logged and read as off; waitForWifiControl polls this
        // value.
        return try {
            HiddenApiDispatcher.isEnabled()
        } catch (e: Exception) {
            Logger.exception(e)
            false
        }
    }

    @Throws(Exception::class)
    override fun setPreferredApn(apnName: String) {
        // Without WRITE_APN_SETTINGS the method returns silently. Otherwise it uses the first row
        // whose NAME starts with apnName: column 0 of that row is taken as its id and written as
        // apn_id to the preferapn URI. Later matches are ignored, no match leaves the preference
        // unchanged, and update errors are only logged.
        if (!PermissionUtils.checkPermission(context, Manifest.permission.WRITE_APN_SETTINGS)) {
            Logger.warn("setPreferApnAfterReboot: missing APN permission ")
            return
        }
        val selection = Telephony.Carriers.NAME + " LIKE ?"
        val selectionArgs = arrayOf("$apnName%")
        val cursor = contentResolver.query(
            APN_CARRIERS_URI,
            null,
            selection,
            selectionArgs,
            null
        )

        cursor?.use {
            if (it.moveToNext()) {
                try {
                    val id = it.getInt(0)
                    val values = ContentValues()
                    values.put("apn_id", id.toString())
                    contentResolver.update(PREFER_APN_URI, values, null, null)
                } catch (e: Exception) {
                    Logger.exception(e)
                }
            }
        }
    }

}
