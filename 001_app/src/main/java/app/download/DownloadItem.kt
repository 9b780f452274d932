/*
 * Mutable record of a download's file, app, version, eTag, timestamps, progress, completion and
 * segment.
 */
package app.download

data class DownloadItem(
    val file: String,
    val path: String,
    val app: String,
    val version: Int,
    var eTag: String,
    val startAt: String,
    var lastAt: String,
    var currentSize: Long,
    var totalSize: Long,
    var completed: Boolean,
    var segment: Int
)
