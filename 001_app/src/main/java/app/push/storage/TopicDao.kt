package app.push.storage

import app.room.RoomTopic

/**
 * Room DAO of the push SDK's `Topic` table, the suspending form of [SubscriptionRepository] that
 * Kotlin callers (SubscriptionManagerImpl) can call (implemented by TopicDaoImpl, which serves
 * both).
 */
interface TopicDao {

    /**
     * Inserts the row, replacing the one with the same project and name.
     */
    suspend fun insertSubscription(topic: RoomTopic)

    /**
     * Deletes the row with the id of [topic] (SubscriptionManagerImpl.removeTopic).
     */
    suspend fun updateSubscription(topic: RoomTopic)

    /**
     * The row of [projectId] whose server topic is [topic], or null.
     */
    suspend fun findSubscription(projectId: String, topic: String): RoomTopic?

    /**
     * The server topic stored for the name [topic] of [projectId], or null.
     */
    suspend fun getConnectorToken(projectId: String, topic: String): String?
}
