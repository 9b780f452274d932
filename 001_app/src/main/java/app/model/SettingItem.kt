/*
 * Base for settings entries: stores icon, label and a mutable checked flag, and hands the tag to
 * Entry.
 */
package app.model

abstract class SettingItem(
    private var isChecked: Boolean,
    private val icon: Int,
    private val label: String,
    override val tag: String
) : Entry(tag) {

    open fun getIcon() = icon

    open fun getLabel() = label

    fun isChecked() = isChecked

    fun setChecked(isChecked: Boolean) {
        this.isChecked = isChecked
    }
}
