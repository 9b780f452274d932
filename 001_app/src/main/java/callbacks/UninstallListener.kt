package callbacks

/**
 * Receives the result of one package uninstall (SettingsApi.uninstallPackage,
 * installer.LegacyInstaller, installer.SessionInstaller).
 */
fun interface UninstallListener {
    fun onResult(packageName: String, success: Boolean, returnCode: Int)
}
