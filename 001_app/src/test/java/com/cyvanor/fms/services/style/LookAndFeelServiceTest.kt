/*
 * Tests the look-and-feel binder under Robolectric through a proxy. setUp creates the dashboard
 * provider, builds the service without onCreate, sets its device manager by hand and binds it
 * behind a binder whose queryLocalInterface returns null. One test writes four colours into the
 * syncdata table and reads them back through the binder's getters. The other writes a logo file
 * and checks the CRC-8 and chunked stream that registerListener delivers, then what both report
 * once the file is gone.
 */
package com.cyvanor.fms.services.style

import android.content.Intent
import android.os.IBinder
import android.os.IInterface
import app.settings2.Crc8
import app.settings2.DashboardSettings
import com.cyvanor.fms.repository.provider.CyvanorContentProvider
import dagger.Lazy
import device.settings.FmsDeviceManager
import device.settings.SystemSettingsManager
import installer.InstallerSelector
import installer.LegacyInstaller
import installer.SessionInstaller
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContentProvider
import style.ChunkResponse
import style.LookAndFeel
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Another Cyvanor app reads the theme (set_theme) through the look-and-feel binder: the four
 * colours from the dashboard sync data, and the header logo streamed in 4096-byte chunks closed by
 * its CRC-8.
 */
@RunWith(RobolectricTestRunner::class)
class LookAndFeelServiceTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The provider table that holds the theme colours read by the binder's getters.
     */
    private val syncdata = "content://com.cyvanor.fms.dashboard.provider/syncdata"
    private lateinit var service: LookAndFeelService
    private lateinit var api: LookAndFeel

    @Before
    fun setUp() {
        val provider = Robolectric.buildContentProvider(CyvanorContentProvider::class.java)
            .create("com.cyvanor.fms.dashboard.provider").get()
        Shadow.extract<ShadowContentProvider>(provider).setCallingPackage("com.cyvanor.fms")
        // get() skips onCreate, so the device manager set on the next line is the one the service
        // uses.
        service = Robolectric.buildService(LookAndFeelService::class.java).get()
        service.cyvanorUseCaseUtils = FmsDeviceManager(
            context,
            SystemSettingsManager(context, InstallerSelector(context, Lazy { LegacyInstaller(context) }, Lazy { SessionInstaller(context) }))
        )
        api = LookAndFeel.LookAndFeelStub.asInterface(remote(service.onBind(Intent())))
    }

    @Test
    fun themeColoursComeFromTheSyncData() {
        DashboardSettings.setSetting(context, "header_background_color", "#1B8A4A", syncdata)
        DashboardSettings.setSetting(context, "header_contrast_color", "#FFFFFF", syncdata)
        DashboardSettings.setSetting(context, "background_color", "#F2F2F2", syncdata)
        DashboardSettings.setSetting(context, "accent_color", "#FF6F00", syncdata)

        // The binder's names do not say which colour they carry.
        assertEquals("#1B8A4A", api.title)
        assertEquals("#FFFFFF", api.skin)
        assertEquals("#F2F2F2", api.locale)
        assertEquals("#FF6F00", api.theme)
    }

    @Test
    fun logoIsStreamedInChunksAndAMissingOneIsReported() {
        // 10 000 bytes of a varying pattern, so a misplaced or repeated chunk fails
        // assertArrayEquals.
        val logo = ByteArray(10_000) { (it * 7).toByte() }
        File(service.filesDir, "images").mkdirs()
        // The service reads the logo from images/header_logo under its files dir, and the images
        // directory must exist before writeBytes.
        File(service.filesDir, "images/header_logo").writeBytes(logo)

        // state gives the CRC-8 of the whole file.
        assertEquals(Crc8.crc8(logo), api.state)
        // The assertions come straight after the call, so the whole stream must arrive during
        // registerListener.
        val received = Chunks().also { api.registerListener(it) }
        assertEquals(10_000, received.size)
        // The second argument of onChunkData carries the chunk index, despite its name.
        assertEquals(listOf(0, 1, 2), received.indexes)
        // 10 000 = 4096 + 4096 + 1808: two full chunks, then the remainder.
        assertEquals(listOf(4096, 4096, 1808), received.sizes)
        assertArrayEquals(logo, received.bytes.toByteArray())
        // onChunkEnd's argument carries the CRC-8.
        assertEquals(Crc8.crc8(logo), received.crc)

        File(service.filesDir, "images/header_logo").delete()
        // With no file, state becomes -1 and the stream reports its error through onChunkId.
        assertEquals(-1, api.state)
        assertEquals("No file found for logo", Chunks().also { api.registerListener(it) }.error)
    }

    /** The binder as another process sees it: every call goes through a proxy and a transaction. */
    private fun remote(binder: IBinder): IBinder = object : IBinder by binder {
        override fun queryLocalInterface(descriptor: String): IInterface? = null
    }

    /**
     * Records every callback; the -1 defaults show that a callback never came, and onChunkStart
     * carries the total length, 10 000 here.
     */
    private class Chunks : ChunkResponse.ChunkResponseStub() {
        var size = -1
        var crc = -1
        var error: String? = null
        val indexes = mutableListOf<Int>()
        val sizes = mutableListOf<Int>()
        val bytes = ByteArrayOutputStream()

        override fun onChunkStart(chunkSize: Int) { size = chunkSize }
        override fun onChunkData(chunk: ByteArray, totalSize: Int) {
            indexes += totalSize
            sizes += chunk.size
            bytes.write(chunk)
        }
        override fun onChunkEnd(totalSize: Int) { crc = totalSize }
        override fun onChunkId(str: String?) { error = str }
    }
}
