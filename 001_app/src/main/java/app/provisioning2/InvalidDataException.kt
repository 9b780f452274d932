/*
 * Exception whose message is the info text; the provision name stays private.
 */
package app.provisioning2

data class InvalidDataException(private val provisionName: String, private val info: String) : Exception(info)
