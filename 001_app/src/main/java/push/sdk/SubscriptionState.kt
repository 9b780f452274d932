package push.sdk

/**
 * Connection state of a subscription as the subscriber service sees it; NOT_APPLICABLE when no
 * connection serves it (SubscriptionManagerImpl keeps only the other states).
 */
enum class SubscriptionState {
    NOT_APPLICABLE,
    CONNECTING,
    CONNECTED,
}
