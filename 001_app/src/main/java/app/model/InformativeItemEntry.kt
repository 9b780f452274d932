/*
 * Entry whose description can change after creation, which alters its hashCode.
 */
package app.model

data class InformativeItemEntry(
    val id: Long,
    override val tag: String,
    val label: String,
    var description: String
): Entry(tag)
