/*
 * Settings-list item for date and time, built unchecked under the tag "dateAndTime"; comparisons
 * and hash codes depend on icon and label only.
 */
package app.model

class DateAndTimeSetting(
    private val icon: Int,
    private val label: String
) : SettingItem(
    isChecked = false,
    icon = icon,
    label = label,
    tag = "dateAndTime"
) {
    override fun getIcon() = icon

    override fun getLabel() = label

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DateAndTimeSetting) return false

        if (icon != other.icon) return false
        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        // Icon 2 and label "B" (hash 66) yield 31*2+66 = 128.
        var result = icon
        result = 31 * result + label.hashCode()
        return result
    }

    override fun toString(): String {
        return "SettingDateAndTime(icon=$icon, label=$label)"
    }
}
