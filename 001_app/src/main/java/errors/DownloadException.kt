package errors

/**
 * A file could not be downloaded because its URL is empty.
 */
object DownloadException : Exception("Cannot download from an empty URL")
