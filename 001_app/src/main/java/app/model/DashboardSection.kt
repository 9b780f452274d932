package app.model

/**
 * Every section shares tag "dashboard"; only icon and label tell sections apart.
 */
data class DashboardSection(
    private val icon: Int,
    private val label: String,
): SettingItem(
    false,
    icon = icon,
    label = label,
    tag = "dashboard"
)
