package app.settings2

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import com.cyvanor.fms.R
import java.io.File

/**
 * Reads the current [CyvanorStyle] from the dashboard provider's syncdata rows and delivers it to
 * a [Callback]; with followSystem it delivers it again whenever those rows change, until
 * [release]. An empty or missing value falls back to the default style's value.
 */
class CyvanorStyleLoader {

    /** Receives the style; onCachedStyle first gets the style already known, onStyle the one read. */
    interface Callback {
        fun onStyle(style: CyvanorStyle)
        fun onCachedStyle(style: CyvanorStyle)
        fun onError(ex: Throwable)
    }

    private var observer: ContentObserver? = null

    fun subscribe(context: Context, callback: Callback, followSystem: Boolean) {
        cached?.let { callback.onCachedStyle(it) }
        deliver(context, callback)
        if (followSystem && observer == null) {
            val contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
                override fun onChange(selfChange: Boolean) = deliver(context, callback)
            }
            context.contentResolver.registerContentObserver(Uri.parse(SYNC_DATA), true, contentObserver)
            observer = contentObserver
        }
    }

    fun release(context: Context) {
        observer?.let { context.contentResolver.unregisterContentObserver(it) }
        observer = null
    }

    private fun deliver(context: Context, callback: Callback) {
        val style = try {
            currentStyle(context)
        } catch (e: RuntimeException) {
            callback.onError(e)
            return
        }
        callback.onStyle(style)
    }

    companion object {
        private const val SYNC_DATA = "content://com.cyvanor.fms.dashboard.provider/syncdata"
        private const val LOGO = "images/header_logo"

        /** The last style read by currentStyle. */
        @Volatile
        private var cached: CyvanorStyle? = null

        /** The colours of the app's resources, used where the server set none. */
        @JvmStatic
        fun defaultStyle(context: Context): CyvanorStyle = createDefaultStyle(context)

        @JvmStatic
        fun createDefaultStyle(context: Context): CyvanorStyle = CyvanorStyle(
            accentColor = colorString(context, R.color.accent_default),
            headerColor = colorString(context, R.color.header_default),
            headerTextColor = colorString(context, R.color.header_text_default),
            backgroundColor = colorString(context, R.color.activity_background),
            logoUri = Uri.fromFile(File(context.filesDir, LOGO)),
            logoCrc8 = -1
        )

        /**
         * The style in force: each colour the provider holds (and Color.parseColor accepts)
         * replaces the default one; the logo's CRC-8 is -1 when there is no logo file.
         */
        @JvmStatic
        fun currentStyle(context: Context): CyvanorStyle {
            val default = createDefaultStyle(context)
            val logo = File(context.filesDir, LOGO)
            return CyvanorStyle(
                accentColor = read(context, "accent_color", default.accentColor),
                headerColor = read(context, "header_background_color", default.headerColor),
                headerTextColor = read(context, "header_contrast_color", default.headerTextColor),
                backgroundColor = read(context, "background_color", default.backgroundColor),
                logoUri = default.logoUri,
                logoCrc8 = if (logo.exists()) Crc8.crc8(FileIo.readBytes(logo)) else -1
            ).also { cached = it }
        }

        private fun read(context: Context, key: String, default: String): String {
            val value = DashboardSettings.getSetting(context, key, SYNC_DATA)
            if (value.isNullOrEmpty()) return default
            return try {
                android.graphics.Color.parseColor(value)
                value
            } catch (e: IllegalArgumentException) {
                default
            }
        }

        private fun colorString(context: Context, colorRes: Int): String =
            String.format("#%08X", ContextCompat.getColor(context, colorRes))
    }
}
