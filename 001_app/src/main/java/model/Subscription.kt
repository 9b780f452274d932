/*
 * Immutable subscription settings for one topic at a base URL, linked to an app package and a
 * connector token.
 */
package model

import push.sdk.SubscriptionState

data class Subscription(
    val id: Long,
    val projectId: String,
    val baseUrl: String,
    val topic: String,
    val minPriority: Int,
    val autoDeleteDurationSeconds: Long,
    val lastNotificationTimestamp: Long?,
    val packageName: String,
    val connectorToken: String,
    val flag: Int,
    val state: SubscriptionState = SubscriptionState.NOT_APPLICABLE,
)
