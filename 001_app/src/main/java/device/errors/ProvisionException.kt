/*
 * Sealed exception base with no message; subclasses must be declared in this package.
 */
package device.errors

sealed class ProvisionException : Exception()
