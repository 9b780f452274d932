/*
 * Declares four suspend-style operations on RoomTopic subscriptions, keyed by baseUrl and topic;
 * each takes a Continuation and returns Object, as compiled Kotlin suspend functions do.
 */
package app.push.storage;

import app.room.RoomTopic;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface SubscriptionRepository {

    Object insertSubscription(RoomTopic topic, Continuation<? super Unit> continuation);

    Object updateSubscription(RoomTopic topic, Continuation<? super Unit> continuation);

    Object findSubscription(String baseUrl, String topic, Continuation<? super RoomTopic> continuation);

    Object getConnectorToken(String baseUrl, String topic, Continuation<? super String> continuation);
}
