package app.provisioning2

import n9.c_2

/**
 * actions is nullable, so callers must handle a missing list.
 */
data class ActionTokens(
    @c_2("actions") val actions: List<ActionToken>?,
)
