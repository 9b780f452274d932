/*
 * Immutable notification record tied to a topic and to a subscription by its numeric id.
 */
package model

data class Notification(
    val id: String,
    val topic: String,
    val subscriptionId: Long,
    val timestamp: Long,
    val message: String,
    val priority: Int,
    val deleted: Boolean,
)
