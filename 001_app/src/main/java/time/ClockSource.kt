package time

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import signal.WifiSignalSource.SignalLevel

/**
 * Mobile signal level for the status bar, followed from TelephonyManager between start and stop;
 * Zero until the first report or without telephony.
 */
class ClockSource(context: Context) {
    private val telephonyManager =
        context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    @Volatile
    private var level: Int = 0

    @Suppress("DEPRECATION")
    private val listener = object : PhoneStateListener() {
        override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
            level = signalStrength.level
        }
    }

    @Suppress("DEPRECATION")
    fun start() {
        try {
            telephonyManager?.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
        } catch (e: RuntimeException) {
            // Not allowed on this device: the level stays Zero.
        }
    }

    @Suppress("DEPRECATION")
    fun stop() {
        telephonyManager?.listen(listener, PhoneStateListener.LISTEN_NONE)
    }

    /** SignalStrength levels 0..4 map one to one. */
    fun getLevel(): SignalLevel = SignalLevel.values()[level.coerceIn(0, SignalLevel.values().size - 1)]
}
