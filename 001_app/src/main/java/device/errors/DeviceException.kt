package device.errors

/**
 * Base of the errors a device setting raises; ChangeLocaleAction reports the message of a wrapped
 * DeviceException as the action's result.
 */
open class DeviceException(message: String? = null) : Exception(message)
