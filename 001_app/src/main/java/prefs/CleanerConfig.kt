package prefs

/**
 * The app cleaner settings (implementation: app.cleaner.CleanerSettings): the installer whitelist,
 * the app whitelist, the cleaner status and whether it is enforced.
 */
interface CleanerConfig {
    var installerWhitelist: String
    var appWhitelist: String
    var isCleanerEnabled: Boolean
    var isEnforced: Boolean
}
