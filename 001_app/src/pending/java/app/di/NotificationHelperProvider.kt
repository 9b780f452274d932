package app.di

import android.content.Context
import distributor.DistributorBroadcaster
import org.koin.core.scope.Scope

object NotificationHelperProvider : (Scope, rf.a_2) -> Any? {

    override fun invoke(scope: Scope, params: rf.a_2): Any? {
        val context: Context = scope.get()
        return DistributorBroadcaster(context)
    }
}
