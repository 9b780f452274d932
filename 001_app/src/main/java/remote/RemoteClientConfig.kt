package remote

import android.os.Build
import app.ssl.SslConfig
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import model.Notification
import okhttp3.OkHttpClient
import okhttp3.Request
import symevik.GsonHolder
import java.io.IOException
import java.util.concurrent.TimeUnit

class RemoteClientConfig(
  parser: GsonHolder,
  cerberus: SslConfig
) {

  /**
   * The push server client (15 s timeouts, the SDK's TLS); SubscriberService derives its websocket
   * client from it.
   */
  val client: OkHttpClient

  private val gson = parser.gson

  init {
    // Every timeout is 15 seconds; callTimeout limits the whole call, including redirects and
    // retries.
    client = OkHttpClient.Builder()
      .callTimeout(15000, TimeUnit.MILLISECONDS)
      .connectTimeout(15000, TimeUnit.MILLISECONDS)
      .readTimeout(15000, TimeUnit.MILLISECONDS)
      .writeTimeout(15000, TimeUnit.MILLISECONDS)
      .sslSocketFactory(cerberus.sslContext.socketFactory, cerberus.trustManager)
      .build()
  }

  /**
   * Fetches the notifications of [topics] (comma-separated) stored on the push server at [baseUrl]
   * since the timestamp [since] (all when null): GET {base}/poll/{topics}/?since={ts}, answered with
   * a JSON array. The subscription id of each is left 0 for the caller to set.
   */
  fun poll(baseUrl: String, topics: String, since: Long? = null): List<Notification> {
    val url = "$baseUrl/poll/$topics/${since?.let { "?since=$it" } ?: ""}"
    val request = Request.Builder().url(url).header("User-Agent", userAgent).get().build()
    client.newCall(request).execute().use { response ->
      if (!response.isSuccessful) {
        throw IOException("Poll of $url failed: HTTP ${response.code}")
      }
      return parseNotifications(response.body?.string() ?: "[]")
    }
  }

  /**
   * Reads one notification object `{id, topic, timestamp, message, priority, deleted}` or an array
   * of them; priority defaults to 3 and deleted to false.
   */
  fun parseNotifications(json: String): List<Notification> {
    val element = gson.fromJson(json, JsonElement::class.java) ?: return emptyList()
    val objects = if (element.isJsonArray) element.asJsonArray.map { it.asJsonObject } else listOf(element.asJsonObject)
    return objects.map { it.toNotification() }
  }

  private fun JsonObject.toNotification(): Notification = Notification(
    id = get("id").asString,
    topic = get("topic").asString,
    subscriptionId = get("subscriptionId")?.takeIf { !it.isJsonNull }?.asLong ?: 0L,
    timestamp = get("timestamp").asLong,
    message = get("message")?.takeIf { !it.isJsonNull }?.asString ?: "",
    priority = get("priority")?.takeIf { !it.isJsonNull }?.asInt ?: 3,
    deleted = get("deleted")?.takeIf { !it.isJsonNull }?.asBoolean ?: false,
  )

  companion object {
    val userAgent = "examplecorp-push/1.0.3 (com.examplecorp.sdk.push; Android ${Build.VERSION.RELEASE}; SDK ${Build.VERSION.SDK_INT})"
  }
}
