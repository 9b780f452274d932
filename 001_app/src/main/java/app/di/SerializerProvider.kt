/*
 * Each call returns a new Gson with default settings, independent of scope and parameters.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SerializerProvider : (Scope, ParametersHolder) -> Any? {

    override fun invoke (scope: Scope, params: ParametersHolder) : Any {
        return com.google.gson.Gson()
    }
}
