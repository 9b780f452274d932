package app.battery

import status.StatusModel

/**
 * Receives the formatted battery status (text and icon) for the status bar.
 */
interface BatteryListener {
    fun setStatus(status: StatusModel)
}
