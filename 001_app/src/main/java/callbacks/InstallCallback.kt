package callbacks

/**
 * Receives the result of one package install (SettingsApi.installApk, installer.LegacyInstaller,
 * installer.SessionInstaller).
 */
interface InstallCallback {
    fun onInstallResult(packageName: String, resultCode: Int, success: Boolean)
}
