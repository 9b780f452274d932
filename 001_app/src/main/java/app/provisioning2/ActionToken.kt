/*
 * Gson model of one action: an optional name plus string object fields.
 */
package app.provisioning2

import com.google.gson.annotations.SerializedName

data class ActionToken(
    @SerializedName("action") val action: String?,
    @SerializedName("object") private val obj: Map<String, String>,
)
