/*
 * Wi-Fi status row; copy resets isPending to false on the new object.
 */
package app.model

data class WifiData(
    override var status: AutoLaunchState,
    override val isClickable: Boolean,
    override val isCheckable: Boolean
): StatusData(status, isClickable, isCheckable)
