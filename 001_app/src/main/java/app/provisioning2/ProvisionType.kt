package app.provisioning2

/**
 * Where a provision comes from: the internal cache and system file, an external file, or the app's
 * assets; passed between services as a Serializable intent extra.
 */
enum class ProvisionType {
    INTERNAL,
    EXTERNAL,
    ASSETS
}
