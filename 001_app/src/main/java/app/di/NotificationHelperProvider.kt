/*
 * Creates a DistributorBroadcaster bound to the Context resolved from the Koin scope. The
 * definition's parameters are not used.
 */
package app.di

import android.content.Context
import distributor.DistributorBroadcaster
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NotificationHelperProvider : (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder): Any? {
        val context: Context = scope.get()
        return DistributorBroadcaster(context)
    }
}
