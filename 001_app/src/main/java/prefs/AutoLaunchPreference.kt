package prefs

/**
 * The app cleaner settings (implementation: app.cleaner.CleanerSettings): label holds the installer
 * whitelist, packageName the app whitelist, isEnabled the cleaner status and isCheckable whether
 * it is enforced.
 */
interface AutoLaunchPreference {
    var label: String
    var packageName: String
    var isEnabled: Boolean
    var isCheckable: Boolean
}
