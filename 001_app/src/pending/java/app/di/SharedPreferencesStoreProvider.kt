package app.di

import android.content.SharedPreferences
import app.push.storage.NotificationDao
import app.push.storage.SharedPreferencesPushStore
import org.koin.core.scope.Scope

object SharedPreferencesStoreProvider : (Scope, rf.a_2) -> Any? {

    override fun invoke(scope: Scope, params: rf.a_2) : Any? {
        val prefs : SharedPreferences = scope.get()
        val dao : NotificationDao = scope.get()
        return SharedPreferencesPushStore(prefs, dao)
    }
}
