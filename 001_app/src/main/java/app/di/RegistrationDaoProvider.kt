/*
 * Resolves the shared Database from the Koin scope and returns its notificationDao(). The
 * parameters are unused.
 */
package app.di

import com.cyvanor.sdk.push.internal.repository.local.Database
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RegistrationDaoProvider : (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder): Any? {
        return scope.get<Database>().notificationDao()
    }
}
