package di

import org.koin.core.Koin
import push.sdk.PushClientHolder

/**
 * The push SDK's own Koin container, the one PushClientHolder's build starts; SDK KoinComponents
 * resolve against it instead of the global one.
 */
object ScopeProvider {

    fun get(): Koin = PushClientHolder.api.koin
}
