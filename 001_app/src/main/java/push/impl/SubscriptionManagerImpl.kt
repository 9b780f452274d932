/*
 * Implements SubscriptionManager2 by handing storage to three DAOs (subscriptions, topics,
 * applications) and converting Room rows to model objects with toSubscription or the Application2
 * constructor. Alongside storage it keeps an in-memory map of per-subscription states and
 * publishes that map through LiveData. It also controls SubscriberService:
 * refreshSubscriberService queues a start through WorkManager, and cancelStartAndStopService
 * cancels that same named work before stopping the service. Both rely on the shared unique work
 * name "ServiceStartWorkerOnce".
 */
package push.impl

import android.content.Intent

import androidx.lifecycle.MutableLiveData

import push.SubscriptionManager2

import com.cyvanor.sdk.push.internal.impl.SubscriberServiceManager
import com.cyvanor.sdk.push.internal.service.SubscriberService

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest

import java.util.concurrent.ConcurrentHashMap

import app.push3.PushLogger

import model.Application as Application2
import model.Subscription

import app.room.RoomApplication
import app.room.RoomTopic
import room.toRoomSubscription
import room.toSubscription

import push.sdk.SubscriptionState

import app.push.storage.ApplicationDao
import app.push.storage.SubscriptionDao
import app.push.storage.TopicDao

/**
 * Subscription manager that provides methods for managing subscriptions.
 *
 * The SubscriptionManager encapsulates all subscription-related operations including:
 * - Creating, updating, and deleting subscriptions
 * - Retrieving subscription information
 * - Managing topic subscriptions
 * - Controlling the subscriber service lifecycle
 */
