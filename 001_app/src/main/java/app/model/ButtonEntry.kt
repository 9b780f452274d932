/*
 * Entry with a label and description; the private id still counts in equals.
 */
package app.model

data class ButtonEntry(
    private val id: Long,
    override val tag: String,
    val label: String,
    val description: String
): Entry(tag)
