package app.distributor

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import app.di.IRegistrationCallback
import app.di.IRegistrationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import push.sdk.PushLifecycle
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Registers and unregisters the default instance at the distributor's registration service.
 */
object RegistrationClient : PushLifecycle {
    /**
     * Connected service global error callback.
     */
    private val errorCallback = object : IRegistrationCallback.RegistrationCallbackStub() {
        override fun onError(message: String?) {
            Log.e(
                "PushMessaging",
                message ?: "Unknown error from the remote service"
            )
        }
    }

    /**
     * (unregister)/(unsubscribe)
     */
    private object UnregisterAction : (IRegistrationService, String, String) -> Unit {
        override fun invoke(service: IRegistrationService, token: String, apiKey: String) {
            // The service takes the api key before the token, the reverse of this function's
            // parameter order.
            service.unregister(apiKey, token, errorCallback)
        }
    }

    /**
     * (register)/(subscribe)
     */
    private object RegisterAction : (IRegistrationService, String, String) -> Unit {
        override fun invoke(service: IRegistrationService, token: String, apiKey: String) {
            service.register(apiKey, token, errorCallback)
        }
    }

    /**
     * Connects to a service and returns the found service and its connection,
     * or null if the service could not be bound.
     */
    suspend fun connectService(
        context: Context,
        action: String,
        component: ComponentName
    ): Pair<IRegistrationService, ServiceConnection>? {
        val connectorHolder = suspendCoroutine<Pair<IBinder, ServiceConnection>?> { continuation ->
            val connection = ConnectionResumer(continuation)
            val intent = Intent(action).apply { this.component = component }
            // If binding fails, no callback will ever arrive, so the continuation is resumed with
            // null here to end the suspension.
            if (context.applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                // Resumed through ConnectionResumer
            } else {
                continuation.resume(null)
            }
        } ?: return null
        // Use the local implementation when bound in-process, otherwise a proxy over the binder
        val binder = connectorHolder.first
        val service = (binder.queryLocalInterface("com.cyvanor.sdk.push.IRegistrationService") as? IRegistrationService)
            ?: IRegistrationService.RegistrationServiceProxy.Proxy(binder)
        return Pair(
            service,
            connectorHolder.second
        )
    }

    /**
     * Binds to the distributor and runs [action] with the service, the instance token and the api key.
     */
    private fun withService(context: Context, action: (IRegistrationService, String, String) -> Unit) {
        val tokenStore = TokenStore(context)
        val distributor =
            DistributorFinder.findDistributor(context) ?: run {
                Log.e("PushMessaging", "No distributor found, remove instance")
                tokenStore.removeInstance("default")
                return
            }
        // With no stored token, a new one is created and saved, and the action runs with it.
        val iid = tokenStore.getToken("default") ?: run {
            Log.d("PushMessaging", "Request a new topic (un)registration/(un)subscription")
            tokenStore.newInstance()
        }

        // Without an api key, nothing is bound and no request is sent.
        val apiKey = TokenStore.preferences.getString("connectorApiKey", null) ?: run {
            Log.e("PushMessaging", "No apiKey found")
            return
        }

        // Bind to the distributor's registration service
        GlobalScope.launch(Dispatchers.IO) {
            // This runs asynchronously, so start and stop return before the service call happens.
            connectService(
                context,
                "com.cyvanor.sdk.push.BIND_REGISTRATION_SERVICE",
                distributor
            )?.let {
                try {
                    action(it.first, iid, apiKey)
                } finally {
                    Log.d("PushMessaging", "Ready to unbind service with ${it.second}")
                    // Unbinding happens once the action returns or throws. A failed bind leaves
                    // nothing to unbind.
                    context.unbindService(it.second)
                }
            }
        }
    }

    /**
     * Registers the default instance at the distributor.
     */
    override fun start(context: Context) {
        // Passing the application context means the later unbindService uses the same context that
        // bindService used.
        withService(context.applicationContext, RegisterAction)
    }

    /**
     * Unregisters the default instance from the distributor.
     */
    override fun stop(context: Context) {
        withService(context.applicationContext, UnregisterAction)
    }
}
