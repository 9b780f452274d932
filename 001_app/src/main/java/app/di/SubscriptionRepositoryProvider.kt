/*
 * Assembles the push client, imported here as PushClientImpl, from eight dependencies resolved out
 * of the Koin scope. Each call constructs a new instance.
 */
package app.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import push.NotificationStore
import push.PushRepository
import push.SubscriptionManager2
import push.impl.CyvanorPushImpl as PushClientImpl
import remote.AdminRemoteServiceManager
import remote.RemoteClientConfig
import symevik.Distributor

object SubscriptionRepositoryProvider : (Scope, ParametersHolder) -> Any? {

    override fun invoke(scope: Scope, params: ParametersHolder): Any? {
        // The declared type of each val chooses the definition that scope.get looks up. If any of
        // the eight is missing, Koin throws before the client is constructed.
        val context : Context = scope.get()
        val store : PushRepository = scope.get()
        val topicManager : SubscriptionManager2 = scope.get()
        val notificationStore : NotificationStore = scope.get()
        val config : RemoteClientConfig = scope.get()
        val distributor : Distributor = scope.get()
        val deviceHelper : androidx.work.WorkManager = scope.get()
        val localRemoteRegistration : AdminRemoteServiceManager = scope.get()
        // Arguments are positional, so this order must track the constructor's parameter order.
        return PushClientImpl(
            context,
            store,
            topicManager,
            notificationStore,
            config,
            distributor,
            deviceHelper,
            localRemoteRegistration
        )
    }
}
