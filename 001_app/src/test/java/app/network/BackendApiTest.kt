package app.network

import android.os.Build
import app.attrs.SettingsStore
import app.download2.DownloadManager
import com.google.gson.JsonObject
import fmsserver.FmsServerStandIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The FMS REST client of the app's graph against the management-server stand-in: the "host: fms"
 * calls go to the server of the "server" setting, under its base path, and downloads to their own
 * address with their byte range; all carry the agent's User-Agent.
 */
@RunWith(RobolectricTestRunner::class)
class BackendApiTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun callsGoToTheServerOfTheSettingOrToTheirOwnAddress() {
        FmsServerStandIn.start(0).use { server ->
            SettingsStore(RuntimeEnvironment.getApplication()).server.set(server.baseUrl() + "/fms")
            val file = server.baseUrl() + "/files/app.apk"
            server.serveFile("/files/app.apk", folder.newFile().apply { writeBytes(ByteArray(1000)) }.toPath())
            val api = DownloadManager.instance.httpUtils

            api.handshake(mapOf("trigger" to "manual"))
            api.executeDeviceAction(JsonObject().apply { addProperty("token", "t-1") })
            api.fetchDownloadHeaders(file)
            api.resumeDownload(file, 990).body()!!.close()

            // the base path is kept before the request path, which ends with a slash
            val requests = server.requests()
            assertEquals(listOf("/fms/api/handshake/", "/fms/api/actions/requests/", "/files/app.apk", "/files/app.apk"), requests.map { it.path })
            assertEquals("manual", requests[0].form["trigger"])
            assertEquals("{\"token\":\"t-1\"}", requests[1].body)
            assertEquals(listOf(null, null, "bytes=0-0", "bytes=990-"), requests.map { it.range })
            val agent = "FmsAgent/3.14.3 (${Build.BRAND}; ${Build.MODEL}; Android ${Build.VERSION.RELEASE}; ${Build.DISPLAY})"
            assertEquals(List(4) { agent }, requests.map { it.userAgent })
        }
    }
}
