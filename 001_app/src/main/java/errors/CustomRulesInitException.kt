package errors

/**
 * The vendor SDK refused to prepare the installation of custom intent firewall rules.
 */
object CustomRulesInitException : Exception("Cannot initialise the custom rules installation")
