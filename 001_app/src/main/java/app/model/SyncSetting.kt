/*
 * Settings-list item tagged "sync" and created unchecked; equality and hash code rest on icon and
 * label only.
 */
package app.model

class SyncSetting(
    private val icon: Int,
    private val label: String
) : SettingItem(
    isChecked = false,
    icon = icon,
    label = label,
    tag = "sync"
) {
    override fun getIcon() = icon

    override fun getLabel() = label

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncSetting) return false

        if (icon != other.icon) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        var result = icon
        result = 31 * result + label.hashCode()
        return result
    }

    override fun toString(): String {
        // The printed prefix is SyncSection, so log output for this class shows that name.
        return "SyncSection(icon=$icon, label=$label)"
    }
}
