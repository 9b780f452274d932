/*
 * Data-class exception; provisionName becomes the message and drives equals and hashCode.
 */
package device.errors

data class ReadContentException(val provisionName: String) : Exception(provisionName)
