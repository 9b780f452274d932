package push.impl

import push.sdk.PushClient

/**
 * One checked (un)registration request of an app, as CyvanorPushImpl.buildRequest makes it: the
 * project, this device, the app's package and certificate fingerprint, the push server base URL,
 * the topic asked for (null for a plain registration) and the connector token ("" when none).
 */
internal data class PushRequest(
    val config: PushClient.ProjectConfig,
    val deviceId: String,
    val packageName: String,
    val certFingerprint: String,
    val baseUrl: String,
    val topic: String?,
    val connectorToken: String,
)

/**
 * A topic the admin server granted: [name] is the endpoint name given to the app, [topic] the
 * server topic listened to, [kind] the subscription flag (0 this app's registration token, 1 device
 * topic, 2 dedicated topic).
 */
internal data class SubscriptionEntry(
    val name: String,
    val topic: String,
    val kind: Int,
)
