/*
 * Data-class exception whose message is the provisionName, which also decides equality.
 */
package device.errors

data class FileNotReadableException(val provisionName: String) : Exception(provisionName)
