package remote

import android.os.Build
import app.ssl.SslConfig
import okhttp3.OkHttpClient
import symevik.GsonHolder
import java.util.concurrent.TimeUnit

class RemoteClientConfig(
  parser: GsonHolder,
  cerberus: SslConfig
) {

  init {
    // Every timeout is 15 seconds; callTimeout limits the whole call, including redirects and
    // retries.
    OkHttpClient.Builder()
      .callTimeout(15000, TimeUnit.MILLISECONDS)
      .connectTimeout(15000, TimeUnit.MILLISECONDS)
      .readTimeout(15000, TimeUnit.MILLISECONDS)
      .writeTimeout(15000, TimeUnit.MILLISECONDS)
      .sslSocketFactory(cerberus.sslContext.socketFactory, cerberus.trustManager)
      .build()
  }

  companion object {
    val userAgent = "examplecorp-push/1.0.3 (com.examplecorp.sdk.push; Android ${Build.VERSION.RELEASE}; SDK ${Build.VERSION.SDK_INT})"
  }
}
