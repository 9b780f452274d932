package app.settings2

import android.content.Context
import com.cyvanor.fms.R

/**
 * Layout flags of the dashboard read from bool resources, so a resource qualifier (values-w840dp,
 * the wide layout with the left navigation panel) turns them on.
 */
object ResourceFlags {

    /** The wide layout: reaching the settings list pops back to the dashboard. */
    @JvmStatic
    fun isWideLayout(context: Context): Boolean = context.resources.getBoolean(R.bool.is_wide_layout)

    /** Opening a settings entry first pops the back stack to the dashboard. */
    @JvmStatic
    fun isResourceFlagSet(context: Context): Boolean =
        context.resources.getBoolean(R.bool.pop_to_dashboard_on_entry)

    /** The settings list stays on screen beside the page, so the open entry is shown selected. */
    @JvmStatic
    fun isMultiPane(context: Context): Boolean = context.resources.getBoolean(R.bool.is_multi_pane)

    /** Otherwise the dashboard is held in portrait. */
    @JvmStatic
    fun isRotationAllowed(context: Context): Boolean =
        context.resources.getBoolean(R.bool.is_rotation_allowed)
}
