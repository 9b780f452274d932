/*
 * Exercises the push SDK's Room Database in memory. It tests the topic DAO's lookup of the
 * connector token by project and topic name. It also tests how NotificationRepository drops
 * duplicate notifications and updates the owning subscription. Each test body runs in runBlocking,
 * so the DAO and repository calls can be made directly from the blocking test.
 */
package app.push.storage

import androidx.room.Room
import app.room.RoomSubscription
import app.room.RoomTopic
import com.cyvanor.sdk.push.internal.repository.local.Database
import kotlinx.coroutines.runBlocking
import model.Notification
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import push.impl.NotificationRepository

@RunWith(RobolectricTestRunner::class)
class PushStoreTest {

    /**
     * JUnit creates a new test instance per test, so each test gets its own empty database.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), Database::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = database.close()

    @Test
    fun aTopicNameKeepsTheNewestServerTopicOfItsProject() = runBlocking {
        val topics = database.topicDao()
        topics.insertSubscription(RoomTopic(0, "alerts", "top-1", "project-1"))
        topics.insertSubscription(RoomTopic(0, "alerts", "top-1", "project-2"))
        // asked again after an unsubscribe, the server gave another topic for the same name
        topics.insertSubscription(RoomTopic(0, "alerts", "top-2", "project-1"))

        // Within project-1 the later insert for "alerts" wins, while project-2's row with the same
        // name is untouched.
        assertEquals("top-2", topics.getConnectorToken(projectId = "project-1", topic = "alerts"))
        assertEquals("top-1", topics.getConnectorToken(projectId = "project-2", topic = "alerts"))
        // The older server topic top-1 no longer resolves under project-1, so it was replaced
        // rather than kept next to top-2.
        assertNull(topics.findSubscription("project-1", "top-1"))
        assertEquals("alerts", topics.findSubscription("project-1", "top-2")!!.name)
        assertNull(topics.getConnectorToken(projectId = "project-1", topic = "news"))
    }

    @Test
    fun aNotificationIsStoredOnceAndMovesItsSubscriptionsLastTime() = runBlocking {
        val subscriptions = database.subscriptionDao()
        // Subscription id 7 is the one the notification below belongs to.
        subscriptions.save(RoomSubscription(7, "project-1", "http://push", "dev-1", 0, -1, null, "com.example.app", "token-1", 1))
        val store = NotificationRepository(database.notificationDao(), subscriptions)
        val notification = Notification("n-1", "dev-1", 7, 1_700_000_000, "{\"command\":\"sync\"}", 3, false)

        assertTrue(store.saveNotification(notification))
        // The same id under the same subscription is refused the second time.
        assertFalse(store.saveNotification(notification))
        // Saving copied the notification's timestamp onto subscription 7, as a Long.
        assertEquals(1_700_000_000L, subscriptions.findById(7)!!.lastNotificationTimestamp)
        // the same id under another subscription is another notification
        assertTrue(store.saveNotification(notification.copy(subscriptionId = 8)))

        val second = notification.copy(id = "n-2", timestamp = 1_700_000_100)
        // Only n-2 comes back, because n-1 is already stored for subscription 7.
        assertEquals(listOf(second), store.filterNew(7, listOf(notification, second)))

        // removing a subscription's notifications forgets them
        store.deleteNotification(7)
        // After deleting, n-1 counts as new again.
        assertEquals(listOf(notification), store.filterNew(7, listOf(notification)))
    }
}
