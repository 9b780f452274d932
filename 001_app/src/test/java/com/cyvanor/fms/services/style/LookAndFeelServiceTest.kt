package com.cyvanor.fms.services.style

import app.settings2.Crc8
import core.bindFromAnotherApp
import core.executeAction
import fmsserver.FmsServerStandIn
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import style.ChunkResponse
import style.LookAndFeel
import java.io.ByteArrayOutputStream

/**
 * Another Cyvanor app reads the theme that set_theme stores through the look-and-feel binder: the
 * four colours, and the header logo (downloaded from the server) streamed in 4096-byte chunks
 * closed by its CRC-8; a logo that cannot be downloaded is reported missing.
 */
@RunWith(RobolectricTestRunner::class)
class LookAndFeelServiceTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun themeColoursAndLogoReachOtherApps() {
        val logo = ByteArray(10_000) { (it * 7).toByte() }
        FmsServerStandIn.start(0).use { server ->
            server.serveFile("/files/logo.png", folder.newFile("logo.png").apply { writeBytes(logo) }.toPath())
            executeAction(
                "set_theme",
                """{"header_background_color":"#1B8A4A","header_contrast_color":"#FFFFFF","background_color":"#F2F2F2","accent_color":"#FF6F00","logo_direct_url":"${server.baseUrl()}/files/logo.png"}"""
            )
            val api = LookAndFeel.LookAndFeelStub.asInterface(bindFromAnotherApp(LookAndFeelService::class.java))

            // The binder's names do not say which colour they carry.
            assertEquals("#1B8A4A", api.title)
            assertEquals("#FFFFFF", api.skin)
            assertEquals("#F2F2F2", api.locale)
            assertEquals("#FF6F00", api.theme)

            assertEquals(Crc8.crc8(logo), api.state)
            val received = Chunks().also { api.registerListener(it) }
            assertEquals(10_000, received.size)
            assertEquals(listOf(0, 1, 2), received.indexes)
            assertEquals(listOf(4096, 4096, 1808), received.sizes)
            assertArrayEquals(logo, received.bytes.toByteArray())
            assertEquals(Crc8.crc8(logo), received.crc)

            executeAction("set_theme", """{"logo_direct_url":"${server.baseUrl()}/files/missing.png"}""")
            assertEquals(-1, api.state)
            assertEquals("No file found for logo", Chunks().also { api.registerListener(it) }.error)
        }
    }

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
