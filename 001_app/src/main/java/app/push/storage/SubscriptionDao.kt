package app.push.storage

import app.room.RoomSubscription

/**
 * Room DAO of the push SDK's `Subscription` table (implemented by SubscriptionDaoImpl; used by
 * SubscriptionManagerImpl and NotificationRepository). Suspending lists run off the caller's
 * thread; the other methods block and must not run on the main thread.
 */
interface SubscriptionDao {

    suspend fun listAll(): List<RoomSubscription>

    suspend fun listPage(projectId: String, baseUrl: String, packageName: String, flag: Int): List<RoomSubscription>

    suspend fun listByTopic(packageName: String): List<RoomSubscription>

    fun findOrCreate(projectId: String, baseUrl: String, topic: String, packageName: String, connectorToken: String): RoomSubscription?

    fun save(subscription: RoomSubscription)

    /**
     * Sets the last notification timestamp of subscription [id].
     */
    fun deleteByRange(id: Long, timestamp: Long)

    fun findById(subscriptionId: Long): RoomSubscription?

    fun findByKey(projectId: String, baseUrl: String, topic: String, packageName: String): RoomSubscription?

    suspend fun listByFilters(baseUrl: String, projectId: String, topic: String): List<RoomSubscription>

    fun removeById(subscriptionId: Long)
}
