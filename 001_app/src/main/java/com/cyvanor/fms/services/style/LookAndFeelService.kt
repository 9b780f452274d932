package com.cyvanor.fms.services.style

import javax.inject.Inject
import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.os.RemoteException
import com.cyvanor.fms.AgentApplication
import java.io.File
import style.ChunkResponse
import style.LookAndFeel
import app.settings3.CyvanorUseCaseUtils
import app.settings2.Crc8
import app.settings2.FileIo
import app.settings2.CyvanorStyle as ThemeColors
import app.settings2.CyvanorStyleLoader as ThemeColorsLoader

/**
 * AIDL service returning currently configured theme
 */
class LookAndFeelService : Service() {

    companion object {
        private const val DASHBOARD_PROVIDER = "content://com.cyvanor.fms.dashboard.provider/syncdata"
    }

    /**
     * Must be assigned before any binder call. onCreate runs the injection first.
     */
    @Inject
    lateinit var cyvanorUseCaseUtils: CyvanorUseCaseUtils

    private lateinit var defaultTheme: ThemeColors

    override fun onCreate() {
        super.onCreate()
        AgentApplication.appComponent.inject(this)
        defaultTheme = ThemeColorsLoader.defaultStyle(this@LookAndFeelService)
    }

    override fun onBind(intent: Intent?): IBinder {
        return object : LookAndFeel.LookAndFeelStub() {
            /**
             * Null when images/header_logo under filesDir does not exist.
             */
            private fun getLogoFile(): File? {
                val logoFile =
                    File(this@LookAndFeelService.filesDir, "images/header_logo")
                if (!logoFile.exists()) return null
                return logoFile
            }

            /**
             * An empty stored value counts as absent, so each getter falls back to defaultTheme.
             */
            fun readSetting(key: String): String? {
                var value =
                    cyvanorUseCaseUtils.readSetting(key, DASHBOARD_PROVIDER)
                if (value != null && value.isEmpty()) value = null
                return value
            }

            override fun getTheme(): String? {
                return readSetting("accent_color") ?: defaultTheme.accentColor
            }

            override fun getSkin(): String? {
                return readSetting("header_contrast_color")
                    ?: defaultTheme.headerTextColor
            }

            override fun getLocale(): String? {
                return readSetting("background_color") ?: defaultTheme.backgroundColor
            }

            override fun getTitle(): String? {
                return readSetting("header_background_color") ?: defaultTheme.headerColor
            }

            /**
             * Returns the CRC-8 of the logo bytes, or -1 when no logo file exists.
             */
            override fun getState(): Int {
                val file = getLogoFile()
                return if (file != null) Crc8.crc8(FileIo.readBytes(file)) else -1
            }

            /**
             * Streams the logo in order: onChunkStart with the size, onChunkData for each
             * 4096-byte chunk with its index, then onChunkEnd with the CRC-8 of all bytes. Each
             * error is reported once through onChunkId and ends the stream. A null listener gets
             * nothing.
             */
            @Throws(RemoteException::class)
            override fun registerListener(response: ChunkResponse?) {
                if (null == response) return

                val logoFile = getLogoFile()
                if (null != logoFile) {
                    val stream = FileIo
                    val fileSize = logoFile.length()
                    // An empty file is rejected before onChunkStart is sent.
                    if (fileSize <= 0) {
                        response.onChunkId("Cannot retrieve bytes size from file")
                        return
                    }
                    response.onChunkStart(fileSize.toInt())
                    val data = stream.readBytes(logoFile)
                    // This can fail after onChunkStart was already sent, so the listener may get
                    // onChunkId after a start.
                    if (data.isEmpty()) {
                        response.onChunkId("Cannot retrieve bytes data from file")
                        return
                    }

                    val chunks = stream.chunk(data, 4096)
                    if (chunks.isEmpty()) {
                        response.onChunkId("Cannot split data into chunks")
                        return
                    }

                    for (i in chunks.indices) {
                        response.onChunkData(chunks[i], i)
                    }

                    response.onChunkEnd(Crc8.crc8(data))
                } else {
                    response.onChunkId("No file found for logo")
                }
            }
        }
    }
}
