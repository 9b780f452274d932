package model

import app.push.PushAction

/**
 * A push message to the agent, read with Gson from its JSON: `{"command": "sync"}` or
 * `{"command": "crashlytics", "parameters": {"enabled": true}}`. Parameter values are handed on as
 * text, so `true` and `"true"` mean the same.
 */
data class CyvanorPushAction(
    val command: String? = null,
    val parameters: Map<String, Any?>? = null,
) : PushAction {

    override fun command(): String? = command

    override fun parameters(): Map<String, Any?> = parameters?.mapValues { it.value?.toString() } ?: emptyMap()
}
