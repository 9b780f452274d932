package app.device

/**
 * Reads the signing certificate hashes of an installed package (implementation:
 * app.network.PackageSignatureReader); null when the package is not found.
 */
interface DeviceInfo {
    fun getSignatureHashes(packageName: String): List<String>?
}
