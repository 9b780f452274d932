/*
 * Builds a SharedPreferencesPushStore over the SharedPreferences and NotificationDao resolved from
 * the Koin scope, passed positionally in that order.
 */
package app.di

import android.content.SharedPreferences
import app.push.storage.NotificationDao
import app.push.storage.SharedPreferencesPushStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SharedPreferencesStoreProvider : (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder) : Any? {
        val prefs : SharedPreferences = scope.get()
        val dao : NotificationDao = scope.get()
        return SharedPreferencesPushStore(prefs, dao)
    }
}
