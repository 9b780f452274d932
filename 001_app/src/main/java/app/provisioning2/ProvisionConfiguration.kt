/*
 * Named provision setup with an always-enabled flag and a lambda-friendly entry lister.
 */
package app.provisioning2

data class ProvisionConfiguration(
    val name: String,
    val isAlwaysEnabled: Boolean,
    val extractor: Extractor,
) {
    fun interface Extractor {
        fun listEntries(): List<String>
    }
}
