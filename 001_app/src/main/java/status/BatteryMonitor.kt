package status

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.battery.BatteryInfo

/**
 * Reads the battery from the sticky ACTION_BATTERY_CHANGED broadcast each time it is asked.
 */
class BatteryMonitor(private val context: Context) : BatteryInfo {

    private fun batteryIntent(): Intent? =
        context.applicationContext.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    override fun isCharging(): Boolean {
        val status = batteryIntent()?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }

    /** Unknown when there is no battery broadcast or it holds no level or scale. */
    override fun getChargeLevel(): BatteryInfo.ChargeLevel {
        val intent = batteryIntent() ?: return BatteryInfo.ChargeLevel.Unknown
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        if (level < 0 || scale <= 0) return BatteryInfo.ChargeLevel.Unknown
        return BatteryInfo.ChargeLevel.Percent(level * 100 / scale)
    }
}
