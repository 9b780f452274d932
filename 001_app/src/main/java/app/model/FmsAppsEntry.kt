/*
 * Entry with the fixed tag "fmsApps"; copy shares the same mutable list of triples.
 */
package app.model

data class FmsAppsEntry(
        val id: Long,
        val label: String,
        val apps: MutableList<Triple<String, String, String>>
): Entry("fmsApps")
