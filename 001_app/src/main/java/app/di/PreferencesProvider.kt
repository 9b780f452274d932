/*
 * Creates the encrypted SharedPreferences file MainPreferences, with sdk_preferences as the master
 * key alias passed to EncryptedSharedPreferences.
 */
package app.di

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PreferencesProvider : (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder) : Any? {
        val context: Context = scope.get()
        // Preference names use deterministic AES256-SIV, so the same name always encrypts the same
        // way and can be looked up. Values use AES256-GCM.
        return EncryptedSharedPreferences.create(
            "MainPreferences",
            "sdk_preferences",
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }
}
