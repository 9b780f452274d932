package app.sync4

/** The battery's state as the last ACTION_BATTERY_CHANGED broadcast gave it (0 when unknown). */
data class BatteryInfo(
    val level: Int,
    val plugged: Int,
    val status: Int,
    val voltage: Int,
)
