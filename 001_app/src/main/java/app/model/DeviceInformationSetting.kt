/*
 * Settings-list item tagged "deviceInformation" and created unchecked. It overrides the icon and
 * label getters with its own copies of the constructor values, and it compares and hashes on those
 * two fields alone.
 */
package app.model

class DeviceInformationSetting(
    private val icon: Int,
    private val label: String
) : SettingItem(
    isChecked = false,
    icon = icon,
    label = label,
    tag = "deviceInformation"
) {
    override fun getIcon() = icon

    override fun getLabel() = label

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Instances of other SettingItem subclasses never equal this one, even with identical icon
        // and label.
        if (other !is DeviceInformationSetting) return false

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
        return "SettingDeviceInformation(icon=$icon, label=$label)"
    }
}
