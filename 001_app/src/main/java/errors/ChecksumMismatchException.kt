package errors

/**
 * A downloaded file's SHA-256 digest differs from the expected checksum.
 */
class ChecksumMismatchException(message: String) : Exception(message)
