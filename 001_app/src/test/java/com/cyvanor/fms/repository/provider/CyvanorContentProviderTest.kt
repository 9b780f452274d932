package com.cyvanor.fms.repository.provider

import android.content.ContentValues
import android.net.Uri
import app.attrs.SettingsStore
import app.settings2.DashboardSettings
import app.sync.SyncDataProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContentProvider

@RunWith(RobolectricTestRunner::class)
class CyvanorContentProviderTest {

    private val settings = "content://com.cyvanor.fms.dashboard.provider/settings"
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun trustedCallerReadsAndWritesSettingsWhileAnUnknownCallerReadsOnlySyncData() {
        val provider = Robolectric.buildContentProvider(CyvanorContentProvider::class.java)
            .create("com.cyvanor.fms.dashboard.provider").get()
        val caller = Shadow.extract<ShadowContentProvider>(provider)
        caller.setCallingPackage("com.cyvanor.fms")

        DashboardSettings.setSetting(context, "wifi.ssid", "office", settings)
        DashboardSettings.setSetting(context, "lock.state", "true", settings)
        DashboardSettings.setSetting(context, "wifi.ssid", "warehouse", settings)
        assertEquals("warehouse", DashboardSettings.getSetting(context, "wifi.ssid", settings))
        assertEquals("true", DashboardSettings.getSetting(context, "lock.state", settings))

        val syncData = SyncDataProvider(context, SettingsStore(context))
        syncData.saveSyncValue("ACME-42")
        assertEquals("ACME-42", syncData.loadSyncValue())

        caller.setCallingPackage("com.example.intruder")
        val uri = Uri.parse(settings)
        assertNull(provider.insert(uri, ContentValues().apply { put("name", "lock.state"); put("value", "false") }))
        assertEquals(-1, provider.update(uri, ContentValues().apply { put("value", "false") }, "name = ?", arrayOf("lock.state")))
        assertEquals(-1, provider.delete(uri, null, null))
        assertNull(provider.query(uri, arrayOf("name", "value"), null, null, null))
        // sync data stays readable by any caller
        assertEquals("ACME-42", syncData.loadSyncValue())

        caller.setCallingPackage("com.cyvanor.fms")
        assertEquals("true", DashboardSettings.getSetting(context, "lock.state", settings))
    }

    @Test
    fun aQueryWithoutProjectionReturnsAllColumns() {
        val provider = Robolectric.buildContentProvider(CyvanorContentProvider::class.java)
            .create("com.cyvanor.fms.dashboard.provider").get()
        Shadow.extract<ShadowContentProvider>(provider).setCallingPackage("com.cyvanor.fms")
        DashboardSettings.setSetting(context, "wifi.ssid", "office", settings)

        provider.query(Uri.parse(settings), null, "name = ?", arrayOf("wifi.ssid"), null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("office", it.getString(it.getColumnIndexOrThrow("value")))
        }
    }
}
