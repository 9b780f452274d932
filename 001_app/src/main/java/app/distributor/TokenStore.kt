/*
 * Keeps per-instance tokens and an api key in encrypted preferences held in one companion field
 * shared by every TokenStore. Instance names live in a string set, and each instance's token sits
 * under the key "<instance>/symevik.connector". Any TokenStore must be constructed before the
 * companion preferences are read directly.
 */
package app.distributor

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import java.util.UUID

class TokenStore(context: Context) {
    /**
     * Encrypted preferences shared by all instances.
     */
    companion object {
        lateinit var preferences: SharedPreferences
    }

    /**
     * Each construction reassigns the shared preferences, and reading them before the first
     * construction throws because the field is lateinit.
     */
    init {
        val scopeId = "symevik.connector"
        val nameId = "sdk_preferences_connector"
        val modeScheme = EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV
        val valueScheme = EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        preferences =
            EncryptedSharedPreferences.create(scopeId, nameId, context, modeScheme, valueScheme)
    }

    /**
     * Always overwrites the "default" token with a fresh random UUID, so an earlier token for that
     * instance is lost.
     */
    fun newInstance(): String {
        val token = UUID.randomUUID().toString()
        val key = "symevik.instances"
        val instances =
            TokenStore.preferences.getStringSet(key, null)
                ?: mutableSetOf()
        if (!instances.contains("default")) {
            instances.add("default")
        }
        TokenStore.preferences.edit().putStringSet(key, instances).apply()
        val inKey = "default/symevik.connector"

        TokenStore.preferences.edit().putString(inKey, token).apply()
        return token
    }

    /**
     * Returns the first listed instance whose stored token equals the given one, or null if none
     * matches or no set exists.
     */
    fun findInstance(token: String): String? {
        val key = "symevik.instances"
        for (i in TokenStore.preferences.getStringSet(key, null) ?: setOf()) {
            if (getToken(i).equals(token)) return i
        }
        return null
    }

    fun getToken(instance: String): String? {
        val inKey = "$instance/symevik.connector"
        return TokenStore.preferences.getString(inKey, null)
    }

    /**
     * Removing an unknown instance still rewrites the set and removes its token key.
     */
    fun removeInstance(instance: String) {
        val key = "symevik.instances"
        val instances =
            TokenStore.preferences.getStringSet(key, null)
                ?: mutableSetOf()
        instances.remove(instance)
        TokenStore.preferences.edit().putStringSet(key, instances).apply()

        val inKey = "$instance/symevik.connector"
        TokenStore.preferences.edit().remove(inKey).apply()
    }

    /**
     * Stores the api key used for (un)registration.
     */
    fun saveApiKey(apiKey: String) {
        TokenStore.preferences.edit().putString("connectorApiKey", apiKey).apply()
    }
}
