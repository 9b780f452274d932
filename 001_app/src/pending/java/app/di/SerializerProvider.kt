package app.di

import org.koin.core.scope.Scope

object SerializerProvider : (Scope, rf.a_2) -> Any? {

    override fun invoke (scope: Scope, params: rf.a_2) : Any {
        return m9.e_2()
    }
}
