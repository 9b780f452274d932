package errors

/**
 * The vendor SDK refused to start the installation of copied custom intent firewall rules.
 */
object CustomRulesStartException : Exception("Cannot start the custom rules installation")
