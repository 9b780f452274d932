package installation

import callbacks.InstallCallback
import callbacks.UninstallListener

/**
 * Installs or removes one package and reports the result to the callback; implemented by
 * installer.LegacyInstaller (hidden PackageManager calls) and installer.SessionInstaller
 * (PackageInstaller sessions), chosen by installer.InstallerSelector.
 */
interface Installer {
    fun install(packageName: String, path: String, callback: InstallCallback)
    fun uninstall(packageName: String, callback: UninstallListener)
}
