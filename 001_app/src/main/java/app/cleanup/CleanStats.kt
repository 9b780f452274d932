/*
 * Holds one cleanup step's label, the entries it examined and the entries it deleted.
 */
package app.cleanup

data class CleanStats(
    val ops: String,
    var before: Int,
    var after: Int
)
