/*
 * start opens the socket and OkHttp reports on the listener; a close or failure of the current
 * socket schedules open again in scope after the backoff delay. Every state change reaches
 * onStateChanged as a one-element list. OkHttp callback threads and scope coroutines both write
 * the fields, hence the volatile markers.
 */
package subscriber

import api.ConnectionState
import app.push3.PushLogger
import app.push3.buildWsUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.Notification
import model.Subscription
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * One websocket of the subscriber service: listens to [topic] on the push server at [baseUrl]
 * ({base}/ws/{topic}/?since={ts}) for the [subscriptions] on that topic. Each notification received
 * goes to [onNotification] once per subscription, with that subscription's id. A lost connection
 * is opened again after a growing delay (5 s doubling to 5 min), resuming from the newest
 * timestamp seen; [close] ends it for good.
 */
class Connection(
    val baseUrl: String,
    val topic: String,
    @Volatile var subscriptions: List<Subscription>,
    private val client: OkHttpClient,
    private val scope: CoroutineScope,
    private val parse: (String) -> List<Notification>,
    private val onNotification: (Subscription, Notification) -> Unit,
    private val onStateChanged: (Collection<Connection>, ConnectionState) -> Unit,
) {
    @Volatile
    var state: ConnectionState = ConnectionState.CLOSED
        private set

    @Volatile
    private var since: Long? = subscriptions.mapNotNull { it.lastNotificationTimestamp }.minOrNull()

    @Volatile
    private var webSocket: WebSocket? = null

    @Volatile
    private var closed = false

    private var retryDelayMs = 0L

    fun start() {
        open()
    }

    fun close() {
        // closed is set first so a pending reconnect does nothing; clearing webSocket makes the
        // old socket fail the identity checks in onClosed and onFailure.
        closed = true
        webSocket?.close(1000, null)
        webSocket = null
        setState(ConnectionState.CLOSED)
    }

    private fun open() {
        if (closed) return
        setState(ConnectionState.CONNECTING)
        val url = buildWsUrl(baseUrl, topic, since?.toString())
        PushLogger.debug(TAG, "Opening $url")
        webSocket = client.newWebSocket(Request.Builder().url(url).build(), listener)
    }

    private fun setState(newState: ConnectionState) {
        if (state != newState) {
            state = newState
            onStateChanged(listOf(this), newState)
        }
    }

    private fun reconnectLater() {
        if (closed) return
        setState(ConnectionState.CONNECTING)
        // From 0 this gives 5000, then 10000, 20000 … 160000, and 320000 is clamped to 300000.
        retryDelayMs = (retryDelayMs * 2).coerceIn(RETRY_MIN_MS, RETRY_MAX_MS)
        PushLogger.debug(TAG, "[$baseUrl/$topic] reconnecting in $retryDelayMs ms")
        scope.launch {
            delay(retryDelayMs)
            open()
        }
    }

    private val listener = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            // A successful open resets the backoff, so the next loss waits 5 s again.
            retryDelayMs = 0
            setState(ConnectionState.CONNECTED)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val notifications = try {
                parse(text)
            } catch (e: Exception) {
                PushLogger.warn(TAG, "[$baseUrl/$topic] unreadable message dropped: ${e.message}")
                return
            }
            notifications.forEach { notification ->
                since = maxOf(since ?: notification.timestamp, notification.timestamp)
                // Each subscription gets a copy carrying its own id; the list is read per message,
                // so a replaced list applies from the next one.
                subscriptions.forEach { onNotification(it, notification.copy(subscriptionId = it.id)) }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // A server-initiated close is answered with code 1000; reconnecting follows in
            // onClosed.
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (webSocket === this@Connection.webSocket) reconnectLater()
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            PushLogger.warn(TAG, "[$baseUrl/$topic] connection failed: ${t.message}")
            if (webSocket === this@Connection.webSocket) reconnectLater()
        }
    }

    private companion object {
        const val TAG = "SubscriberService"
        const val RETRY_MIN_MS = 5_000L
        const val RETRY_MAX_MS = 300_000L
    }
}
