package device.errors

/**
 * Extractor failed to extract data from the provisioning.
 */
data class ProvisionExtractorFailedException(val error: Throwable? = null) : Exception("", error)
