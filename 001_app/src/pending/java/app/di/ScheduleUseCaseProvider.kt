package app.di

import org.koin.core.scope.Scope
import symevik.GsonHolder

object ScheduleUseCaseProvider : (Scope, rf.a_2) -> Any? {

    override fun invoke(scope: Scope, params: rf.a_2): Any? {
        return GsonHolder(scope.get<m9.e_2>())

    }
}
