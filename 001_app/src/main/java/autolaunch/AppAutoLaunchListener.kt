package autolaunch

import app.model.AppAutoLaunchEntity

/**
 * Receives the user's check or uncheck of an app row on the auto-launch page.
 */
interface AppAutoLaunchListener {
    fun onAppCheckedChanged(app: AppAutoLaunchEntity, checked: Boolean)
}
