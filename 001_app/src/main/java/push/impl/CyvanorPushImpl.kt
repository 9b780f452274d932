/*
 * Implements the push client on top of a settings repository, a subscription store, a notification
 * store and remote admin and poll services. connect and disconnect set or clear the persisted
 * enabled flag. They then schedule or cancel three periodic WorkManager jobs and two broadcast
 * receivers. subscribe, unsubscribe and refreshAllSubscriptions refuse to run while that flag is
 * off. subscribe and unsubscribe first turn the caller's config into a validated PushRequest, call
 * the admin service, and mirror the result in the local store, refreshing the subscriber service
 * after each change. refreshAllSubscriptions polls each base URL once and hands newly saved
 * notifications to the distributor.
 */
package push.impl

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.push3.PushLogger
import app.push3.SignatureHelper
import app.push3.joinUrl
import com.cyvanor.sdk.push.internal.impl.SubscriberServiceManager
import com.cyvanor.sdk.push.internal.work.DeleteWorker
import com.cyvanor.sdk.push.internal.work.PollWorker
import push.NotificationStore
import push.PushRepository
import push.SubscriptionManager2
import di.ScopeProvider
import symevik.Distributor
import symevik.MessageSender
import model.DeviceRequest
import model.TopicRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Application as Application2
import model.Notification
import model.Subscription
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import push.R
import push.sdk.PushClient
import remote.AdminRemoteServiceManager
import remote.RemoteClientConfig
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Apart from the lazily created IO scope and the two receivers, the class keeps no state of its
 * own. The flags, versions and tokens held in the repository decide its behaviour across restarts.
 */
