package app.di

import android.content.Context
import org.koin.core.scope.Scope

object DeviceIdProvider : (Scope, rf.a_2) -> Any? {

    override fun invoke(scope: Scope, params: rf.a_2) : Any {
        val context = scope.get<Context>()
        return f1.w_2.h(context)
    }
}
