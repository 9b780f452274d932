/*
 * Immutable content length, eTag and last-modified value, read by resetDownload.
 */
package app.download

data class DownloadFact(
    val contentLength: Long,
    val eTag: String,
    val lastModified: String
)
