/*
 * Data-class exception whose provisionName is both its message and its equality key.
 */
package device.errors

data class UriEmptyException(val provisionName: String) : Exception(provisionName)
