/*
 * Gson wrapper for the actions list; null when the key is absent.
 */
package app.provisioning2

import com.google.gson.annotations.SerializedName

data class ActionTokens(
    @SerializedName("actions") val actions: List<ActionToken>?,
)
