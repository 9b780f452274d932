package push

/**
 * Push SDK settings kept in shared preferences: enabled flag, device id, API key, base URL, log
 * flag and worker versions (implemented by SharedPreferencesPushStore).
 */
interface PushRepository {

    var isPushEnabled: Boolean

    fun setConnectionProtocol(connectionProtocol: String)

    val deviceIdentifier: String?

    fun setDeviceIdentifier(deviceId: String)

    val distributorApiKey: String?

    fun setDistributorApiKey(apiKey: String)

    var recordLogs: Boolean

    val baseUrl: String?

    fun setBaseUrl(baseUrl: String)

    fun setMinPriority(minPriority: Int)

    var autoDeleteDurationSeconds: Long

    var autoRestartWorkerVersion: Int

    var pollWorkerVersion: Int

    var deleteWorkerVersion: Int

    fun deleteNotifications(instanceId: Long, olderThan: Long)

    // Used by CyvanorPushImpl.
    var timeout: Long

    var retryCount: Int

    val registrationToken: String?
}
