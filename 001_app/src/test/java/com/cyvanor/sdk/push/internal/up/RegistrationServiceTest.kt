package com.cyvanor.sdk.push.internal.up

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.content.res.Resources
import android.net.Uri
import android.os.Looper
import app.di.IRegistrationCallback
import app.di.IRegistrationService
import app.push.storage.TopicDao
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.FmsAgentService
import com.cyvanor.fms.R
import com.cyvanor.sdk.push.internal.service.SubscriberService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowPackageManager
import org.robolectric.shadows.ShadowSigningInfo
import push.sdk.PushClient
import push.sdk.PushClientHolder
import push.sdk.PushLifecycle
import pushserver.PushServerStandIn

/**
 * The push distributor from the app's start, against the push server stand-in at the address the
 * app is built with (push_server_url): other apps register through the binder and get what the
 * server sends on their topic, the agent's push registrar registers it as its own connector and a
 * command sent by the server reaches its CyvanorMessagingBroadcastReceiver.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationServiceTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    private lateinit var server: PushServerStandIn

    @Before
    fun setUp() {
        server = PushServerStandIn.start(Uri.parse(app.getString(R.string.push_server_url)).port)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun appsRegisterThroughTheBinderAndServerMessagesReachThem() {
        val binder = Robolectric.buildService(RegistrationService::class.java).create().get().onBind(Intent("com.cyvanor.sdk.push.BIND_REGISTRATION_SERVICE"))
        // an app in another process talks to the binder through the proxy
        val service = IRegistrationService.RegistrationServiceProxy.Proxy(binder)
        val errors = mutableListOf<String?>()
        val callback = object : IRegistrationCallback.RegistrationCallbackStub() {
            override fun onError(message: String?) {
                errors += message
            }
        }

        // another app registers: the server is asked with the app's key and the app gets its endpoint
        installApp("com.example.app", 10123, "project-1")
        ShadowBinder.setCallingUid(10123)
        service.register("app-api-key", "token-1", callback)
        val endpoint = awaitBroadcast("org.symevik.android.connector.NEW_ENDPOINT", "com.example.app")
        assertEquals("token-1", endpoint.getStringExtra("token"))
        val registerCall = server.adminCalls().single { it.path == "/api/devices/register/" }
        assertEquals("app-api-key", registerCall.apiKey)
        assertTrue(registerCall.body, Regex("\"deviceId\":\"[^\"]+\"").containsMatchIn(registerCall.body))
        val endpointUrl = endpoint.getStringExtra("endpoint")!!
        assertTrue(endpointUrl, endpointUrl.startsWith(app.getString(R.string.push_server_url) + "/dev-"))

        // the subscriber service listens on the app's topic: what the server sends there reaches the app
        val subscriber = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == SubscriberService::class.java.name }
        Robolectric.buildService(SubscriberService::class.java, subscriber).create().startCommand(0, 1)
        val appTopic = endpointUrl.substringAfterLast('/')
        assertTrue(server.awaitSubscriber(appTopic, 15_000))
        server.send(appTopic, "{\"hello\":\"app\"}")
        assertEquals("{\"hello\":\"app\"}", String(awaitBroadcast("org.symevik.android.connector.MESSAGE", "com.example.app").getByteArrayExtra("bytesMessage")!!))

        // a topic the code refuses comes back as REGISTRATION_FAILED with its reason, unasked of the server
        service.registerTopic("app-api-key", "docs", "token-1", callback)
        val failed = awaitBroadcast("org.symevik.android.connector.REGISTRATION_FAILED", "com.example.app")
        assertEquals("token-1", failed.getStringExtra("token"))
        assertEquals("docs is not allowed", failed.getStringExtra("message"))
        assertTrue(server.adminCalls().none { it.path.startsWith("/api/topics/") })

        // an app without a project id is told through its callback, during the call
        installApp("com.example.noproject", 10124, null)
        ShadowBinder.setCallingUid(10124)
        service.register("other-key", "token-2", callback)
        assertEquals(listOf("Cannot find any project configuration on client side"), errors)

        // the agent's push registrar registers it through its own exported registration service; the
        // test application's start left this bind failing, here it reaches the service
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RegistrationService::class.java), binder)
        Shadow.extract<ShadowInstrumentation>(ShadowInstrumentation.getInstrumentation()).unbindableActions.clear()
        shadowOf(app.packageManager).setNameForUid(app.applicationInfo.uid, app.packageName)
        ShadowBinder.setCallingUid(app.applicationInfo.uid)
        // the agent's distributor key lives in the native library, whose stand-in holds none: its
        // client and connector get one here, as the library would give it
        PushClientHolder.api.koin.get<PushClient>().setApiKey("distributor-key")
        PushLifecycle.Factory().create(app, "distributor-key")
        (app as AgentApplication).pushManager.updatePushRegistration()
        val agentEndpoints = awaitBroadcasts("org.symevik.android.connector.NEW_ENDPOINT", app.packageName, 2)
        val deviceTopic = agentEndpoints.map { it.getStringExtra("endpoint")!!.substringAfterLast('/') }.single { it.startsWith("dev-") }
        assertTrue(server.adminCalls().any { it.path == "/api/devices/enroll/" && it.apiKey == "distributor-key" })

        // the subscriber service listens on the agent's topics; a sync command sent there makes the
        // agent ask for a sync: its sync broadcast starts the agent service
        Robolectric.buildService(SubscriberService::class.java).create().startCommand(0, 1)
        assertTrue(server.awaitSubscriber(deviceTopic, 15_000))
        server.send(deviceTopic, "{\"command\":\"sync\"}")
        waitUntil {
            generateSequence { shadowOf(app).nextStartedService }
                .any { it.component?.className == FmsAgentService::class.java.name && it.getStringExtra("trigger") == "undefined" }
        }

        // the other app unregisters: the server forgets its device and the app is told
        ShadowBinder.setCallingUid(10123)
        service.unregister("app-api-key", "token-1", callback)
        assertEquals("token-1", awaitBroadcast("org.symevik.android.connector.UNREGISTERED", "com.example.app").getStringExtra("token"))
        assertEquals("app-api-key", server.adminCalls().single { it.path == "/api/devices/unregister/" }.apiKey)
        // with its last subscription gone, the app's topic is no longer kept
        assertNull(runBlocking { PushClientHolder.api.koin.get<TopicDao>().findSubscription("project-1", appTopic) })
    }

    private fun installApp(packageName: String, uid: Int, projectId: String?) {
        val info = PackageInfo().apply {
            this.packageName = packageName
            applicationInfo = ApplicationInfo().apply {
                this.packageName = packageName
                this.uid = uid
            }
            signingInfo = signingInfo()
        }
        val packageManager = shadowOf(app.packageManager)
        packageManager.installPackage(info)
        packageManager.setNameForUid(uid, packageName)
        ShadowPackageManager.resources[packageName] = ProjectResources(app.resources, projectId)
    }

    private fun signingInfo() = SigningInfo().also {
        Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature("0a1b2c3d4e5f")))
    }

    /**
     * Resources of a registering app: only its `cyvanor_project_id` string, when it has one.
     */
    private class ProjectResources(base: Resources, private val projectId: String?) :
        Resources(base.assets, base.displayMetrics, base.configuration) {
        override fun getIdentifier(name: String, defType: String, defPackage: String): Int =
            if (name == "cyvanor_project_id" && projectId != null) 1 else 0

        override fun getString(id: Int): String = if (id == 1 && projectId != null) projectId else throw NotFoundException("#$id")
    }

    private fun awaitBroadcast(action: String, packageName: String): Intent = awaitBroadcasts(action, packageName, 1).last()

    /**
     * The first [count] broadcasts of [action] to [packageName], waiting for the background work
     * and running the main looper meanwhile.
     */
    private fun awaitBroadcasts(action: String, packageName: String, count: Int): List<Intent> {
        var found = emptyList<Intent>()
        waitUntil {
            found = shadowOf(app).broadcastIntents.filter { it.action == action && it.`package` == packageName }
            found.size >= count
        }
        return found.take(count)
    }

    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        fail("timed out; broadcasts: ${shadowOf(app).broadcastIntents.map { it.action + " " + it.extras }}")
    }
}
