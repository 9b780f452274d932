/*
 * Mobile network status row; isPending is excluded from equals and copy.
 */
package app.model

data class MobileNetworkData(
    override var status: AutoLaunchState,
    override val isClickable: Boolean,
    override val isCheckable: Boolean
): StatusData(status, isClickable, isCheckable)
