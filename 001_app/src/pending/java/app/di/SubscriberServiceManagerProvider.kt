package app.di

import android.content.Context
import com.cyvanor.sdk.push.internal.impl.SubscriberServiceManager
import org.koin.core.scope.Scope

object SubscriberServiceManagerProvider: (Scope, rf.a_2) -> Any? {

    override fun invoke(scope: Scope, params: rf.a_2) : Any? {
        return SubscriberServiceManager(scope.get<Context>(), scope.get<f1.w_2>())
    }
}
