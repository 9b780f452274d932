/*
 * Runs BackendApi end to end against a local FmsServerStandIn. setUp stores that server's "/fms"
 * address as the server setting and builds an HttpClientFactory from default-trust TLS objects and
 * a proxied SettingsApi. It wraps the factory in HostSelector and then BackendApi. Each test makes
 * one API call, then checks the parsed reply or the HTTP response, and checks what the server
 * recorded in requests(). Everything is rebuilt per test and the server is closed afterwards, so
 * no request log or queue carries over.
 */
package app.network

import android.content.Context
import app.attrs.SettingsStore
import app.clock.TimeSync
import app.fms.ActionParser
import app.fms.UrlRewriteInterceptor
import app.keystore.KeyStoreWrapper
import app.settings3.SettingsApi
import com.google.gson.JsonObject
import dagger.Lazy
import fmsserver.FmsServerStandIn
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.keystore.AndroidKeyStoreStandIn
import java.io.File
import java.lang.reflect.Proxy
import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * The FMS REST side against the management-server stand-in: the "server" setting decides where
 * the "host: fms" calls go, the replies are read by ActionParser, the health check sets the clock.
 */
@RunWith(RobolectricTestRunner::class)
class BackendApiTest {

    /**
     * Gives each test a fresh directory for the command queue file and the served APK, deleted
     * when the test ends.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var context: Context
    private lateinit var server: FmsServerStandIn
    private lateinit var api: BackendApi

    @Before
    fun setUp() {
        // Installed first, before the factory arguments below construct KeyStoreWrapper.
        AndroidKeyStoreStandIn.install()
        context = RuntimeEnvironment.getApplication()
        // start(0) is asked for port 0, and every URL below comes from baseUrl(), so no test
        // depends on a fixed port.
        server = FmsServerStandIn.start(0)
        // The "/fms" suffix is the base path that later shows up in front of "/api/handshake/" and
        // "/health/" in the recorded paths.
        SettingsStore(context).server.set(server.baseUrl() + "/fms")
        // Passing a null KeyStore makes the factory use the platform's default trusted
        // certificates; the cast picks the KeyStore overload of init over the
        // ManagerFactoryParameters one.
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }.trustManagers[0]
        // The device settings (another area) only give the profile name the User-Agent carries.
        val settingsApi = Proxy.newProxyInstance(SettingsApi::class.java.classLoader, arrayOf(SettingsApi::class.java)) { _, method, _ ->
            if (method.name == "getActiveProfileName") "Field profile" else null
        } as SettingsApi
        // Logging at level NONE keeps request and response bodies out of the test output.
        val factory = HttpClientFactory(
            HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE),
            UrlRewriteInterceptor(context),
            KeyStoreWrapper(),
            SSLContext.getDefault(),
            trust,
            settingsApi
        )
        // Built fresh in every setUp, so each test talks to its own server on its own port.
        api = BackendApi(HostSelector(factory))
    }

    @After
    fun tearDown() {
        // Stops the server started in setUp.
        server.close()
    }

    @Test
    fun handshakeGoesToTheConfiguredServerAndIsRead() {
        // handshake returns a nullable body; the !! makes a missing body fail the test at once.
        val body = api.handshake(mapOf("trigger" to "manual", "cyvanor_id" to "D-42"))!!
        val reply = ActionParser.parseHandshakeResponse(body)

        // The server's base path is kept before the request path, which ends with a slash.
        val request = server.requests().single()
        // The path keeps the "/fms" base from the server setting, and the request path ends with a
        // slash.
        assertEquals("/fms/api/handshake/", request.path)
        assertEquals("manual", request.form["trigger"])
        // The User-Agent is checked only at both ends, so the middle part may vary; the message
        // argument prints the actual header on failure.
        assertTrue(request.userAgent, request.userAgent.startsWith("FmsAgent/3.14.3 (") && request.userAgent.endsWith("; Field profile)"))
        assertTrue(reply.isSuccess)
        assertEquals("D-42", reply.customId)
        assertEquals("Stand-in organization", reply.deviceIdInfo!!.value)
        assertEquals(1, reply.hardwareInfo!!.version)
        assertEquals("Stand-in profile", reply.modelInfo!!.name)
        assertEquals(emptyList<Any>(), reply.applications)
    }

    @Test
    fun handshakeErrorCodeIsRead() {
        // The server's handshake now replies with status "error", code "103" and this message.
        server.handshakeError("103", "Device unknown")

        val reply = ActionParser.parseHandshakeResponse(api.handshake(mapOf("cyvanor_id" to "D-42"))!!)

        assertFalse(reply.isSuccess)
        assertEquals("error", reply.status)
        assertEquals("103", reply.errorCode)
        assertEquals("Device unknown", reply.errorMessage)
    }

    @Test
    fun syncHandsOutTheQueuedCommandsOnce() {
        val queue = folder.newFile("commands.txt")
        queue.writeText(
            "{\"name\": \"sync.url\", \"parameters\": {\"url\": \"https://fms.example\"}}\n" +
                "{\"name\": \"setprop\", \"parameters\": {\"screen.timeout\": \"60000\"}}\n"
        )
        // Each line of the file is one JSON command the server hands to the next sync.
        server.commandQueue(queue.toPath())

        val first = ActionParser.parseServiceResult(api.sync(mapOf("applications" to "[]"))!!)
        // Two syncs in a row: the first drains the queue, so the second must come back with an
        // empty command list.
        val second = ActionParser.parseServiceResult(api.sync(mapOf("applications" to "[]"))!!)

        assertTrue(first.isSuccess)
        assertNull(first.errorMessage)
        assertEquals(listOf("sync.url", "setprop"), first.commands!!.map { it.name })
        // Parameter values stay strings: "60000" is compared as text, not as a number.
        assertEquals("60000", first.commands!![1].parameters["screen.timeout"])
        assertEquals(0, second.commands!!.size)
    }

    @Test
    fun deviceActionRequestIsPostedAsJson() {
        val request = JsonObject().apply {
            addProperty("famocoid", "D-42")
            addProperty("token", "t")
        }

        val response = api.executeDeviceAction(request)

        assertEquals(201, response.code())
        assertTrue(response.body()!!.string().contains("repair_mode"))
        // Gson writes the body without spaces, which is why the exact fragment
        // "\"famocoid\":\"D-42\"" can be matched.
        assertTrue(server.requests().single().body.contains("\"famocoid\":\"D-42\""))
    }

    @Test
    fun downloadHeadersAndRangesComeFromTheServedFile() {
        // 1000 bytes whose values run 0 to 255 and wrap around, since toByte keeps only the low 8
        // bits.
        val file = File(folder.root, "app.apk").apply { writeBytes(ByteArray(1000) { it.toByte() }) }
        server.serveFile("/files/app.apk", file.toPath())
        val url = server.baseUrl() + "/files/app.apk"

        val headers = api.fetchDownloadHeaders(url)
        // Resuming at offset 990 of a 1000-byte file leaves 1000 − 990 = 10 bytes, which the last
        // assertion counts.
        val tail = api.resumeDownload(url, 990)

        assertEquals(206, headers.code())
        // The header request gets a 206 for the single byte 0-0, and the total after the slash
        // gives the file size 1000.
        assertEquals("bytes 0-0/1000", headers.headers()["Content-Range"])
        assertEquals(10, tail.body()!!.bytes().size)
    }

    @Test
    fun clockIsSetFromTheHealthCheckDate() {
        // The plain-http probe goes to port 80 of the server's host, where nothing listens, so the
        // secure check answers.
        val timeSync = TimeSync(context, Lazy { api })

        // The call must succeed and reach the server exactly once, at the health path under
        // "/fms".
        assertTrue(timeSync.syncWithFms())
        assertEquals(listOf("/fms/health/"), server.requests().map { it.path })
    }
}
