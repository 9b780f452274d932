/*
 * Battery query contract: charging status, and a charge level that is either a percentage or
 * unknown.
 */
package app.battery

interface BatteryInfo {
    enum class ConnectionState {
        Connected,
        Disconnected,
    }

    sealed class ChargeLevel {
        object Unknown : ChargeLevel()
        data class Percent(val value: Int) : ChargeLevel()
    }

    fun isCharging(): Boolean
    fun getChargeLevel(): ChargeLevel
}
