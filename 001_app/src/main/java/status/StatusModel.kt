package status

import androidx.annotation.DrawableRes
import app.battery.BatteryInfo
import com.cyvanor.core.R

/**
 * The battery as the status bar shows it: a text ("85 %", empty when unknown) and an icon by
 * charge (charging, above 80 %, above 20 %, low, unknown). format fills both from a reading.
 */
open class StatusModel {
    var text: String = ""
        private set

    @DrawableRes
    var iconRes: Int = R.drawable.battery_unknown
        private set

    fun format(info: BatteryInfo) {
        val level = info.getChargeLevel()
        text = if (level is BatteryInfo.ChargeLevel.Percent) "${level.value} %" else ""
        iconRes = when {
            level !is BatteryInfo.ChargeLevel.Percent -> R.drawable.battery_unknown
            info.isCharging() -> R.drawable.battery_charging
            level.value > 80 -> R.drawable.battery_full
            level.value > 20 -> R.drawable.battery_medium
            else -> R.drawable.battery_low
        }
    }

    /** The instance the status bar uses. */
    object Default : StatusModel()
}
