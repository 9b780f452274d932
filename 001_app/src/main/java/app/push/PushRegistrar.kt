package app.push

import android.content.Context
import app.settings3.CyvanorUseCaseUtils
import push.sdk.PushClient
import push.sdk.PushLifecycle

/**
 * Keeps the push connection in line with the "push.enabled" device setting (on unless set to
 * false; PushAction sets it, sync and start-up call [updatePushRegistration]). Enabled: the push
 * client connects and the agent registers itself as its own connector app, so its commands reach
 * CyvanorMessagingBroadcastReceiver. Disabled: the client disconnects (the agent may not unregister
 * itself, so its registration is kept for the next enable).
 */
class PushRegistrar(
    private val context: Context,
    private val settingsStore: CyvanorUseCaseUtils,
    private val pushClient: PushClient,
    private val pushLifecycle: PushLifecycle
) {

    fun updatePushRegistration() {
        if (settingsStore.getSetting(PUSH_ENABLED)?.toBoolean() ?: true) {
            pushClient.connect()
            pushLifecycle.start(context)
        } else {
            pushClient.disconnect()
        }
    }

    companion object {
        const val PUSH_ENABLED = "push.enabled"
    }
}
