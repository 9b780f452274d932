package app.model

/**
 * Checked state is mutable, and the shown subclasses leave it out of equality.
 */
abstract class SettingItem(
    private var isChecked: Boolean,
    private val icon: Int,
    private val label: String,
    private val tag: String
) : Entry(tag) {

    open fun getIcon() = icon

    open fun getLabel() = label

    fun isChecked() = isChecked

    open fun getTag() = tag

    fun setChecked(isChecked: Boolean) {
        this.isChecked = isChecked
    }
}
