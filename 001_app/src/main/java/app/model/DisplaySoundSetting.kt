/*
 * Settings-list item tagged "displaySound", starting unchecked. Equal instances share icon and
 * label, and the checked flag is left out of both equality and hashing.
 */
package app.model

class DisplaySoundSetting(
    private val icon: Int,
    private val label: String
) : SettingItem(
    isChecked = false,
    icon = icon,
    label = label,
    tag = "displaySound"
) {
    override fun getIcon() = icon

    override fun getLabel() = label

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DisplaySoundSetting) return false

        if (icon != other.icon) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        // Int arithmetic wraps on overflow, so large icon ids still give a valid hash.
        var result = icon
        result = 31 * result + label.hashCode()
        return result
    }

    override fun toString(): String {
        return "SettingDisplaySound(icon=$icon, label=$label)"
    }
}
