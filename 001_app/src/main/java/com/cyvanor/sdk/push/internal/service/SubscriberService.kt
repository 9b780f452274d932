package com.cyvanor.sdk.push.internal.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.PowerManager
import app.push3.PushLogger
import app.push3.joinUrl
import di.ScopeProvider
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import push.NotificationStore
import push.PushRepository
import push.SubscriptionManager2
import remote.RemoteClientConfig
import subscriber.Connection
import subscriber.ConnectionManager
import subscriber.NotificationReceivedReference
import subscriber.StateChangedReference
import subscriber.refreshConnections
import symevik.Distributor

/**
 * The push SDK's websocket subscriber: keeps one OkHttp websocket per push server and topic of the
 * stored subscriptions ({base}/ws/{topic}/?since={ts}). A message received holds [wakeLock] for up
 * to 10 minutes, is stored, and when new is dispatched to its connector app as a MESSAGE
 * broadcast. Each start command refreshes the connections (refreshConnections skips a refresh
 * already running); with push disabled the service closes them and stops.
 */
class SubscriberService : Service(), KoinComponent {

    val notificationStore: Lazy<NotificationStore> = inject()

    val distributor: Lazy<Distributor> = inject()

    private val subscriptionManager: Lazy<SubscriptionManager2> = inject()

    private val repository: Lazy<PushRepository> = inject()

    private val remoteClientConfig: Lazy<RemoteClientConfig> = inject()

    var wakeLock: PowerManager.WakeLock? = null

    val refreshMutex = Mutex()

    val connectionManager: ConnectionManager by lazy { ConnectionManager(subscriptionManager.value) }

    private val connections = ConcurrentHashMap<String, Connection>()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * No read or call timeout: a websocket stays open; pings every minute find a dead one.
     */
    private val webSocketClient by lazy {
        remoteClientConfig.value.client.newBuilder()
            .callTimeout(0, TimeUnit.MILLISECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .pingInterval(1, TimeUnit.MINUTES)
            .build()
    }

    override fun getKoin(): Koin = ScopeProvider.get()

    override fun onCreate() {
        super.onCreate()
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "symevik:subscriber")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        scope.launch { refreshConnections() }
        return START_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        closeAll()
        scope.cancel()
        wakeLock?.let { if (it.isHeld) it.release() }
        super.onDestroy()
    }

    /**
     * Opens a connection for each server and topic subscribed to and not yet connected, hands the
     * open ones their current subscriptions, and closes those no subscription needs any more.
     */
    suspend fun reallyRefreshConnections() {
        if (!repository.value.isPushEnabled) {
            PushLogger.debug(TAG, "Push disabled, closing every connection")
            closeAll()
            stopSelf()
            return
        }
        val wanted = subscriptionManager.value.getSubscriptions().groupBy { joinUrl(it.baseUrl, it.topic) }
        connections.keys.filter { it !in wanted }.forEach { key ->
            PushLogger.debug(TAG, "Closing $key")
            connections.remove(key)?.close()
        }
        wanted.forEach { (key, subscriptions) ->
            val existing = connections[key]
            if (existing != null) {
                existing.subscriptions = subscriptions
            } else {
                val first = subscriptions.first()
                val connection = Connection(
                    first.baseUrl, first.topic, subscriptions, webSocketClient, scope,
                    remoteClientConfig.value::parseNotifications,
                    NotificationReceivedReference(this), StateChangedReference(this)
                )
                connections[key] = connection
                connection.start()
            }
        }
    }

    private fun closeAll() {
        connections.values.forEach { it.close() }
        connections.clear()
    }

    private companion object {
        const val TAG = "SubscriberService"
    }
}
