/*
 * Adapts Android platform services and a SettingsApi hardware layer to the use-case utility
 * interface it overrides, covering device identity, APN management, stream volume, provider-backed
 * settings, file hashing and copying, downloads, logging and broadcasts. Device identity is
 * resolved in getDeviceId, and getNormalizedId, getDeviceIdKey and the claims checked by
 * verifyProvisioningToken all build on it. An APN passes isValidApn (mandatory keys first, then
 * value checks) before the hardware layer writes it, and an added APN named with the fms_ prefix
 * replaces the fms_ entries that existed before it. Downloads are bridged into RxJava by a
 * Completable whose emitter is completed from a DownloadManager callback.
 */
package device.settings

import android.Manifest
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.TelephonyManager
import android.util.Patterns
import app.action.ActionFactory
import app.action.Command
import app.download2.DownloadManager
import app.download2.DownloadRequest
import app.fms.DownloadCallback
import app.model.AppEntity
import app.network.FileUtils
import app.network.PermissionUtils
import app.network.TimeFormat
import app.provider.AppFilter
import app.provisioning2.ClaimKey
import app.settings2.DashboardSettings
import app.settings2.FileIo
import app.settings3.ApnField
import app.settings3.AudioStream
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import app.util.readText
import com.cyvanor.fms.R
import com.cyvanor.fms.services.sync.FmsSyncReceiver
import com.cyvanor.orkos.api.ExpectedClaimsBuilder
import com.cyvanor.orkos.api.TokenVerifierBuilder
import component.PackageComponentName
import deviceid.DeviceIdUtils
import deviceid.IdNormalizer
import util.HashUtils
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import java.io.File
import java.nio.charset.StandardCharsets
import java.time.Instant
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import com.google.gson.JsonArray
import logging.Logger
import okio.BufferedSink
import okio.buffer
import okio.sink
import okio.source

/**
 * Keeps no state besides the context and hardware layer, so every call reads fresh values from
 * them and results can differ between calls.
 */
