/*
 * Keeps push settings in SharedPreferences, one entry per constant in Keys, and forwards
 * notification cleanup to the injected DAO. Each setter opens an editor and finishes with apply().
 * apply() updates the in-memory values at once and writes to disk in the background, so a read
 * right after a write already sees the new value. Getters return defaults when a key is missing.
 * The base URL and the registration token fall back to another stored entry.
 */
package app.push.storage

import android.content.SharedPreferences
import app.push3.PushLogger
import push.PushRepository

class SharedPreferencesPushStore(
    private val prefs: SharedPreferences,
    private val notificationDao: NotificationDao
) : PushRepository {

    /**
     * Declared above the init block, so it is already set when init logs.
     */
    private val TAG = "PushRepository"

    override var isPushEnabled: Boolean
        get() = prefs.getBoolean(Keys.PUSH_ENABLED, false)
        set(value) = prefs.edit().putBoolean(Keys.PUSH_ENABLED, value).apply()

    override fun setConnectionProtocol(connectionProtocol: String) =
        prefs.edit().putString(Keys.CONNECTION_PROTOCOL, connectionProtocol).apply()

    /**
     * Null until setDeviceIdentifier stores a value; nothing in this class removes it.
     */
    override val deviceIdentifier: String?
        get() = prefs.getString(Keys.DEVICE_IDENTIFIER, null)

    override fun setDeviceIdentifier(deviceId: String) =
        prefs.edit().putString(Keys.DEVICE_IDENTIFIER, deviceId).apply()

    override val distributorApiKey: String?
        get() = prefs.getString(Keys.DISTRIBUTOR_API_KEY, null)

    override fun setDistributorApiKey(apiKey: String) =
        prefs.edit().putString(Keys.DISTRIBUTOR_API_KEY, apiKey).apply()

    override var recordLogs: Boolean
        get() = prefs.getBoolean(Keys.RECORD_LOGS, false)
        set(value) = prefs.edit().putBoolean(Keys.RECORD_LOGS, value).apply()

    /**
     * The newer key wins. The older "SymeVikBaseURL" value is read only when it is absent.
     */
    override val baseUrl: String?
        get() = prefs.getString(Keys.BASE_URL, null) ?: prefs.getString("SymeVikBaseURL", null)

    /**
     * takeIf keeps the URL only when it is empty, so `it` is null for a real URL. A non-empty
     * value is stored, and an empty one removes the key. Example: setBaseUrl("") removes both
     * keys, so baseUrl then reads null.
     */
    override fun setBaseUrl(baseUrl: String) = baseUrl
        .takeIf { it.isEmpty() }
        .let {
            prefs
                .edit()
                // The fallback key is dropped on every save
                .remove("SymeVikBaseURL")
                .let { editor ->
                    if (it == null) {
                        editor.putString(Keys.BASE_URL, baseUrl)
                    } else {
                        editor.remove(Keys.BASE_URL)
                    }
                }
        }
        .apply()

    /**
     * minPriority passes takeIf when it is 1 or lower, so those values remove the key and only
     * values above 1 are stored. Example: 3 is written, while 0 or 1 clears any stored value.
     */
    override fun setMinPriority(minPriority: Int) = minPriority
        .takeIf { it <= 1 }
        .let {
            prefs
                .edit()
                .also { editor ->
                    if (it == null) {
                        editor.putInt(Keys.MIN_PRIORITY, minPriority)
                    } else {
                        editor.remove(Keys.MIN_PRIORITY)
                    }
                }
        }
        .apply()

    /**
     * The default is 30 days: 30 × 24 × 60 × 60 = 2,592,000 seconds.
     */
    override var autoDeleteDurationSeconds: Long
        get() = prefs.getLong(Keys.AUTO_DELETE_DURATION_SECONDS, 30L * 24 * 60 * 60)
        set(value) = prefs.edit().putLong(Keys.AUTO_DELETE_DURATION_SECONDS, value).apply()

    /**
     * The getter's literal matches Keys.AUTO_RESTART_WORKER_VERSION, so reads and writes hit the
     * same entry. Keep the two in step if either changes. The same holds for the two worker
     * versions below.
     */
    override var autoRestartWorkerVersion: Int
        get() = prefs.getInt("AutoRestartWorkerVersion", 0)
        set(value) = prefs.edit().putInt(Keys.AUTO_RESTART_WORKER_VERSION, value).apply()

    override var pollWorkerVersion: Int
        get() = prefs.getInt("PollWorkerVersion", 0)
        set(value) = prefs.edit().putInt(Keys.POLL_WORKER_VERSION, value).apply()

    override var deleteWorkerVersion: Int
        get() = prefs.getInt("DeleteWorkerVersion", 0)
        set(value) = prefs.edit().putInt(Keys.DELETE_WORKER_VERSION, value).apply()

    /**
     * Network timeout set through PushClient.setTimeout; 0 until set.
     */
    override var timeout: Long
        get() = prefs.getLong(Keys.TIMEOUT, 0L)
        set(value) = prefs.edit().putLong(Keys.TIMEOUT, value).apply()

    /**
     * Retry count set through PushClient.setRetryCount; 0 until set.
     */
    override var retryCount: Int
        get() = prefs.getInt(Keys.RETRY_COUNT, 0)
        set(value) = prefs.edit().putInt(Keys.RETRY_COUNT, value).apply()

    /**
     * Token this app enrolls itself with: the one stored under the key, else the distributor API
     * key (PushClient.setApiKey); null when neither is stored.
     */
    override val registrationToken: String?
        get() = prefs.getString(Keys.REGISTRATION_TOKEN, null) ?: distributorApiKey

    /**
     * Passes both values straight to the DAO; no preference is read or changed.
     */
    override fun deleteNotifications(instanceId: Long, olderThan: Long) {
        notificationDao.softDeleteOlderThan(instanceId, olderThan)
    }

    /**
     * Logs this object's toString once per instance, after the fields declared above have been
     * set.
     */
    init {
        PushLogger.debug(TAG, "Created $this")
    }

    companion object {
        object Keys {
            const val PUSH_ENABLED = "PushEnabled"
            const val CONNECTION_PROTOCOL = "ConnectionProtocol"
            const val DEVICE_IDENTIFIER = "DeviceIdentifier"
            const val DISTRIBUTOR_API_KEY = "DistributorApiKey"
            const val RECORD_LOGS = "RecordLogs"
            // Read first; "SymeVikBaseURL" is the fallback when this key is missing
            const val BASE_URL = "DefaultBaseURL"
            const val MIN_PRIORITY = "MinPriority"
            const val AUTO_DELETE_DURATION_SECONDS = "autoDeleteDurationSeconds"
            const val AUTO_RESTART_WORKER_VERSION = "AutoRestartWorkerVersion"
            const val POLL_WORKER_VERSION = "PollWorkerVersion"
            const val DELETE_WORKER_VERSION = "DeleteWorkerVersion"
            const val TIMEOUT = "Timeout"
            const val RETRY_COUNT = "RetryCount"
            const val REGISTRATION_TOKEN = "RegistrationToken"
        }
    }
}
