package com.cyvanor.fms.services.appconfig

import core.bindFromAnotherApp
import core.executeAction
import core.onBinderThread
import android.net.Uri
import app.attrs.IAppConfigService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder

/**
 * Another app reads its configuration (set_app_config) through the binder: it gets the one of its
 * own package, URI-encoded, "" when none is stored, and a caller whose UID names no package is
 * refused.
 */
@RunWith(RobolectricTestRunner::class)
class AppConfigDispatcherServiceTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun callerGetsOnlyItsOwnConfig() {
        executeAction("set_app_config", """{"package_name":"com.example.scanner","config":{"mode":"kiosk","beep":true}}""")
        executeAction("set_app_config", """{"package_name":"com.example.other","config":{"secret":1}}""")
        shadowOf(context.packageManager).setNameForUid(10_200, "com.example.scanner")
        shadowOf(context.packageManager).setNameForUid(10_201, "com.example.unconfigured")

        val api = IAppConfigService.Stub.asInterface(bindFromAnotherApp(AppConfigDispatcherService::class.java))

        ShadowBinder.setCallingUid(10_200)
        val config = onBinderThread { api.appConfig }
        assertEquals("""{"mode":"kiosk","beep":true}""", Uri.decode(config))
        assertEquals(Uri.encode("""{"mode":"kiosk","beep":true}"""), config)

        ShadowBinder.setCallingUid(10_201)
        assertEquals("", onBinderThread { api.appConfig })

        ShadowBinder.setCallingUid(10_999)
        assertThrows(SecurityException::class.java) { onBinderThread { api.appConfig } }
    }

}
