package errors

import device.errors.DeviceException

/**
 * The requested locale is not among the device's locales; the device was set to US English instead.
 */
class UnknownLocaleException(message: String) : DeviceException(message)
