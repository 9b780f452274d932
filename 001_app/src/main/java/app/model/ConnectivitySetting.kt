/*
 * Settings-list item tagged "connectivity" and created unchecked; two instances are equal when
 * icon and label match, whatever their checked state.
 */
package app.model

class ConnectivitySetting(
    private val icon: Int,
    private val label: String
) : SettingItem(
    isChecked = false,
    icon = icon,
    label = label,
    tag = "connectivity"
) {
    override fun getIcon() = icon

    override fun getLabel() = label

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Checking the class is enough to cover the tag, because every instance gets the same one.
        if (other !is ConnectivitySetting) return false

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
        return "SettingConnectivity(icon=$icon, label=$label)"
    }
}
