package app.model

/**
 * Every section shares screenId "dashboard"; only icon and label tell sections apart.
 */
data class DashboardSection(
    override val icon: Int,
    override val label: String,
): SettingItem(
    false,
    iconRes = icon,
    label = label,
    screenId = "dashboard"
)
