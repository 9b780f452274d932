package errors

/**
 * Removing something from the device (such as the custom intent firewall rules) failed.
 */
class UninstallException(message: String) : Exception(message)
