/*
 * Plain exception that carries only the caller's message and no cause.
 */
package device.errors

class ProvisionMessageException(message: String) : Exception(message)