internal class SubscriptionManagerImpl(
    private val serviceManager: SubscriberServiceManager,
    private val subscriptionDao: SubscriptionDao,
    private val topicDao: TopicDao,
    private val applicationDao: ApplicationDao
) : SubscriptionManager2 {

    /**
     * Cache for subscription states to avoid unnecessary updates when states haven't changed.
     */
    inner class SubscriptionStateCache {
        /**
         * Holds only ids whose state is not NOT_APPLICABLE. updateSubscriptionStates removes an
         * entry instead of storing NOT_APPLICABLE, so a missing id means NOT_APPLICABLE.
         */
        val states = ConcurrentHashMap<Long, SubscriptionState>()
        /**
         * Wraps the same map instance as states, so observers receive the live map, which can keep
         * changing after a value is posted.
         */
        val statesLiveData = MutableLiveData<ConcurrentHashMap<Long, SubscriptionState>>(states)
    }

    /**
     * Cache for subscription states.
     */
    private val cache = SubscriptionStateCache()

    override suspend fun deleteSubscription(subscriptionId: Long) {
        subscriptionDao.removeById(subscriptionId)
    }

    /**
     * Example: ids [1, 2] and cache {1: S} with newState S. Id 1 is unchanged. Id 2 is missing, so
     * it reads as NOT_APPLICABLE, differs from S and is stored. One post follows. With newState
     * NOT_APPLICABLE, missing ids change nothing.
     */
    override fun updateSubscriptionStates(
        subscriptionIds: Collection<Long>,
        newState: SubscriptionState
    ) {
        // Update internal cache if state changed
        var cacheChanged = false
        subscriptionIds.forEach { id ->
            val oldState = cache.states[id] ?: SubscriptionState.NOT_APPLICABLE
            if (oldState != newState) {
                if (newState == SubscriptionState.NOT_APPLICABLE) {
                    // Remove from cache
                    cache.states.remove(id)
                } else {
                    // Update cache
                    cache.states[id] = newState
                }
                cacheChanged = true
            }
        }

        // Posts at most once per call, and only after a real change. postValue may be called from
        // any thread, and LiveData may merge several quick posts into one delivery of the latest
        // value.
        if (cacheChanged) {
            // Update LiveData
            cache.statesLiveData.postValue(cache.states)
        }
    }

    override suspend fun getSubscriptionsForTopic(
        projectId: String,
        topic: String,
        connectorToken: String
    ): List<Subscription> {
        return subscriptionDao.listByFilters(projectId, topic, connectorToken).map { it.toSubscription() }
    }

    override fun refreshSubscriberService() {
        PushLogger.debug(
            "SubscriberServiceManager",
            "Enqueuing work to refresh subscriber service"
        )
        // A new request is built on every call. With ExistingWorkPolicy.KEEP, it is dropped if
        // unfinished work with the same unique name already exists, so repeated refreshes do not
        // stack starts.
        val workRequest = OneTimeWorkRequest.Builder(SubscriberServiceManager.ServiceStartWorker::class.java).build()
        // The unique name "ServiceStartWorkerOnce" ties this request to the call in
        // cancelStartAndStopService.
        serviceManager.workManager.enqueueUniqueWork(
            "ServiceStartWorkerOnce",
            ExistingWorkPolicy.KEEP,
            workRequest
        )
    }

    override suspend fun getSubscriptionKey(projectId: String, topic: String): String? {
        return topicDao.getConnectorToken(projectId = projectId, topic = topic)
    }

    override suspend fun getSubscriptionsByFlag(
        projectId: String,
        topic: String,
        connectorToken: String,
        flag: Int
    ): List<Subscription> {
        val roomSubscriptions = subscriptionDao.listPage(projectId, topic, connectorToken, flag)
        return roomSubscriptions.map { it.toSubscription() }
    }

    override suspend fun getSubscriptions(): List<Subscription> {
        return subscriptionDao.listAll().map { it.toSubscription() }
    }

    override fun getSubscriptionById(subscriptionId: Long): Subscription? {
        return subscriptionDao.findById(subscriptionId)?.toSubscription()
    }

    /**
     * Loads every subscription row just to collect ids. Duplicate ids collapse in the set.
     */
    override suspend fun getSubscriptionIds(): Set<Long> {
        return subscriptionDao.listAll().map { it.id }.toSet()
    }

    override suspend fun saveSubscription(subscription: Subscription) {
        subscriptionDao.save(subscription.toRoomSubscription())
    }

    override suspend fun addTopic(projectId: String, baseUrl: String, topic: String) {
        topicDao.insertSubscription(
            RoomTopic(
                0,
                baseUrl,
                topic,
                projectId
            )
        )
    }

    override suspend fun addAppHistory(application: Application2) {
        // The lookup key is the pair of package name and certificate fingerprint. The same package
        // with a different fingerprint is stored as a separate row.
        val existingApp: RoomApplication? = applicationDao
            .getByPackageAndFingerprint(
                application.packageName
                ,
                application.certFingerprint
            )
        if (existingApp != null) {
            // Keeps the stored package name and fingerprint and replaces only the apiKey with the
            // incoming one.
            applicationDao.update(
                RoomApplication(
                    existingApp.packageName
                    ,
                    existingApp.certFingerprint,
                    application.apiKey
                )
            )
        } else {
            applicationDao.insert(
                RoomApplication(
                    application.packageName
                    ,
                    application.certFingerprint,
                    application.apiKey
                )
            )
        }
    }


    override suspend fun removeTopic(projectId: String, topic: String) {
        val subscription = topicDao.findSubscription(projectId, topic)
        // Does nothing when no topic row exists for the projectId and topic pair.
        if (subscription != null) {
            topicDao.updateSubscription(subscription)
        }
    }

    override suspend fun findSubscription(
        projectId: String,
        topic: String,
        connectorToken: String,
        baseUrl: String
    ): Subscription? {
        return subscriptionDao.findByKey(projectId, topic, connectorToken, baseUrl)?.toSubscription()
    }

    override suspend fun findSubscriptionByFields(
        projectId: String,
        topic: String,
        baseUrl: String,
        connectorToken: String,
        flag: String
    ): Subscription? {
        // Here flag is a String, while getSubscriptionsByFlag takes an Int. A null DAO result
        // becomes null.
        return subscriptionDao.findOrCreate(projectId, topic, baseUrl, connectorToken, flag)?.toSubscription()
    }

    /**
     * Only stops the running service. Unlike cancelStartAndStopService, it leaves the named work
     * request alone, so a queued start can still run.
     */
    override fun stopService() {
        // Context.stopService has no effect when the service is not running, so this can be called
        // at any time.
        val serviceIntent = Intent(serviceManager.context, SubscriberService::class.java)

        // Stop the service
        serviceManager.context.stopService(serviceIntent)
    }

    override suspend fun getSubscriptionsForPackage(projectId: String): List<Subscription> {
        return subscriptionDao.listByTopic(projectId).map { it.toSubscription() }
    }

    /**
     * Stops the subscriber service.
     */
    override fun cancelStartAndStopService() {
        PushLogger.debug(
            "SubscriberServiceManager",
            "stop()"
        )
        // Cancelling first keeps a pending ServiceStartWorker from starting the service again
        // after the stop below.
        serviceManager.workManager.cancelUniqueWork("ServiceStartWorkerOnce")

        val serviceIntent = Intent(serviceManager.context, SubscriberService::class.java)

        // Stop the service
        serviceManager.context.stopService(serviceIntent)
    }

    override suspend fun deleteAppHistory(projectId: String, fingerprint: String) {
        // The projectId is passed where the DAO expects the package name. The row is deleted only
        // if the package and fingerprint pair exists.
        val existingApp = applicationDao.getByPackageAndFingerprint(projectId,fingerprint)
        if (existingApp != null) {
            applicationDao.delete(existingApp)
        }
    }

    override suspend fun getAppHistory(projectId: String): List<Application2>? {
        val existingApp = applicationDao.getByPackageName(projectId)
        // Returns null only when the DAO returns null. An empty list maps to an empty list.
        return existingApp?.map { Application2(it.packageName, it.certFingerprint, it.apiKey) }
    }

}
