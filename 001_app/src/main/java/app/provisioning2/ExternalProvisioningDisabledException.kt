/*
 * Exception holding only a private provision name, with no message text.
 */
package app.provisioning2

data class ExternalProvisioningDisabledException(private val provisionName: String) : Exception()
