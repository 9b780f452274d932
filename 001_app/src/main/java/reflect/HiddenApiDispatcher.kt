package reflect

import android.os.Build

/**
 * The hotspot controller for this API level, as SystemSettingsManager uses it: setWifiApEnabled
 * before Android 8 (O), startTethering/stopTethering from O on.
 */
object HiddenApiDispatcher : HiddenApi {

    private val delegate: HiddenApi
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) LegacyWifiApController else WifiTetheringController

    override fun enable() = delegate.enable()

    override fun disable() = delegate.disable()

    override fun isEnabled(): Boolean = delegate.isEnabled()
}
