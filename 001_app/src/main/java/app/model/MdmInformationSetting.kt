/*
 * Settings-list item tagged "mdmInformation" and created unchecked; icon and label alone decide
 * equality and the hash code.
 */
package app.model

class MdmInformationSetting(
    private val icon: Int,
    private val label: String
) : SettingItem(
    isChecked = false,
    icon = icon,
    label = label,
    tag = "mdmInformation"
) {
    override fun getIcon() = icon

    override fun getLabel() = label

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MdmInformationSetting) return false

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
        // The printed prefix is SettingMDMInformation rather than the class name, which matters
        // when searching logs.
        return "SettingMDMInformation(icon=$icon, label=$label)"
    }
}