class FmsDeviceManager(
    private val context: Context,
    private val hardwareLayer: SettingsApi,
) : CyvanorUseCaseUtils {

    @SuppressLint("HardwareIds")
    fun readImei(): String? {
        // Without READ_PHONE_STATE the TelephonyManager call would throw a SecurityException, so
        // the method returns null instead, and getDeviceId turns that null into an empty string.
        if (!PermissionUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return null
        }
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return DeviceIdUtils.normalize(telephonyManager.deviceId, false)
    }

    companion object {}

    /**
     * Tries sources in a fixed order: the stored vendorId if it is a valid id, then the hardware's
     * own serial if valid, then the GSM serial, then the build serial when the GSM serial is
     * empty. The last two are not validated, so the result may be a non-id serial or an empty
     * string.
     */
    fun readSerialFallback(): String {
        val attrs = app.attrs.SettingsStore(context)
        var id = attrs.vendorId.get()
        if (id.isNotEmpty() && isCyvanorId(id)) {
            return id
        }
        if (isCyvanorId(hardwareLayer.getCyvanorSerialNumber())) {
            return hardwareLayer.getCyvanorSerialNumber()
        }
        // From here on the value is returned even if isCyvanorId rejects it.
        id = hardwareLayer.getGsmSerialNumber()
        if (id.isEmpty()) {
            id = hardwareLayer.getBuildSerial()
        }
        return id
    }

    override fun flattenComponentName(component: PackageComponentName): String {
        return ComponentName(component.pkg, component.cls).flattenToString()
    }

    override fun getDomainNamePattern(): String {
        return Patterns.DOMAIN_NAME.toString()
    }

    /**
     * Unknown codes keep their number, e.g. -3 gives "DELETE_FAILED : -3".
     */
    override fun getUninstallErrorName(code: Int): String {
        return when (code) {
            -1 -> "DELETE_FAILED_SYSTEM_APP_OR_INTERNAL_ERROR"
            -2 -> "DELETE_FAILED_DEVICE_POLICY_MANAGER"
            else -> "DELETE_FAILED : $code"
        }
    }

    /**
     * Reads from the syncdata provider, while getSetting reads the settings provider; both go
     * through readSetting.
     */
    override fun getSyncData(key: String): String? {
        return readSetting(key, "content://com.cyvanor.fms.dashboard.provider/syncdata")
    }

    override fun getAutoLaunchPackage(): String {
        return DashboardSettings.getAutoLaunch(context)
    }

    /**
     * Completable.create is lazy: nothing downloads until subscription, and each subscription
     * starts its own download.
     */
    override fun downloadFile(url: String, dest: File): Completable {
        return Completable.create { emitter -> subscribeFileDownload(url, dest, emitter) }
    }

    /**
     * Builds the expected claims from stored values and the current device id, then verifies the
     * token against the bundled public certificate. Returns the payload on success; any exception
     * from reading the certificate or verifying is logged and turned into null.
     */
    override fun verifyProvisioningToken(token: String): String? {
        val tokenVerifier = TokenVerifierBuilder.Builder().build()
        val expectedClaims = ExpectedClaimsBuilder.Builder().build()

        val org = ClaimKey.ORG_ID
        // A missing or non-numeric organization id becomes 0, so it can only match a token whose
        // claim is 0; the fleet id below follows the same rule.
        expectedClaims.putLong(org.key, DashboardSettings.getOrganizationId(context).toLongOrNull() ?: 0)

        val fleet = ClaimKey.FLEET_ID
        expectedClaims.putLong(fleet.key, DashboardSettings.getFleetId(context).toLongOrNull() ?: 0)

        val cyvanorId = ClaimKey.CYVANOR_ID
        expectedClaims.putString(cyvanorId.key, getDeviceId())

        // Organization and fleet are checked as integer claims, the device id as a string claim.
        for (claimName in listOf(org, fleet)) {
            tokenVerifier.claimsInt(claimName.claimName, claimName.key)
        }
        tokenVerifier.claimsString(cyvanorId.claimName, cyvanorId.key)

        return try {
            val certificate = readRawResource(R.raw.orkos_pub_cert)
            val token = tokenVerifier.verifyClaims(token, certificate, expectedClaims)
            token.payload
        } catch (e: Exception) {
            Logger.warn(e.toString())
            null
        }
    }

    /**
     * A null exclude set changes every stream in SettingsApi.streams. Each stream is scaled
     * against its own maximum, so the same percent can give different absolute levels per stream.
     */
    override fun setVolume(percent: Int, muted: Boolean, exclude: Set<AudioStream>?) {
        for (stream in SettingsApi.streams) {
            if (exclude == null || !exclude.contains(stream)) {
                val volume = getScaledVolume(percent, stream)
                hardwareLayer.setStreamVolume(volume, stream, muted)
            }
        }
    }

    /**
     * Checks only that every mandatory key is present; a present key with a null value passes here
     * and is rejected by hasValidApnValues.
     */
    private fun hasMandatoryApnFields(apn: Map<ApnField, String?>): Boolean {
        var hasAllValues = true
        val list = SettingsApi.mandatoryFields.toList()
        if (!apn.keys.containsAll(list)) {
            hasAllValues = false
            Logger.warn("APN is missing mandatory fields")
        }
        return hasAllValues
    }

    override fun formatCurrentDateTime(withSeconds: Boolean): String {
        // Instant needs API 26, so older releases take the time from Calendar instead.
        val date = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Date.from(Instant.now())
        } else {
            Calendar.getInstance().time
        }
        return TimeFormat.formatDateTime(context, date, withSeconds)
    }

    /**
     * AUTH_TYPE and BEARER must parse as integers; a null there becomes "" and fails to parse,
     * e.g. BEARER = "abc" throws, is logged and gives false. Every other key only has to be
     * non-null.
     */
    private fun hasValidApnValues(apn: Map<ApnField, String?>): Boolean {
        try {
            for ((key, value) in apn) {
                when (key) {
                    ApnField.AUTH_TYPE, ApnField.BEARER -> {
                        val field = value ?: ""
                        Integer.parseInt(field)
                    }
                    else -> {
                        if (value == null) {
                            Logger.warn("APN value is null")
                            return false
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(e)
            return false
        }
        return true
    }

    override fun getUserApps(): List<AppEntity> {
        // Drops system apps and anything in the vendor package list.
        return hardwareLayer.getAllInstalledApps().filter { app -> !AppFilter.vendorPackages.contains(app.packageName) && !app.isSystem }
    }

    override fun getCyvanorApps(): List<AppEntity> {
        // An app with a null packageName counts as not matching.
        return hardwareLayer.getAllInstalledApps().filter { app -> app.packageName?.startsWith("com.cyvanor") ?: false }
    }

    /**
     * Only a valid id is normalized; any other value comes back as getDeviceId returned it. The !!
     * throws if IdNormalizer returns null for an id that isCyvanorId accepted.
     */
    override fun getNormalizedId(): String {
        var value = getDeviceId()
        if (value.isNotEmpty() && isCyvanorId(value)) {
            value = IdNormalizer.normalize(value)!!
        }
        return value
    }

    override fun isAdbEnabled(): Boolean {
        return hardwareLayer.isAdbEnabled()
    }

    override fun parseComponentName(value: String): PackageComponentName? {
        // unflattenFromString returns null when the string has no '/' separator, and expands a
        // leading-dot class, e.g. "com.a/.B" gives class "com.a.B".
        val componentName = ComponentName.unflattenFromString(value)
        return if (componentName != null) {
            val packageName = componentName.packageName
            val className = componentName.className
            PackageComponentName(packageName, className)
        } else {
            null
        }
    }

    /**
     * Hashes the file by path through HashUtils.hashFile, while hashFileContent below first reads
     * the whole file into memory.
     */
    override fun hashFile(path: String, algorithm: String): String {
        return HashUtils.hashFile(File(path), algorithm)
    }

    override fun hashFileContent(file: File, algorithm: String): String {
        val contentBytes = FileIo.readBytes(file)
        return HashUtils.hashBytes(contentBytes, algorithm, false)
    }

    override fun hasFmsApn(): Boolean {
        return hardwareLayer.hasApnWithNamePrefix("fms_")
    }

    @Throws(Throwable::class)
    override fun readRawResource(name: Int): String {
        // An unknown resource id throws Resources.NotFoundException, which the @Throws declaration
        // passes on to the caller.
        val inputStream = context.resources.openRawResource(name)
        return inputStream.readText()
    }

    @Throws(Exception::class)
    override fun addApn(apn: Map<String, String>): Boolean {
        // Entries whose key is not a known APN field are dropped
        val values = mapOf(*apn.mapKeys { ApnField.findByField(it.key) }
            .mapNotNull { (key, value) -> if (key != null) Pair(key, value) else null }
            .toTypedArray())

        // An invalid APN returns false before anything is read from or written to the hardware
        // layer.
        if (!isValidApn(values)) {
            return false
        }

        // Both values are taken before the add, so the ids to delete cover only older fms_ APNs
        // and never the one being added.
        val isFmsApn = hasFmsPreferredApn(values)
        val blockedApps = hardwareLayer.getApnIdsByNamePrefix("fms_")
        val apnAdded = hardwareLayer.addApn(values)

        // On a failed add nothing is deleted and the preferred APN is left as it was.
        if (apnAdded) {
            val apnName = values[ApnField.NAME]
            if (apnName != null) {
                Logger.verbose("Set $apnName has preferred apn")
                hardwareLayer.setPreferredApn(apnName)
            }

            if (isFmsApn) {
                hardwareLayer.deleteApnsByIds(blockedApps)
            }
        }
        return apnAdded
    }

    override fun getFmsApnsJson(): String {
        val rules = hardwareLayer.getApnsByNamePrefix("fms_")
        val jsonArray = JsonArray()
        // Only the JSON values are kept; with no fms_ APNs the result is "[]".
        for ((_, json) in rules) {
            jsonArray.add(json)
        }
        return jsonArray.toString()
    }

    override fun getCacheDirPath(): String {
        return context.cacheDir.absolutePath
    }

    /**
     * Unlisted codes keep their number, e.g. -99 gives "INSTALL_FAILED : -99".
     */
    override fun getInstallErrorName(code: Int): String {
        return when (code) {
            -25 -> "INSTALL_FAILED_VERSION_DOWNGRADE"
            -14 -> "INSTALL_FAILED_NEWER_SDK"
            -12 -> "INSTALL_FAILED_OLDER_SDK"
            -17 -> "INSTALL_FAILED_MISSING_FEATURE"
            -9 -> "INSTALL_FAILED_MISSING_SHARED_LIBRARY"
            -6 -> "INSTALL_FAILED_NO_SHARED_USER"
            -2 -> "INSTALL_FAILED_INVALID_APK"
            -7 -> "INSTALL_FAILED_UPDATE_INCOMPATIBLE"
            -4 -> "INSTALL_FAILED_INSUFFICIENT_STORAGE"
            -5 -> "INSTALL_FAILED_DUPLICATE_PACKAGE"
            -103 -> "INSTALL_PARSE_FAILED_NO_CERTIFICATES"
            -104 -> "INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES"
            -1 -> "INSTALL_FAILED_ALREADY_EXISTS"
            else -> "INSTALL_FAILED : $code"
        }
    }

    fun isValidApn(apn: Map<ApnField, String?>): Boolean {
        // Short-circuits, so the value checks run only when all mandatory keys are present.
        return hasMandatoryApnFields(apn) && hasValidApnValues(apn)
    }

    /**
     * The regex must match the whole input. Empty input returns true for any pattern, yet the
     * pattern is still compiled first, so an invalid regex throws PatternSyntaxException even
     * then.
     */
    override fun matchesRegexOrEmpty(input: String, regex: String): Boolean {
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(input)
        return matcher.matches() || input.isEmpty()
    }

    fun isCyvanorId(cyvanorId: String): Boolean {
        return DeviceIdUtils.isValid(cyvanorId)
    }

    /**
     * The branch on isCyvanorManufacturer picks which source order is used. A null from readImei
     * ends as an empty string.
     */
    override fun getDeviceId(): String {
        // On manufacturer devices the order is the uppercase build serial, the GSM serial, then
        // the hardware's own serial, each used only if valid; otherwise the IMEI is used without
        // validation.
        val name = if (hardwareLayer.isCyvanorManufacturer()) {
            when {
                isCyvanorId(hardwareLayer.getUppercaseBuildSerial()) -> hardwareLayer.getUppercaseBuildSerial()
                isCyvanorId(hardwareLayer.getGsmSerialNumber()) -> hardwareLayer.getGsmSerialNumber()
                isCyvanorId(hardwareLayer.getCyvanorSerialNumber()) -> hardwareLayer.getCyvanorSerialNumber()
                else -> readImei()
            }
        } else {
            readSerialFallback()
        }
        // Uppercasing uses the default locale, so the result depends on the device language.
        return (name ?: "").uppercase(Locale.getDefault())
    }

    /**
     * Overwrites the destination; use closes both streams even when the copy throws.
     */
    override fun copyFile(from: File, to: File) {
        val sink: BufferedSink = to.sink().buffer()
        sink.use { out -> from.source().use { out.writeAll(it) } }
    }

    override fun hashString(value: String, algorithm: String): String {
        return HashUtils.hashString(value, algorithm)
    }

    override fun logWarn(tag: String, s: String?) {
        Logger.tag(tag).warn(s.orEmpty())
    }

    /**
     * Blocks the calling thread. An interrupt or a negative interval is logged and swallowed, and
     * an interrupt sets the interrupt flag again.
     */
    override fun sleep(interval: Long) {
        try {
            Thread.sleep(interval)
        } catch (e: Exception) {
            Logger.error(e)
            if (e is InterruptedException) Thread.currentThread().interrupt()
        }
    }

    override fun deleteFile(file: File): Boolean {
        // Returns false both for a missing file and for a delete that fails.
        return if (file.exists()) file.delete() else false
    }

    @Throws(Exception::class)
    override fun deleteFmsApns() {
        hardwareLayer.deleteApnsByNamePrefix("fms_")
    }

    override fun broadcastNfcAdapterNull() {
        context.sendBroadcast(Intent("com.cyvanor.intent.action.NFC_ADAPTER_NULL"))
    }

    /**
     * Accepts only 1 to 16 UTF-8 bytes, counted in bytes, not characters: "1234" gives 4 bytes, an
     * empty string gives null, and 17 ASCII characters give null.
     */
    override fun convertPinToBytes(s: String?): ByteArray? {
        if (s == null) {
            return null
        }
        return try {
            val bytes = s.toByteArray(StandardCharsets.UTF_8)
            if (bytes.size in 1..16) bytes else null
        } catch (e: Exception) {
            Logger.warn("UTF-8 not supported?!?")
            null
        }
    }

    /**
     * Returns the label for the kind of value getDeviceId produced, not the value itself.
     */
    override fun getDeviceIdKey(): String {
        val value = getDeviceId()
        return if (value.isNotEmpty() && isCyvanorId(value)) "cyvanor_id" else "serial_number"
    }

    /**
     * Sent through the hardware layer rather than the context, unlike the other broadcasts here.
     */
    override fun broadcastMissingFeature(actionName: String) {
        val intent = Intent("com.cyvanor.intent.action.MISSING_FEATURE")
        intent.putExtra("action_name", actionName)
        hardwareLayer.sendBroadcastIntent(intent)
    }

    override fun deleteSetting(key: String, contentUri: String) {
        DashboardSettings.deleteSetting(context, key, contentUri)
    }

    override fun getSettingAsBoolean(key: String, contentUri: String, default: Boolean): Boolean {
        val setting = DashboardSettings.getSetting(context, key, contentUri)
        // String.toBoolean is true only for "true", ignoring case, so any other stored text gives
        // false; the default applies only when the setting is absent.
        return if (setting != null) setting.toBoolean() else default
    }

    /**
     * Passes the bare prefix as the APN name to the same setPreferredApn that addApn calls with a
     * full name.
     */
    override fun selectFmsPreferredApn() {
        hardwareLayer.setPreferredApn("fms_")
    }

    /**
     * Runs isValidApn again, so addApn validates the map twice. True only when NAME starts with
     * fms_; a null name counts as "".
     */
    fun hasFmsPreferredApn(apn: Map<ApnField, String?>): Boolean {
        if (!isValidApn(apn)) {
            return false
        }
        for ((key, value) in apn) {
            if (key == ApnField.NAME) {
                val name = value ?: ""
                if (name.startsWith("fms_")) {
                    return true
                }
            }
        }
        return false
    }

    override fun deleteOrTruncateFile(path: String) {
        FileUtils.deleteOrTruncate(File(path))
    }

    /**
     * Rounds half up, e.g. a stream maximum of 7 at 50 percent gives 3.5 + 0.5 = 4.
     */
    fun getScaledVolume(percent: Int, volumeStream: AudioStream): Int {
        return (hardwareLayer.getStreamMaxVolume(volumeStream) * (percent.toFloat() / 100f) + 0.5f).toInt()
    }

    override fun logVerbose(tag: String, message: String) {
        Logger.tag(tag).verbose(message)
    }

    override fun logInfo(tag: String, message: String) {
        Logger.tag(tag).info(message)
    }

    /**
     * The callback keeps the emitter, so the Completable finishes only when DownloadManager
     * reports a result.
     */
    private fun subscribeFileDownload(uri: String, dest: File, e: CompletableEmitter) {
        val request = DownloadRequest.FileRequest(uri, dest)
        DownloadManager.instance.download(request, CompletionCallback(e))
    }

    /**
     * Checks run in order (exists, readable, non-empty), and only the first failure is logged.
     */
    override fun isReadableNonEmptyFile(path: String): Boolean {
        val file = File(path)
        if (!file.exists()) {
            Logger.verbose("File doesn't exist")
            return false
        }
        if (!file.canRead()) {
            Logger.verbose("File cannot be read")
            return false
        }
        if (file.length() == 0L) {
            Logger.verbose("File length 0")
            return false
        }
        return true
    }

    override fun reset() {
        // Runs the "default_state" command with a null argument through ActionFactory.
        ActionFactory.create(Command("default_state", null), context).execute()
    }

    override fun getServerUrl(): String {
        val serverUrl = app.attrs.SettingsStore(context).server.get()
        return serverUrl
    }

    override fun broadcastFmsSync() {
        // An explicit intent, so only FmsSyncReceiver in this app receives it.
        val intent = Intent(context, FmsSyncReceiver::class.java)
        intent.action = "com.cyvanor.intent.action.FMS_SYNC"
        context.sendBroadcast(intent)
    }

    override fun getSetting(key: String): String? {
        return readSetting(key, "content://com.cyvanor.fms.dashboard.provider/settings")
    }

    /**
     * Returns null when DashboardSettings finds no value for the key at that provider.
     */
    override fun readSetting(key: String, fromProvider: String): String? {
        return DashboardSettings.getSetting(context, key, fromProvider)
    }

    override fun getString(id: Int): String {
        return context.getString(id)
    }

    /**
     * Writes to the syncdata provider that getSyncData reads from.
     */
    override fun storeSyncData(key: String, value: String?) {
        DashboardSettings.setSetting(context, key, value, "content://com.cyvanor.fms.dashboard.provider/syncdata")
    }

    /**
     * Writes to the settings provider that getSetting reads from.
     */
    override fun storeSetting(key: String, value: String?) {
        DashboardSettings.setSetting(context, key, value, "content://com.cyvanor.fms.dashboard.provider/settings")
    }

    override fun logError(tag: String, s: String?, throwable: Throwable) {
        Logger.tag(tag).error(throwable, s)
    }

    /**
     * Turns the download result into a terminal event: success completes, anything else errors
     * with a fixed message. fileUri and fromCache are ignored, so a cached result completes the
     * same way as a fresh download.
     */
    class CompletionCallback(private val emitter: CompletableEmitter) : DownloadCallback {

        override fun onDownloadFinished(success: Boolean, fileUri: String, fromCache: Boolean) {
            if (success) {
                emitter.onComplete()
            } else {
                emitter.onError(Exception("Cannot retrieve the desired file"))
            }
        }
    }
}
