/*
 * Settings-list item tagged "support" and created unchecked. It compares and hashes by icon and
 * label only, so the checked flag inherited from SettingItem does not matter.
 */
package app.model

class SupportSetting(
    private val icon: Int,
    private val label: String
) : SettingItem(
    isChecked = false,
    icon = icon,
    label = label,
    tag = "support"
) {
    override fun getIcon() = icon

    override fun getLabel() = label

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A type check suffices for the tag, since all instances share it.
        if (other !is SupportSetting) return false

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
        return "SettingSupport(icon=$icon, label=$label)"
    }
}
