/*
 * Settings-list item for app auto launch, always created unchecked under a fixed tag. Equality and
 * hashing use only icon and label, so the checked flag never affects comparisons.
 */
package app.model

class AppAutoLaunchSetting(
    private val icon: Int,
    private val label: String
) : SettingItem(
    isChecked = false,
    icon = icon,
    label = label,
    tag = "appAutoLaunch"
) {
    override fun getIcon() = icon

    override fun getLabel() = label

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppAutoLaunchSetting) return false

        if (icon != other.icon) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        // Icon 5 with label "A" (hash 65) gives 31*5+65 = 220.
        var result = icon
        result = 31 * result + label.hashCode()
        return result
    }

    override fun toString(): String {
        return "SettingAppAutoLaunch(icon=$icon, label=$label)"
    }
}
