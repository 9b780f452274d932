/*
 * Turns crash reporting on or off by writing the flag through a settings content provider, then
 * calls apply; the error hooks and apply do nothing here.
 */
package app.network

import android.content.Context
import app.settings2.DashboardSettings
import app.settings3.CyvanorUseCaseUtils as UseCaseUtils
import crashlytics.CrashlyticsManager

class CrashReportingToggle(
    private val context: Context,
    private val cyvanorUseCaseUtils: UseCaseUtils
): CrashlyticsManager {

    override fun setEnabled(value: Boolean) {
        val contentUri = "content://com.cyvanor.fms.dashboard.provider/settings"
        // The Boolean is stored as the string true or false.
        DashboardSettings.setSetting(
            context, "crashlytics.enabled", value.toString(), contentUri
        )
        apply()
    }

    override fun onError(throwable: Throwable) {
        //nop
    }

    override fun recordException(throwable: Throwable) {
        //nop
    }

    override fun apply() {
        //nop
    }
}
