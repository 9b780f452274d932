package app.di

import com.cyvanor.sdk.push.internal.repository.local.Database
import org.koin.core.scope.Scope

object TokenDaoProvider : (Scope, rf.a_2) -> Any? {

    override fun invoke(scope: Scope, params: rf.a_2) : Any {
        return scope.get<Database>().topicDao()
    }

}
