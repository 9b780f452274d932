/*
 * Chooses which installer implementation to return, reading the feature flag and device admin
 * status fresh on every call; only the chosen Lazy is resolved.
 */
package installer

import android.content.Context
import android.os.Build
import app.network.DeviceAdminHelper
import dagger.Lazy
import installation.Installer
import app.settings2.FeatureStatusReader

class InstallerSelector(
    private val context: Context,
    private val sysInstaller: Lazy<LegacyInstaller>,
    private val doInstaller: Lazy<SessionInstaller>
) {

    fun getInstaller(): Installer {
        val doInstallEnabled = FeatureStatusReader.isEnabled(context, "do_install")
        val isDeviceAdmin = DeviceAdminHelper.isDeviceAdmin(context)
        val useDo = doInstallEnabled && isDeviceAdmin
        // On API 29 and up the session installer is always used; below that, for example on API
        // 28, it needs both the flag and admin status, otherwise the legacy installer is used.
        return if (useDo || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            doInstaller.get()
        } else {
            sysInstaller.get()
        }
    }
}
