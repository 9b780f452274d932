package com.cyvanor.fms

import android.net.wifi.WifiManager
import com.cyvanor.fms.services.provision.execution.ExecutorService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AgentApplicationTest {

    @Test
    fun onCreateBuildsTheGraphRunsToItsEndAndConfiguresTheProvisioningNetwork() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is AgentApplication)
        // the last step of onCreate is the push registration through the injected registrar
        assertTrue(AgentApplication.app === app)
        assertTrue(AgentApplication.appComponent === AgentApplication.component)

        // the first start hands the provisioning network (res/raw/provisioning_wifi.json) to the executor
        val executor = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == ExecutorService::class.java.name }
        Robolectric.buildService(ExecutorService::class.java, executor).create().startCommand(0, 1)
        val wifi = app.getSystemService(WifiManager::class.java)!!
        @Suppress("DEPRECATION")
        fun ssids() = wifi.configuredNetworks.map { it.SSID }
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (ssids().isNotEmpty()) break
            Thread.sleep(50)
        }
        assertEquals(listOf("\"cyvanor-provisioning\""), ssids())
    }
}
