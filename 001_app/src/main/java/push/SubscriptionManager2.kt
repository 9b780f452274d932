package push

import model.Application
import model.Subscription
import push.sdk.SubscriptionState

/**
 * Push subscriptions, topics and connector apps of the SDK, and the subscriber service lifecycle
 * (implemented by SubscriptionManagerImpl, used by CyvanorPushImpl).
 */
interface SubscriptionManager2 {

    suspend fun deleteSubscription(subscriptionId: Long)

    fun updateSubscriptionStates(subscriptionIds: Collection<Long>, newState: SubscriptionState)

    suspend fun getSubscriptionsForTopic(baseUrl: String, projectId: String, topic: String): List<Subscription>

    fun refreshSubscriberService()

    suspend fun getSubscriptionKey(projectId: String, topic: String): String?

    suspend fun getSubscriptionsByFlag(projectId: String, baseUrl: String, packageName: String, flag: Int): List<Subscription>

    suspend fun getSubscriptions(): List<Subscription>

    fun getSubscriptionById(subscriptionId: Long): Subscription?

    suspend fun getSubscriptionIds(): Set<Long>

    suspend fun saveSubscription(subscription: Subscription)

    suspend fun addTopic(projectId: String, baseUrl: String, topic: String)

    suspend fun addAppHistory(application: Application)

    suspend fun removeTopic(projectId: String, topic: String)

    suspend fun findSubscription(projectId: String, baseUrl: String, topic: String, packageName: String): Subscription?

    suspend fun findSubscriptionByFields(projectId: String, baseUrl: String, topic: String, packageName: String, connectorToken: String): Subscription?

    fun stopService()

    suspend fun getSubscriptionsForPackage(packageName: String): List<Subscription>

    fun cancelStartAndStopService()

    suspend fun deleteAppHistory(packageName: String, certFingerprint: String)

    suspend fun getAppHistory(packageName: String): List<Application>?
}
