package app.model

/**
 * One lock whitelist entry: a package and the certificate fingerprint it must be signed with.
 */
data class LockWhitelistEntry(
    val packageName: String,
    val fingerprint: String
)
