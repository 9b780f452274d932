package app.device2

import javax.inject.Inject
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import appconfig.AppConfigInteractor
import prefs.CleanerConfig
import customid.CustomIdStore
import device.errors.FirewallException
import device.errors.GeofenceException
import device.errors.LocationException
import device.errors.NfcException
import device.errors.ProvisioningException
import firewall.IntentFirewallInteractor
import geofence.GeofenceInteractor
import interactors.AudioInteractor
import interactors.DateAndTimeInteractor
import interactors.DisplayInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import lock.LockInteractor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import provisioning.ProvisioningInteractor
import app.sync4.DeviceControlledFlags
import app.sync4.SettingsKeys
import domain.UseCase
import java.util.LinkedHashMap

/**
 * Reads from twelve injected collaborators and holds no mutable fields of its own; each execute
 * builds a fresh map.
 */
class DeviceSettingsUseCase @Inject constructor(
    private val utils: CyvanorUseCaseUtils,
    private val cleaner: CleanerConfig,
    private val customIdStore: CustomIdStore,
    private val hardware: SettingsApi,
    private val dateAndTimeInteractor: DateAndTimeInteractor,
    private val provisioningInteractor: ProvisioningInteractor,
    private val lockInteractor: LockInteractor,
    private val geofenceInteractor: GeofenceInteractor,
    private val appConfigInteractor: AppConfigInteractor,
    private val displayInteractor: DisplayInteractor,
    private val audioInteractor: AudioInteractor,
    private val intentFirewallInteractor: IntentFirewallInteractor
) : UseCase<DeviceSettingsUseCase.RequestValues, DeviceSettingsUseCase.ResponseValue>() {

    /**
     * Carries no input; execute does not read it.
     */
    class RequestValues : UseCase.RequestValuesMarker

    /**
     * Keeps the map it is given, whose values may be null; keys stay in insertion order because
     * buildAllSettings passes a LinkedHashMap.
     */
    class ResponseValue(config: Map<String, Any?>) {
        val settings: Map<String, Any?>

        init {
            this.settings = config
        }
    }

    /**
     * Single.defer postpones buildAllSettings until subscription, so each subscriber gets a fresh
     * read, and an exception thrown by a put* helper reaches the subscriber as an error instead of
     * the caller of execute.
     */
    override fun execute(requestValues: RequestValues): Single<ResponseValue> {
        return Single.defer { this.buildAllSettings() }
    }

    /**
     * An exception escaping any synchronous step, such as a second ProvisioningException from
     * isMobileDataEnabled, aborts the whole read before the asynchronous chain is built.
     */
    private fun buildAllSettings(): SingleSource<ResponseValue> {
        val settings = LinkedHashMap<String, Any?>()

        putPassthroughSettings(settings)
        putNfcSettings(settings)
        putBluetooth(settings)
        putLocationSettings(settings)
        putLocale(settings)
        putTimezone(settings)
        putScreenTimeout(settings)
        putMobileDataSettings(settings)
        putHotspot(settings)
        putBootAnimation(settings)
        putDevMode(settings)
        putWifiSleepPolicy(settings)
        putWifiSettings(settings)
        putCleanerSettings(settings)
        putDeviceControlled(settings)
        putOsApiSettings(settings)
        putDownloadUnmetered(settings)
        putBranding(settings)
        // Must run before putCustomId: it moves a stored owner.name value into the custom id
        // store, so putCustomId then reports the moved value.
        resetOwnerName()
        putCustomId(settings)

        // Each step below writes into the same map. andThen runs them one after another, so each
        // step finishes before the next one starts. ResponseValue is built here, before any step has
        // run, but it holds this map itself rather than a copy, so it ends up with every value the
        // steps add.
        return this.loadAutoTime(settings)
            .andThen(loadGeofence(settings))
            .andThen(deferStayAwake(settings))
            .andThen(deferVolume(settings))
            .andThen(loadDeviceLockWhitelist(settings))
            .andThen(loadNtpSettings(settings))
            .andThen(loadExternalProvisioning(settings))
            .andThen(loadAppConfigurations(settings))
            .andThen(loadPushEnabled(settings))
            .andThen(deferFirewallSettings(settings))
            .andThen(loadJwsSecureTag(settings))
            .andThen(Single.just(ResponseValue(settings)))
    }

    private fun putCustomId(settings: MutableMap<String, Any?>) {
        settings.put("current_custom_id", customIdStore.loadSyncValue())
        settings.put("current_custom_id_provider", customIdStore.getPreferredProvider())
    }

    private fun resetOwnerName() {
        // A null result means there is nothing to move; any non-null value, even an empty one, is
        // saved and the setting is deleted, so the move happens at most once.
        val ownerName = utils.getSetting("owner.name")
        if (ownerName != null) {
            customIdStore.saveSyncValue(ownerName)
            utils.deleteSetting("owner.name", "content://com.cyvanor.fms.dashboard.provider/settings")
        }
    }

    /**
     * Builds one JSON object with five fixed keys; a missing value becomes an empty string rather
     * than JSON null.
     */
    private fun putBranding(settings: MutableMap<String, Any?>) {
        val branding = JSONObject()
        for (brandingId in arrayOf(
            "header_background_color",
            "header_contrast_color",
            "background_color",
            "accent_color",
            "layer_logo_crc32"
        )) {
            try {
                val color = utils.getSyncData(brandingId)
                branding.put(brandingId, color ?: "")
            } catch (e: JSONException) {
                utils.logError(TAG, "", e)
                // A JSONException ends the loop, so keys after the failing one are absent while
                // the earlier ones stay.
                break
            }

        }
        settings.put("branding", branding)
    }

    /**
     * Properties come from the system property lines, and only when none match does it fall back
     * to global settings; the constant voltage key is added whenever neither source supplied it.
     */
    private fun putOsApiSettings(settings: MutableMap<String, Any?>) {
        val result = JSONObject()
        val properties = readCyvanorProperties().toMutableMap()
        if (properties.isEmpty()) {
            properties.putAll(readFallbackProperties())
        }
        if (!properties.containsKey("persist.sys.cyvanor.constant_voltage")) {
            val value = this.hardware.getGlobalString("persist.sys.cyvanor.constant_voltage")
            // Both null and "" become "0"; any other string, numeric or not, is kept as read.
            val constantVoltage = if (value == null) "0" else value.ifEmpty { "0" }
            properties["persist.sys.cyvanor.constant_voltage"] = constantVoltage
        }
        for ((key, value) in properties) {
            try {
                // numeric values are stored as integers, everything else as text
                try {
                    // For example "15" becomes the number 15 and "007" becomes 7, while "on" or
                    // "2147483648", which overflows Int, stays a string.
                    result.put(key, Integer.parseInt(value))
                } catch (e: NumberFormatException) {
                    result.put(key, value)
                }
            } catch (e: JSONException) {
                utils.logError(TAG, e.message, e)
            }

        }
        settings.put("os_api", result)
    }

    private fun readCyvanorProperties(): Map<String, String> {
        val cyvanorProperties = LinkedHashMap<String, String>()
        try {
            for (line in this.hardware.getSystemPropertyLines()) {
                // A line counts only if it fully matches the pattern with exactly two capture
                // groups, the first taken as key and the second as value.
                val outputMatcher = SettingsKeys.getPropertyPattern().matcher(line)
                if (outputMatcher.matches() && outputMatcher.groupCount() == 2) {
                    val key = outputMatcher.group(1)
                    val value = outputMatcher.group(2)
                    // Only keys with the fixed prefix or in the fallback key set are kept; a key
                    // seen on two lines keeps its last value.
                    if (key != null && value != null && (key.startsWith("persist.sys.cyvanor.") ||
                                isFallbackProperty(key))) {
                        cyvanorProperties[key] = value
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception stops reading, but the properties collected so far are still returned;
            // an empty result makes putOsApiSettings use the fallback.
            utils.logError(TAG, e.message, e)
        }

        return cyvanorProperties
    }

    private fun isFallbackProperty(key: String): Boolean {
        return key in SettingsKeys.getFallbackPropertyKeys()
    }

    /**
     * Reads the regular keys, then the fallback keys, skipping null or empty values; a key in both
     * lists ends up with the value from the second pass.
     */
    private fun readFallbackProperties(): Map<String, String> {
        val cyvanorProperties = LinkedHashMap<String, String>()
        val keys = SettingsKeys.getPropertyKeys()
        for (key in keys) {
            val value = this.hardware.getGlobalString(key)
            if (value != null && value.length > 0) {
                cyvanorProperties[key] = value
            }
        }
        val fallbackKeys = SettingsKeys.getFallbackPropertyKeys()
        for (key in fallbackKeys) {
            val value = this.hardware.getGlobalString(key)
            if (value != null && value.length > 0) {
                cyvanorProperties[key] = value
            }
        }
        return cyvanorProperties
    }

    private fun loadDeviceLockWhitelist(settings: MutableMap<String, Any?>): Completable {
        // Each whitelist entry becomes an object with package_name and fingerprint, and all of
        // them are stored as one JSONArray.
        return this.lockInteractor.fetchWhitelist().flatMapCompletable { whitelist ->
            val entries = JSONArray()
            for (entry in whitelist) {
                val packageName = entry.packageName
                val fingerprint = entry.fingerprint
                val item = JSONObject()
                item.put("package_name", packageName)
                item.put("fingerprint", fingerprint)
                entries.put(item)
            }
            settings.put("device_lock_app_whitelist", entries)
            Completable.complete()
        }.onErrorResumeNext { error ->
            settings.put("device_lock_app_whitelist", JSONArray())
            Completable.complete()
        }
    }

    private fun putLocale(settings: MutableMap<String, Any?>) {
        settings.put("locale", this.hardware.getLocale())
    }

    private fun putPassthroughSettings(settings: MutableMap<String, Any?>) {
        for (passThroughId in PASS_THROUGH_IDS) {
            // Values are copied as read, so a missing setting is stored as a null value under its
            // key.
            settings.put(passThroughId, utils.getSetting(passThroughId))
        }
    }

    private fun putBluetooth(settings: MutableMap<String, Any?>) {
        // On devices without Bluetooth the key is omitted rather than set to "0".
        if (this.hardware.isBluetoothSupported()) {
            settings.put("bluetooth.enabled", if (this.hardware.isBluetoothEnabled()) "1" else "0")
        }
    }

    private fun putTimezone(settings: MutableMap<String, Any?>) {
        val timeZoneAuto = this.hardware.isAutoTimeZoneEnabled()
        settings.put("auto.timezone.enabled", if (timeZoneAuto) "1" else "0")
        // An explicit time zone id is sent only when automatic time zone is off.
        if (!timeZoneAuto) {
            val timeZone = hardware.getDefaultTimeZone()
            settings.put("timezone", timeZone.id)
        }
    }

    private fun putMobileDataSettings(settings: MutableMap<String, Any?>) {
        if (this.hardware.isTelephonySupported()) {
            // null marks the state as unknown and leaves data.enabled out; this happens on a dual
            // SIM device with no subscription info.
            val dataEnabled: Boolean? = try {
                if (this.hardware.isDualSim() && !this.hardware.hasAnySubscriptionInfo()) {
                    null
                } else {
                    this.hardware.isMobileDataEnabled()
                }
            } catch (e: ProvisioningException) {
                // If the dual SIM checks throw ProvisioningException, the data state is read
                // directly instead; an exception from that read is not caught here.
                this.hardware.isMobileDataEnabled()
            }
            if (dataEnabled != null) {
                settings.put("data.enabled", if (dataEnabled) "1" else "0")
            }
            // Roaming is written whenever this block runs, even when data.enabled was left out.
            settings.put("data.roaming", if (this.hardware.isDataRoamingEnabled()) "1" else "0")
            try {
                settings.put("apn", utils.getFmsApnsJson())
            } catch (e: Exception) {
                // the APN is left out when it cannot be read
            }
        }
    }

    /**
     * Stores the flag as a Boolean; on any error it stores true without logging.
     */
    private fun loadJwsSecureTag(settings: MutableMap<String, Any?>): Completable {
        return provisioningInteractor.isJwsSecureTagEnabled().flatMapCompletable { jwsTagEnabled ->
            settings.put("jws_secure_tag_enabled", jwsTagEnabled)
            Completable.complete()
        }.onErrorResumeNext { error ->
            settings.put("jws_secure_tag_enabled", true)
            Completable.complete()
        }
    }

    /**
     * Works like loadJwsSecureTag: a Boolean value, and true on any error.
     */
    private fun loadExternalProvisioning(settings: MutableMap<String, Any?>): Completable {
        return provisioningInteractor.isExternalProvisioningEnabled().flatMapCompletable { externalTag ->
            settings.put("external.provisioning", externalTag)
            Completable.complete()
        }.onErrorResumeNext { error ->
            settings.put("external.provisioning", true)
            Completable.complete()
        }
    }

    /**
     * Three reads run in sequence, each with its own recovery, so one failure does not skip the
     * next. The secondary-server Single is obtained when this chain is built but subscribed only
     * after the primary step completes. Both server keys default to "" on error. The MDM flag is
     * inverted, so true stores "0" and false stores "1", and it is left out on error.
     */
    private fun loadNtpSettings(settings: MutableMap<String, Any?>): Completable {
        return this.dateAndTimeInteractor.getNtpPrimaryServer().flatMapCompletable { server ->
            settings.put("ntp.primary.server", server)
            Completable.complete()
        }.onErrorResumeNext { error ->
            settings.put("ntp.primary.server", "")
            Completable.complete()
        }.andThen(this.dateAndTimeInteractor.getNtpSecondaryServers()).flatMapCompletable { servers ->
            settings.put("ntp.secondary.servers", servers)
            Completable.complete()
        }.onErrorResumeNext { error ->
            settings.put("ntp.secondary.servers", "")
            Completable.complete()
        }.andThen(this.dateAndTimeInteractor.isNtpMdmControlled()).flatMapCompletable { defaultNtp ->
            settings.put("default.ntp.enabled", if (defaultNtp) "0" else "1")
            Completable.complete()
        }.onErrorResumeNext { throwable -> Completable.complete() }
    }

    private fun loadGeofence(settings: MutableMap<String, Any?>): Completable {
        return geofenceInteractor.getGeofenceId().flatMapCompletable { hash ->
            val geofence = JSONObject()
            // Only the SHA256 hash of the id, made by utils.hashString, is sent, under "hash".
            geofence.put("hash", utils.hashString(hash, "SHA256"))
            settings.put("geofence", geofence)
            Completable.complete()
        }.onErrorResumeNext { throwable ->
            if (throwable !is GeofenceException) {
                utils.logError(TAG, throwable.message, throwable)
            }
            settings.put("geofence", JSONObject())
            Completable.complete()
        }
    }

    private fun loadAppConfigurations(settings: MutableMap<String, Any?>): Completable {
        // Each config is reduced to its package and a SHA256 hash of its content; the array is
        // stored as a JSON string, unlike the whitelist, which stays a JSONArray.
        return appConfigInteractor.getAll().flatMapCompletable { appConfigs ->
            val applicationConfig = JSONArray()
            for (appConfig in appConfigs) {
                val appConfigJson = JSONObject()
                appConfigJson.put("package", appConfig.appPackage)
                appConfigJson.put("hash", utils.hashString(appConfig.config, "SHA256"))
                applicationConfig.put(appConfigJson)
            }
            settings.put("application_configurations", applicationConfig.toString())
            Completable.complete()
        }.onErrorResumeNext { throwable ->
            if (throwable is JSONException) {
                utils.logError(TAG, throwable.message, throwable)
            } else {
                utils.logWarn(TAG, "Cannot retrieved app config because: " + throwable.message)
            }
            // On failure "[]" is stored, so the key is always present.
            settings.put("application_configurations", JSONArray().toString())
            Completable.complete()
        }
    }

    private fun putDownloadUnmetered(settings: MutableMap<String, Any?>) {
        // A missing setting defaults to "0"; any stored value, even an empty one, is passed
        // through unchanged.
        val downloadUnmeteredNetworkOnly = utils.getSetting("download.unmetered.network.only") ?: "0"
        settings.put("download.unmetered.network.only", downloadUnmeteredNetworkOnly)
    }

    private fun loadPushEnabled(settings: MutableMap<String, Any?>): Completable {
        // fromAction reads the setting only when the chain reaches this step. toBoolean gives true
        // only for "true" in any case: "TRUE" gives true, while "1", "" or a null setting give
        // false.
        return Completable.fromAction {
            settings.put("push.enabled", utils.getSetting("push.enabled").toBoolean())
        }
    }

    private fun loadAutoTime(settings: MutableMap<String, Any?>): Completable {
        // Errors are logged and swallowed, leaving auto.time.enabled absent.
        return this.dateAndTimeInteractor.isAutoTimeEnabled().flatMapCompletable { result ->
            settings.put("auto.time.enabled", if (result) "1" else "0")
            Completable.complete()
        }.onErrorResumeNext { throwable ->
            utils.logError(TAG, throwable.message, throwable)
            Completable.complete()
        }
    }

    private fun deferFirewallSettings(settings: MutableMap<String, Any?>): Completable {
        // defer delays the call to getChecksum until this step is subscribed, which happens after
        // the earlier steps complete.
        return Completable.defer { this.buildFirewallSettings(settings) }
    }

    private fun buildFirewallSettings(settings: MutableMap<String, Any?>): Completable {
        // A FirewallException stores the key with a null value. Any other error is recorded
        // through logWarn and then swallowed, which leaves the key out entirely.
        return intentFirewallInteractor.getChecksum().flatMapCompletable { checksum ->
            settings.put("custom_intent_firewall_package_checksum", checksum)
            Completable.complete()
        }.onErrorResumeNext { error ->
            if (error is FirewallException) {
                settings.put("custom_intent_firewall_package_checksum", null)
                Completable.complete()
            } else {
                Completable.error(error)
            }
        }.doOnError { error ->
            utils.logWarn(TAG, error.toString())
        }.onErrorComplete()
    }

    private fun deferStayAwake(settings: MutableMap<String, Any?>): Completable {
        // defer delays the call to getStayAwake until the chain reaches this step.
        return Completable.defer { this.buildStayAwake(settings) }
    }

    private fun buildStayAwake(settings: MutableMap<String, Any?>): Completable {
        // Nothing here handles errors: an error from getStayAwake propagates through the andThen
        // chain, so the Single fails and no ResponseValue is emitted.
        return this.displayInteractor.getStayAwake().flatMapCompletable { enabled ->
            settings.put("stay.awake", if (enabled) "1" else "0")
            Completable.complete()
        }
    }

    private fun deferVolume(settings: MutableMap<String, Any?>): Completable {
        return Completable.defer { this.buildVolume(settings) }
    }

    private fun buildVolume(settings: MutableMap<String, Any?>): Completable {
        // Stores the string form of whatever getVolume emits; as with stay awake, an error here
        // fails the whole result.
        return this.audioInteractor.getVolume().flatMapCompletable { volume ->
            settings.put("volume_percentage", volume.toString())
            Completable.complete()
        }
    }

    private fun putCleanerSettings(settings: MutableMap<String, Any?>) {
        // Values are stored with the types the config exposes and are not converted to "1"/"0".
        settings.put("cleaner.enabled", cleaner.isCleanerEnabled)
        settings.put("cleaner.always_on", cleaner.isEnforced)
        settings.put("cleaner.app_whitelist", cleaner.appWhitelist)
        settings.put("cleaner.installer_whitelist", cleaner.installerWhitelist)
    }

    private fun putBootAnimation(settings: MutableMap<String, Any?>) {
        // When the boot animation is not writable the key is omitted; otherwise the stored setting
        // is sent, possibly null.
        if (this.hardware.isBootAnimationWritable()) {
            settings.put("boot.animation", utils.getSetting("boot.animation"))
        }
    }

    private fun putHotspot(settings: MutableMap<String, Any?>) {
        val hotspotActive = if (this.hardware.isHotspotEnabled()) "1" else "0"
        settings.put("hotspot.enabled", hotspotActive)
    }

    private fun putWifiSettings(settings: MutableMap<String, Any?>) {
        if (this.hardware.isTelephonySupported()) {
            // If the Wi-Fi state is changing, the thread blocks once for 3000 ms and then reads
            // the state without checking again.
            if (this.hardware.isWifiStateChanging()) {
                utils.sleep(3000L)
            }
            val wifiEnabled = hardware.isWifiEnabled()
            settings.put("wifi.enabled", if (wifiEnabled) "1" else "0")
            if (wifiEnabled) {
                // SSID, password and security are sent only when Wi-Fi is on, and they come from
                // stored settings rather than from the radio.
                settings.put("wifi.ssid", utils.getSetting("wifi.ssid"))
                settings.put("wifi.password", utils.getSetting("wifi.password"))
                settings.put("wifi.security", utils.getSetting("wifi.security"))
                var networkRandomMacAddress = utils.getSetting("wifi.randomized_mac_address")
                // An empty string is turned into null so that it takes the default below.
                if (networkRandomMacAddress != null && networkRandomMacAddress.isEmpty()) {
                    networkRandomMacAddress = null
                }
                // null or empty gives true; otherwise only "true" in any case gives true, so
                // "false" and "1" both give false.
                settings.put("wifi.randomized_mac_address", networkRandomMacAddress?.toBoolean() ?: true)
            }
        }
    }

    private fun putNfcSettings(settings: MutableMap<String, Any?>) {
        if (!this.hardware.isNfcSupported()) {
            return
        }
        try {
            // If this throws NfcException, a broadcast is sent and any NFC key not yet written is
            // left out.
            this.hardware.checkNfcSupported()
            settings.put("nfc.enabled", if (this.hardware.isNfcEnabled()) "1" else "0")
            settings.put("nfc.beam.enabled", this.hardware.isAirplaneMode())
        } catch (e: NfcException) {
            utils.broadcastNfcAdapterNull()
        }

    }

    private fun putDevMode(settings: MutableMap<String, Any?>) {
        // Reports the ADB state as "1" or "0".
        val devModeEnabled = if (this.hardware.isAdbEnabled()) "1" else "0"
        settings.put("dev.mode", devModeEnabled)
    }

    private fun putDeviceControlled(settings: MutableMap<String, Any?>) {
        // Five flags are read from the dashboard provider in the order the DeviceControlledFlags
        // constructor takes them.
        val deviceControlledFlags = DeviceControlledFlags(
            queryBooleanSetting("device_controlled_wifi"),
            queryBooleanSetting("device_controlled_mobile_data"),
            queryBooleanSetting("device_controlled_nfc"),
            queryBooleanSetting("device_controlled_bluetooth"),
            queryBooleanSetting("device_controlled_location")
        )

        val deviceControlledJson = toDeviceControlledJson(deviceControlledFlags)

        settings.put("device_controlled", deviceControlledJson)
    }

    /**
     * Copies the five flags into a JSON object under shorter names.
     */
    private fun toDeviceControlledJson(flags: DeviceControlledFlags): JSONObject {
        val json = JSONObject()
        try {
            json.put("wifi", flags.wifi)
            json.put("mobile_data", flags.mobileData)
            json.put("nfc", flags.nfc)
            json.put("bluetooth", flags.bluetooth)
            json.put("location", flags.location)
        } catch (e: JSONException) {
            // whatever was written before the failure is kept
        }
        return json
    }

    private fun queryBooleanSetting(settingId: String): Boolean {
        // Every flag is read from the same content provider URI.
        return utils.getSettingAsBoolean(settingId, "content://com.cyvanor.fms.dashboard.provider/settings")
    }

    private fun putScreenTimeout(settings: MutableMap<String, Any?>) {
        val screenTimeout = this.hardware.getScreenTimeout()
        // A value of -1 leaves the key out; any other value, including 0, is sent as a string.
        if (screenTimeout != -1) {
            settings.put("screen.timeout", screenTimeout.toString())
        }
    }

    private fun putWifiSleepPolicy(settings: MutableMap<String, Any?>) {
        val sleepPolicy = this.hardware.getWifiSleepPolicy()
        // Same rule as the screen timeout: -1 omits the key, and other values go out as strings.
        if (sleepPolicy != -1) {
            settings.put("wifi.sleep.policy", sleepPolicy.toString())
        }
    }

    private fun putLocationSettings(settings: MutableMap<String, Any?>) {
        if (!this.hardware.isDataRoamingEnabled()) {
            return
        }

        // A LocationException anywhere in this block stops it, but keys already written, such as
        // location_mode, stay in the map.
        try {
            val locationMode = this.hardware.getLocationMode()
            // A null mode is reported as "off".
            settings.put("location_mode", locationMode?.getValue() ?: "off")
            // polling is read before the GPS block, so it is still stored when the GPS read fails.
            val polling = utils.getSettingAsBoolean("polling", "content://com.cyvanor.fms.dashboard.provider/settings")
            try {
                settings.put("gps.enabled", if (this.hardware.isLocationEnabled()) "1" else "0")
            } catch (e: ProvisioningException) {
                // GPS state is left out when it cannot be read
            }

            settings.put("location.polling", polling)
            val accuracy = utils.getSetting("accuracy") ?: "0"
            // Non-numeric values fall back to 0: "25" gives 25, while "high" or "" gives 0. Unlike
            // most settings here, the result is stored as an Int.
            settings.put("location.accuracy", accuracy.toIntOrNull() ?: 0)
            val timeout = utils.getSetting("timeout") ?: "0"
            settings.put("location.timeout", timeout.toIntOrNull() ?: 0)

        } catch (e: LocationException) {
            // location settings are left out when they cannot be read
        }

    }

    companion object {
        /**
         * Tag passed to every log call in this class.
         */
        private const val TAG = "GetDeviceSettingsUC"
        /**
         * Settings that putPassthroughSettings copies as read, null values included.
         */
        private val PASS_THROUGH_IDS = arrayOf("auto.launch", "fms.sync.interval")
    }
}
