package app.sync4

/**
 * Which connectivity settings the device user controls, as reported in the sync's
 * device_controlled object.
 */
data class DeviceControlledFlags(
    val wifi: Boolean,
    val mobileData: Boolean,
    val nfc: Boolean,
    val bluetooth: Boolean,
    val location: Boolean
)
