package app.sync4

import java.util.regex.Pattern

/**
 * The system properties reported in the sync's os_api object: getprop's line format, and the keys
 * read one by one when getprop gives none.
 */
object SettingsKeys {
    /** One getprop line, "[key]: [value]": group 1 is the key, group 2 the value. */
    private val PROPERTY_PATTERN: Pattern = Pattern.compile("^\\[(.+)]: \\[(.*)]$")

    fun getPropertyPattern(): Pattern = PROPERTY_PATTERN

    /** The vendor properties that the app's actions write. */
    fun getPropertyKeys(): List<String> = listOf(
        "persist.sys.cyvanor.otgcharging",
        "persist.sys.cyvanor.constant_voltage"
    )

    /** Properties outside persist.sys.cyvanor. that are reported as well. */
    fun getFallbackPropertyKeys(): List<String> = listOf("ro.cyvanor.version")
}