@SuppressLint("CheckResult")
internal class CyvanorPushImpl(
    private val context: Context,
    private val repository: PushRepository,
    private val subscriptionManager: SubscriptionManager2,
    private val notificationManager: NotificationStore,
    private val api: RemoteClientConfig,
    private val dispatcher: Distributor,
    private val workManager: WorkManager,
    private val adminService: AdminRemoteServiceManager
) : PushClient, KoinComponent {

    /**
     * Created on first access. stopPushServices only cancels its children, so the same scope keeps
     * serving launches from the package receiver afterwards.
     */
    private val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.IO) }

    init {
        // Applies the persisted verbose setting at construction, so logging matches the last
        // setVerbose call before any other method runs.
        PushLogger.setEnabled(repository.recordLogs)
    }

    // Public API

    override fun setConnectionProtocol(connectionProtocol: String) {
        // The protocol is always stored, but the subscriber service is refreshed only while push
        // is enabled; when disabled the value just waits in the repository for the next start.
        repository.setConnectionProtocol(connectionProtocol)
        if (repository.isPushEnabled) {
            subscriptionManager.refreshSubscriberService()
        }
    }

    override fun setApiKey(apiKey: String) {
        repository.setDistributorApiKey(apiKey)
    }

    override fun setVerbose(verbose: Boolean) {
        // Stored as well as applied, so the init block restores the same logging state the next
        // time this class is built.
        repository.recordLogs = verbose
        PushLogger.setEnabled(verbose)
    }

    override fun setBaseUrl(baseUrl: String) {
        repository.setBaseUrl(baseUrl)
    }

    override fun setDeviceId(deviceId: String) {
        repository.setDeviceIdentifier(deviceId)
    }

    override fun setTimeout(timeout: Long) {
        repository.timeout = timeout
    }

    override fun setRetryCount(count: Int) {
        repository.retryCount = count
    }

    /**
     * The flag must be set first: startPushServices checks it and would otherwise only log that it
     * cannot start.
     */
    override fun connect() {
        repository.isPushEnabled = true
        startPushServices()
    }

    /**
     * Clearing the persisted flag makes subscribe, unsubscribe and refreshAllSubscriptions throw
     * UnknownTopicException until connect is called again.
     */
    override fun disconnect() {
        repository.isPushEnabled = false
        stopPushServices()
    }

    /**
     * Resolves the container through ScopeProvider, so Koin lookups made through this
     * KoinComponent use that container instead of the global default.
     */
    override fun getKoin(): Koin {
        return ScopeProvider.get()
    }

    /**
     * Returns one result per stored subscription. A named topic yields one result. A plain
     * registration yields one, or two when the caller is this app, which also enrolls the device.
     * Every failure leaves as a PushClient exception.
     */
    override suspend fun subscribe(projectConfig: PushClient.ProjectConfig, topic: String?, connectorToken: String?): List<PushClient.SubscribeResult> =
        withContext(Dispatchers.IO) {
            if (!repository.isPushEnabled) {
                throw PushClient.UnknownTopicException
            }
            try {
                // certFingerprint is passed as null, so buildRequest derives it from the package
                // signature. With a topic, the store is then asked for the key already mapped to
                // it. Without one, reconcileRegistrations returns the topic of a single matching
                // registration, or deletes stale ones and returns null.
                val request = buildRequest(projectConfig, topic, connectorToken, null)

                // Try to resolve the destination, fill the missing information
                val existingRegistrationTopic = if (topic != null) {
                    subscriptionManager.getSubscriptionKey(request.config.id, topic)
                } else {
                    reconcileRegistrations(request)
                }

                // Let's check if it is a duplicate
                if (existingRegistrationTopic != null) {
                    // It counts as a duplicate only when a stored subscription matches every
                    // field, connector token included. A token mismatch falls through and a
                    // further subscription is created.
                    val s = subscriptionManager.findSubscriptionByFields(request.config.id, request.baseUrl, existingRegistrationTopic, request.packageName, request.connectorToken)
                    if (s != null) {
                        throw PushClient.AlreadySubscribedException(s)
                    }
                }

                // Named topics go to the admin topic endpoint. Otherwise device registration
                // entries are collected, flagged 0 and 1.
                val subscriptions = if (topic != null) {
                    requestDedicatedTopic(request, topic)
                } else {
                    collectSubscriptions(request)
                }

                // Save plugged app known by cert fingerprint
                subscriptionManager.addAppHistory(Application2(request.packageName, request.certFingerprint, request.config.apiKey))

                // Each entry is saved and pre-filled in turn, so if addSubscription fails on a
                // later entry, the earlier ones stay saved.
                return@withContext subscriptions.map { addSubscription(it, request) }
            } catch (e: Exception) {
                // The listed PushClient exceptions are rethrown unchanged so the caller sees the
                // specific reason. This when has no else branch, so any other exception falls
                // through to be logged and wrapped in FailedSubscriptionException with its
                // message.
                when (e) {
                    is PushClient.TopicNotAllowedException, is PushClient.ServerUnavailableException, is PushClient.AlreadySubscribedException, is PushClient.FailedSubscriptionException, is PushClient.InvalidConfigException,
                    is PushClient.NotInitializedException, is PushClient.TimeoutException, is PushClient.StoppedException, is PushClient.RateLimitedException, is PushClient.SubscriptionNotFoundException,
                    is PushClient.RegistrationException -> throw e
                }
                PushLogger.log(Log.ERROR, TAG, "", e)
                throw PushClient.FailedSubscriptionException(e.message ?: e.toString())
            }
        }

    /**
     * Chooses what to delete in two stages. A matching dedicated topic is tried first. If nothing
     * was chosen, every flag-1 registration of the package is taken. Each chosen subscription is
     * then removed remotely and locally through removeSubscriptionEntry.
     */
    override suspend fun unsubscribe(projectConfig: PushClient.ProjectConfig, topic: String?, connectorToken: String?) {
        withContext(Dispatchers.IO) {
            if (!repository.isPushEnabled) {
                throw PushClient.UnknownTopicException
            }
            val request = buildRequest(projectConfig, topic, connectorToken, null)
            PushLogger.debug(TAG, "Let's try to find the subscription to remove for topic=$topic and token=$connectorToken")

            var subscriptions: List<Subscription>? = null

            // Unsubscribe from a dedicated topic
            if (topic != null) {
                val existingDedicatedTopic = subscriptionManager.getSubscriptionKey(request.config.id, topic)
                if (existingDedicatedTopic != null) {
                    PushLogger.debug(TAG, "Just remove the dedicated topic $existingDedicatedTopic")
                    // An exact match including the connector token may be removed by any calling
                    // package.
                    val s = subscriptionManager.findSubscriptionByFields(request.config.id, request.baseUrl, existingDedicatedTopic, request.packageName, request.connectorToken)
                    if (s != null) {
                        // Only delete the subscription
                        subscriptions = listOf(s)
                    } else {
                        PushLogger.debug(TAG, "No subscription found for $existingDedicatedTopic and token=$connectorToken")
                        // Without a token match, only the caller app itself may remove it
                        val ss = subscriptionManager.findSubscription(request.config.id, request.baseUrl, existingDedicatedTopic, request.packageName)
                        if (ss != null && request.packageName == context.packageName) {
                            subscriptions = listOf(ss)
                        }
                    }
                }
            }

            // Reached both when no topic was given and when a topic lookup found nothing
            // removable, so a failed topic unsubscribe falls back to removing the package's device
            // registrations.
            if (subscriptions == null) {
                PushLogger.debug(TAG, "No topic specified, it is an unregister.")
                // Unregister without topic, not allowed for the caller app itself
                if (isCallerPackage(request.packageName)) {
                    throw PushClient.ProtocolException
                }
                // Only flag-1 entries, the device registrations that collectSubscriptions creates
                // through register, are selected here.
                subscriptions = subscriptionManager.getSubscriptionsByFlag(request.config.id, request.baseUrl, request.packageName, 1)
                    ?: throw PushClient.ProtocolException
            }
            PushLogger.debug(TAG, "Found ${subscriptions.size} subscriptions to remove")
            // No exception is caught in this loop, so an error from one removal stops the
            // remaining ones and reaches the caller.
            subscriptions.forEach {
                PushLogger.debug(TAG, "Remove the subscription $it")
                removeSubscriptionEntry(request, it)
            }
        }
    }

    /**
     * The enabled check runs on the caller's dispatcher before switching to IO. Subscriptions are
     * grouped by base URL, so each server gets one poll for all its topics. A failing server is
     * counted and skipped, and onProgress receives the totals once, after every URL was tried.
     */
    override suspend fun refreshAllSubscriptions(onProgress: ((errorCount: Int, notificationCount: Int, lastError: String?) -> Unit)?) {
        if (!repository.isPushEnabled) {
            throw PushClient.UnknownTopicException
        }
        withContext(Dispatchers.IO) {
            PushLogger.debug(TAG, "Polling for new notifications")

            var errorCount = 0
            var notifications = 0
            var lastError = ""
            // For example, subscriptions A(url1, t1), B(url1, t2) and C(url2, t1) give two polls:
            // url1 with topics "t1,t2" and url2 with "t1".
            val basedUrl2Subscriptions = subscriptionManager.getSubscriptions().groupBy { it.baseUrl }
            basedUrl2Subscriptions.forEach { (url, subscriptions) ->
                val topics = subscriptions.map { it.topic }.distinct().joinToString(",")
                // Polling starts from the oldest last-notification timestamp among the group's
                // subscriptions. Subscriptions without a timestamp are ignored, and if none has
                // one, since is null.
                val since = subscriptions.mapNotNull { it.lastNotificationTimestamp }.minOrNull()
                try {
                    val newNotifications: List<Notification> = api.poll(url, topics, since)

                    // Notifications are routed back by topic. Two subscriptions sharing a topic on
                    // the same URL each get their own copy, tagged with their id before filterNew
                    // runs.
                    val topicId2Notification = newNotifications.groupBy { it.topic }
                    subscriptions.forEach {
                        topicId2Notification[it.topic]?.run {
                            val entry = map { n -> n.copy(subscriptionId = it.id) }
                            // Every entry returned here is counted, but only those that saveNotification
                            // accepts are forwarded to the distributor.
                            notificationManager.filterNew(it.id, entry).forEach { n ->
                                notifications++
                                if (notificationManager.saveNotification(n)) {
                                    dispatcher.proxy.send(it, n, MessageSender(it, dispatcher))
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    PushLogger.log(Log.ERROR, TAG, "Failed checking messages: ${e.message}", e)
                    // Keep only the first error
                    if (lastError == "") {
                        // For example, a failing poll for topics "a,b" yields lastError "a,b: "
                        // followed by the exception message; later failures only raise errorCount.
                        lastError = "$topics: ${e.message}"
                    }
                    errorCount++
                }
            }
            PushLogger.debug(TAG, "Finished polling for new notifications")
            // lastError is passed as an empty string rather than null when no poll failed.
            if (onProgress != null) {
                onProgress(errorCount, notifications, lastError)
            }
        }
    }


    // Internal API

    private fun isCallerPackage(callerPackage: String?): Boolean {
        // Compares against this app's own package name; a null argument always gives false.
        val callerPkg = context.packageName
        return callerPkg == callerPackage
    }

    /**
     * Cancels the three periodic jobs by the tags startPushServices attaches. It then unregisters
     * both receivers; IllegalArgumentException is ignored when a receiver was not registered. It
     * cancels jobs launched from the package receiver and finally has the subscription manager
     * cancel its service start and stop.
     */
    private fun stopPushServices() {
        PushLogger.debug("SubscriberServiceManager", "cancelPeriodicPollWorker()")
        workManager.cancelAllWorkByTag("PollWorker")
        PushLogger.debug("SubscriberServiceManager", "cancelPeriodicDeleteWorker()")
        workManager.cancelAllWorkByTag("DeleteWorker")
        PushLogger.debug("SubscriberServiceManager", "cancelPeriodicServiceRestartWorker()")
        workManager.cancelAllWorkByTag("SubscriberService")
        PushLogger.debug(TAG, "stopListenEvents")
        try {
            context.unregisterReceiver(packageChangedReceiver)
        } catch (e: IllegalArgumentException) {
            PushLogger.debug(TAG, e.toString())
        }
        try {
            context.unregisterReceiver(timeChangedReceiver)
        } catch (e: IllegalArgumentException) {
            PushLogger.debug(TAG, e.toString())
        }
        // The scope is created once; only its running jobs are cancelled, so later launches on it
        // still start.
        scope.coroutineContext.cancelChildren()
        subscriptionManager.cancelStartAndStopService()
    }

    /**
     * Throws when push is disabled. startPushServices calls it only from inside its own enabled
     * branch.
     */
    private fun syncSubscriptions() {
        if (!repository.isPushEnabled) {
            throw PushClient.UnknownTopicException
        }
        subscriptionManager.refreshSubscriberService()
    }

    /**
     * May run on every connect and every time change. Unique work names keep a single instance of
     * each job. A stored worker version equal to 103 keeps the existing schedule, while any other
     * stored value replaces it and records 103.
     */
    private fun startPushServices() {
        if (repository.isPushEnabled) {
            // Refresh work;
            var existingWorkPolicy: ExistingPeriodicWorkPolicy? = null;
            // existingWorkPolicy is set in both branches before each of the three enqueues, so the
            // non-null assertions that follow always hold.
            if (repository.pollWorkerVersion == 103) {
                PushLogger.debug(TAG, "Poll worker version matches: choosing KEEP as existing work policy");
                existingWorkPolicy = ExistingPeriodicWorkPolicy.KEEP;
            } else {
                PushLogger.debug(TAG, "Poll worker version DOES NOT MATCH: choosing REPLACE as existing work policy");
                repository.pollWorkerVersion = 103;
                existingWorkPolicy = ExistingPeriodicWorkPolicy.REPLACE;
            }

            // Only the poll job requires a connected network; the restart and delete jobs are
            // built without constraints.
            val networkConstraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val pollWorkerBuilder = PeriodicWorkRequest.Builder(PollWorker::class.java, 60, TimeUnit.MINUTES)
                .setConstraints(networkConstraints)
                .addTag("PollWorker")
                .addTag("PollWorkerPeriodic")
            val pollWorker = pollWorkerBuilder.build()
            PushLogger.debug(TAG, "Poll worker: Scheduling period work every 60 minutes")
            // KEEP leaves an already enqueued job with its current timing, while REPLACE cancels
            // it and enqueues this new request.
            workManager.enqueueUniquePeriodicWork("PollWorkerPeriodic", existingWorkPolicy!!, pollWorker)

            if (repository.autoRestartWorkerVersion == 103) {
                PushLogger.debug(TAG, "ServiceStartWorker version matches: choosing KEEP as existing work policy");
                existingWorkPolicy = ExistingPeriodicWorkPolicy.KEEP;
            } else {
                PushLogger.debug(TAG, "ServiceStartWorker version DOES NOT MATCH: choosing REPLACE as existing work policy");
                repository.autoRestartWorkerVersion = 103;
                existingWorkPolicy = ExistingPeriodicWorkPolicy.REPLACE;
            }

            // Runs the service start worker every 180 minutes under the SubscriberService tag,
            // which stopPushServices cancels by that tag.
            val autoRestartWorkerBuilder = PeriodicWorkRequest.Builder(SubscriberServiceManager.ServiceStartWorker::class.java, 180, TimeUnit.MINUTES)
                .addTag("SubscriberService")
                .addTag("AutoRestartWorkerPeriodic")
            val autoRestartWorker = autoRestartWorkerBuilder.build()
            PushLogger.debug(TAG, "ServiceStartWorker: Scheduling period work every 180 minutes")
            workManager.enqueueUniquePeriodicWork("AutoRestartWorkerPeriodic", existingWorkPolicy!!, autoRestartWorker)

            if (repository.deleteWorkerVersion == 103) {
                PushLogger.debug(TAG, "Delete worker version matches: choosing KEEP as existing work policy");
                existingWorkPolicy = ExistingPeriodicWorkPolicy.KEEP;
            } else {
                PushLogger.debug(TAG, "Delete worker version DOES NOT MATCH: choosing REPLACE as existing work policy");
                repository.deleteWorkerVersion = 103;
                existingWorkPolicy = ExistingPeriodicWorkPolicy.REPLACE;
            }

            // Every 480 minutes; the DeleteWorker tag lets stopPushServices cancel it.
            val deleteWorkerBuilder = PeriodicWorkRequest.Builder(DeleteWorker::class.java, 480, TimeUnit.MINUTES)
                .addTag("DeleteWorker")
                .addTag("DeleteWorkerPeriodic")
            val deleteWorker = deleteWorkerBuilder.build()
            PushLogger.debug(TAG, "Delete worker: Scheduling period work every 480 minutes")
            workManager.enqueueUniquePeriodicWork("DeleteWorkerPeriodic", existingWorkPolicy!!, deleteWorker)

            // Receivers are registered on every start, including restarts from
            // timeChangedReceiver, after dropping any earlier registration.
            try { context.unregisterReceiver(packageChangedReceiver) } catch (_: IllegalArgumentException) {}
            try { context.unregisterReceiver(timeChangedReceiver) } catch (_: IllegalArgumentException) {}
            // The package data scheme is required here: package broadcasts carry a package: URI,
            // and a filter without a matching scheme would not receive them.
            context.registerReceiver(packageChangedReceiver, IntentFilter().apply {
                addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED)
                addAction(Intent.ACTION_PACKAGE_DATA_CLEARED)
                addDataScheme("package")
            })
            // Only ACTION_TIME_CHANGED is filtered. Its handler restarts or stops the services
            // depending on the flag at that moment.
            context.registerReceiver(timeChangedReceiver, IntentFilter().apply {
                addAction(Intent.ACTION_TIME_CHANGED)
            })

            // Ends by refreshing the subscriber service through syncSubscriptions.
            syncSubscriptions()
        } else {
            PushLogger.debug(TAG, "cannot start, push disabled")
        }
    }

    /**
     * Validates the inputs and fills in defaults. The base URL comes from the repository or app
     * resources, the device id from the repository, and the certificate fingerprint from the
     * argument or the package signature. Which exception a caller sees follows the check order:
     * package, token, topic presence, topic shape, device id, fingerprint.
     */
    private fun buildRequest(
        config: PushClient.ProjectConfig,
        topic: String?,
        connectorToken: String?,
        certFingerprint: String?
    ): PushRequest {
        val pkg = config.packageName
        PushLogger.debug(TAG, "Request received for app $pkg (connectorToken=$connectorToken)")
        try {
            // validateRegistration checks package and token before topic, so a missing package or
            // token is reported even when no topic was given.
            validateRegistration(topic, pkg, connectorToken)
        } catch (e: PushClient.ServerUnavailableException) {
            // A blank topic is only refused when a topic was given
            if (topic != null) {
                throw e
            }
        }
        if (topic != null) {
            val isValid: Boolean = topic.let {
                // For example, "news_1" passes, while "static", "a b" or a 65-character name is
                // refused with TopicNotAllowedException.
                it !in RESERVED_TOPICS && Regex("[-_A-Za-z0-9]{1,64}").matches(topic)
            }
            if (!isValid ) {
                throw PushClient.TopicNotAllowedException(topic)
            }
        }
        val effectiveBaseUrl: String = repository.baseUrl ?: context.getString(R.string.app_base_url)
        val effectiveConnectorToken = connectorToken ?: ""
        // When the repository holds no device identifier, the request fails with StoppedException
        // before any remote call.
        val deviceId = repository.deviceIdentifier ?: throw PushClient.StoppedException
        // An explicit fingerprint wins; tryUnsubscribe passes one from app history. Otherwise the
        // package signature hash is used. A null or blank hash ends in IllegalStateException,
        // which subscribe wraps as FailedSubscriptionException.
        val effectiveCertFingerprint = certFingerprint ?: SignatureHelper.getSignatureHash(context, pkg).takeIf { !it.isNullOrBlank() } ?: throw IllegalStateException("Cannot get certificate fingerprint associated to package $pkg")
        return PushRequest(config, deviceId, pkg, effectiveCertFingerprint, effectiveBaseUrl, topic, effectiveConnectorToken)
    }

    /**
     * Rejects null or blank values, each with its own exception. The topic check must stay last,
     * because buildRequest ignores its exception when no topic was given.
     */
    private fun validateRegistration(topic: String?, appPackage: String?, uniqueAppKey: String?) {
        if (appPackage.isNullOrBlank()) {
            PushLogger.warn(TAG, "Refusing registration: Empty application package")
            throw PushClient.NotInitializedException
        }
        if (uniqueAppKey.isNullOrBlank()) {
            PushLogger.warn(TAG, "Refusing registration: Empty connector token")
            throw PushClient.InvalidConfigException
        }
        if (topic.isNullOrBlank()) {
            PushLogger.warn(TAG, "Refusing registration: Empty topic")
            throw PushClient.ServerUnavailableException
        }
    }

    // Callbacks

    private val packageChangedReceiver = object : BroadcastReceiver() {
        // The package name is the scheme-specific part of the package: URI. Cleanup suspends, so
        // it is launched on the IO scope instead of running in onReceive.
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.data?.schemeSpecificPart?.run {
                scope.launch { appDeletedOrCleared(this@run) }
            }
        }
    }

    private val timeChangedReceiver = object: BroadcastReceiver() {
        // Re-applies the persisted enabled state after a clock change. The catch covers
        // UnknownTopicException, which syncSubscriptions throws when the flag is off.
        override fun onReceive(context: Context?, intent: Intent?) {
            try {
                PushLogger.info("Date or time changed")
                if (repository.isPushEnabled) {
                    startPushServices()
                } else {
                    stopPushServices()
                }
                PushLogger.info("Refresh service done!")
            } catch (_: PushClient.UnknownTopicException) {
                PushLogger.info("Date or time changed but push disabled, bail out.")
            }
        }
    }

    /**
     * An unknown id ends in TimeoutException. Otherwise removal goes through tryUnsubscribe, which
     * falls back to local deletion.
     */
    suspend fun removeSubscriptionById(id: Long) {
        val s = subscriptionManager.getSubscriptionById(id) ?: throw PushClient.TimeoutException
        tryUnsubscribe(s)
    }

    /**
     * Called for a removed or cleared package. Each of its subscriptions is removed remotely where
     * app history allows, and locally even when the remote call fails.
     */
    internal suspend fun appDeletedOrCleared(appPackage: String) {
        val subscriptions = subscriptionManager.getSubscriptionsForPackage(appPackage)
        subscriptions.forEach { tryUnsubscribe(it) }
    }

    /**
     * Looks for existing registrations of the package: flag 0 when the caller is this app, flag 1
     * otherwise. None gives null. Exactly one with the same token gives its topic, so subscribe
     * can detect a duplicate. One with another token, or more than one, are all removed, and null
     * is returned so fresh ones get created.
     */
    private suspend fun reconcileRegistrations(request: PushRequest): String? {
        val subscriptions = subscriptionManager.getSubscriptionsByFlag(
            request.config.id,
            request.baseUrl,
            request.packageName,
            if (isCallerPackage(request.packageName)) 0 else 1
        )
        if (subscriptions.isEmpty()) {
            PushLogger.debug(TAG, "No registration found for ${request.packageName}, create a new one")
            return null
        }
        if (subscriptions.size == 1) {
            val first = subscriptions.first()
            if (first.connectorToken == request.connectorToken) {
                PushLogger.debug(TAG, "A registration has been found for ${request.packageName} matching the token")
                return first.topic
            }
            else {
                PushLogger.warn(TAG, "A registration has been found for ${request.packageName} but token mismatch")
                removeSubscriptionById(first.id)
                return null
            }
        }
        PushLogger.debug(TAG, "Multiple registration has been found for ${request.packageName}, it's not expected")
        subscriptions.forEach { removeSubscriptionById(it.id) }
        return null
    }

    /**
     * Registers the topic with the admin service for this fingerprint and device. The entry is
     * flagged 2, the flag removeSubscriptionEntry later undoes through unsubscribeToTopic.
     */
    private suspend fun requestDedicatedTopic(request: PushRequest, requestedTopic: String): List<SubscriptionEntry> {
        val t = adminService.subscribeToTopic(request.config.apiKey, TopicRequest(request.certFingerprint, request.deviceId, requestedTopic))

        return listOf(SubscriptionEntry(requestedTopic, t, 2))
    }

    /**
     * Builds one or two entries. When the caller is this app, enroll adds a flag-0 entry, which
     * needs a stored registration token. Register always adds a flag-1 entry for the project's api
     * key. Each entry uses the returned id for both of its first two values.
     */
    private suspend fun collectSubscriptions(request: PushRequest): List<SubscriptionEntry> {
        val result = mutableListOf<SubscriptionEntry>()
        val deviceRequest = DeviceRequest(request.certFingerprint, request.deviceId)

        // The caller app itself also registers the device
        if (isCallerPackage(request.packageName)) {
            val registrationToken = repository.registrationToken
            // A missing or empty registration token stops with RateLimitedException before any
            // remote call.
            if (registrationToken.isNullOrEmpty()) {
                throw PushClient.RateLimitedException
            }
            val registeredDeviceId = adminService.enroll(registrationToken, deviceRequest)
            result.add(SubscriptionEntry(registeredDeviceId, registeredDeviceId, 0))
        }

        // Register the device topic
        val device = adminService.register(request.config.apiKey, deviceRequest)

        result.add(SubscriptionEntry(device, device, 1))
        return result
    }

    /**
     * Saves the subscription, maps its name to its topic and refreshes the subscriber service,
     * then pre-fills notifications with a single poll. Store failures become
     * FailedSubscriptionException. A failed poll is only logged, so the subscription still counts
     * as created.
     */
    private suspend fun addSubscription(subscription: SubscriptionEntry, pushRequest: PushRequest): PushClient.SubscribeResult {
        val topicUrl = joinUrl(pushRequest.baseUrl, subscription.name)
        PushLogger.debug(TAG, "Access granted to topic $topicUrl (${subscription.name})")

        // The id is drawn at random and reduced modulo 100000000 here rather than assigned by the
        // store.
        val newSub = Subscription(
            id = abs(SecureRandom().nextLong()) % 100000000,
            pushRequest.config.id,
            pushRequest.baseUrl,
            subscription.topic,
            0,
            -1,
            null,
            pushRequest.packageName,
            pushRequest.connectorToken,
            subscription.kind
        )
        PushLogger.debug(TAG, "Adding subscription with for app ${pushRequest.packageName} (connectorToken ${pushRequest.connectorToken}): $newSub (${subscription.name})")
        try {
            subscriptionManager.saveSubscription(newSub)

            subscriptionManager.addTopic(pushRequest.config.id, subscription.name, subscription.topic)

            // Update watch
            subscriptionManager.refreshSubscriberService()
        } catch (e: Exception) {
            PushLogger.log(Log.WARN, TAG, "Failed to add subscription", e)
            throw PushClient.FailedSubscriptionException("Cannot add subscription, it surely already exists")
        }

        try {
            // Notifications fetched here are saved without the filterNew step used in
            // refreshAllSubscriptions and are not sent to the distributor.
            val notifications = api.poll(pushRequest.baseUrl, subscription.topic)
            notifications.forEach { notificationManager.saveNotification(it.copy(subscriptionId = newSub.id)) }
        } catch (e: Exception) {
            PushLogger.log(Log.ERROR, TAG, "Unable to fetch notifications: ${e.message}", e)
        }

        return PushClient.SubscribeResult(pushRequest.baseUrl, subscription.name, pushRequest.packageName, pushRequest.connectorToken, topicUrl)
    }

    /**
     * Deletes the notifications before the subscription row and refreshes the subscriber service.
     * The topic mapping is dropped only when no other subscription on the same URL and project
     * still uses the topic.
     */
    private suspend fun removeSubscription(subscription: Subscription) {
        val causeTopic = subscription.topic
        val pid = subscription.projectId
        val url = subscription.baseUrl
        PushLogger.debug(TAG, "Removing subscription ${subscription.id} with packageName=${subscription.packageName}, topic=$causeTopic and connectorToken ${subscription.connectorToken}")

        notificationManager.deleteNotification(subscription.id)

        subscriptionManager.deleteSubscription(subscription.id)

        // Notify consumers
        subscriptionManager.refreshSubscriberService()

        // Unregister topic if no more subscriptions
        if (!hasExistingSubscriptionsUsingTopic(url, pid, causeTopic)) {
            subscriptionManager.removeTopic(pid, causeTopic)
        }
    }

    /**
     * With a null request, only local data is removed. With a request, the remote call matching
     * the flag runs first, and an exception from it skips the local removal; tryUnsubscribe then
     * retries with a null request. Flag-0 entries fall into the else branch and throw
     * ProtocolException.
     */
    private suspend fun removeSubscriptionEntry(request: PushRequest?, subscription: Subscription?) {
        withContext(Dispatchers.IO) {
            if (subscription == null) {
                throw PushClient.TimeoutException
            }

            if (request == null) {
                removeSubscription(subscription)
                return@withContext
            }

            when (subscription.flag) {
                1 -> adminService.unregister(request.config.apiKey, DeviceRequest(
                    request.certFingerprint,
                    request.deviceId
                ))
                2 -> adminService.unsubscribeToTopic(request.config.apiKey, TopicRequest(
                    request.certFingerprint,
                    request.deviceId,
                    subscription.topic
                ))
                else -> throw PushClient.ProtocolException
            }

            // Clean up the old app certificate fingerprint
            subscriptionManager.deleteAppHistory(request.packageName, request.certFingerprint)
            removeSubscription(subscription)
        }
    }

    /**
     * Called after the subscription row was deleted, so the removed subscription itself is no
     * longer counted.
     */
    private suspend fun hasExistingSubscriptionsUsingTopic(
        baseUrl: String,
        projectId: String,
        topicId: String
    ): Boolean {
        return subscriptionManager.getSubscriptionsForTopic(baseUrl, projectId, topicId).isNotEmpty()
    }

    /**
     * Tries a remote removal for each app history entry of the package, each with its own api key
     * and fingerprint. If there is no history, or any step throws, the exception is logged and the
     * subscription is removed locally only.
     */
    private suspend fun tryUnsubscribe(subscription: Subscription) {
        try {
            val applications = subscriptionManager.getAppHistory(subscription.packageName)
            if (applications.isNullOrEmpty()) throw Exception("No api key found")
            for (app in applications) {
                PushLogger.debug(TAG, "Found entry to delete: $app")
                val req = buildRequest(
                    PushClient.ProjectConfig(subscription.projectId, app.apiKey, subscription.packageName, null),
                    subscription.topic, subscription.connectorToken, app.certFingerprint
                )
                removeSubscriptionEntry(req, subscription)
            }
        } catch (e: Exception) {
            PushLogger.debug(TAG, e.message ?: "")
            removeSubscriptionEntry(null, subscription)
        }
    }

    /**
     * TAG labels the log lines written here; RESERVED_TOPICS holds the names buildRequest refuses
     * as topics.
     */
    companion object {
        private const val TAG = "CyvanorPush"
        private val RESERVED_TOPICS = listOf("docs", "static", "file")
    }
}
