/*
 * Data-class exception that uses provisionName as its message and equality key.
 */
package device.errors

data class InvalidUriPathException(val provisionName: String) : Exception(provisionName)
