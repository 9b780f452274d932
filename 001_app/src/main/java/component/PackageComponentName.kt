/*
 * Pairs a package name with a class name, compared by value.
 */
package component

data class PackageComponentName(
    val pkg: String,
    val cls: String
)
