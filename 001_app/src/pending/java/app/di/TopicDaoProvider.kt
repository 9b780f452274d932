package app.di

import com.cyvanor.sdk.push.internal.repository.local.Database
import org.koin.core.scope.Scope

object TopicDaoProvider : (Scope, rf.a_2) -> Any? {

    override fun invoke(scope: Scope, params: rf.a_2) : Any {
        return scope.get<Database>().subscriptionDao()
    }
}
