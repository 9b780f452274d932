/*
 * Creates a SubscriberServiceManager from the Context and WorkManager resolved from the Koin
 * scope. The definition's parameters are unused.
 */
package app.di

import android.content.Context
import com.cyvanor.sdk.push.internal.impl.SubscriberServiceManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SubscriberServiceManagerProvider: (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder) : Any? {
        return SubscriberServiceManager(scope.get<Context>(), scope.get<androidx.work.WorkManager>())
    }
}
