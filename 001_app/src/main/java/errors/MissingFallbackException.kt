package errors

/**
 * The download from the direct URL failed and no fallback URL was given.
 */
object MissingFallbackException : Exception("No fallback URL to retry the download")
