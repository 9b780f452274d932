/*
 * Wraps the Gson instance resolved from the Koin scope in a new GsonHolder. The parameters are
 * ignored.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import symevik.GsonHolder

object ScheduleUseCaseProvider : (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder): Any? {
        return GsonHolder(scope.get<com.google.gson.Gson>())

    }
}
