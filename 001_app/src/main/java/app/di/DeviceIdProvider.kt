/*
 * Returns the WorkManager instance for the Context resolved from the Koin scope. The definition's
 * parameters are unused.
 */
package app.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DeviceIdProvider : (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder) : Any {
        val context = scope.get<Context>()
        return androidx.work.WorkManager.getInstance(context)
    }
}
