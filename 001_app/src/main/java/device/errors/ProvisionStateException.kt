/*
 * Exception that holds just a caller-supplied message, with no cause or extra fields.
 */
package device.errors

class ProvisionStateException(message: String) : Exception(message)
