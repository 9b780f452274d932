package app.provisioning2

import n9.c_2

/**
 * obj is private, so only the action name is readable from outside.
 */
data class ActionToken(
    @c_2("action") val action: String?,
    @c_2("object") private val obj: Map<String, String>,
)
