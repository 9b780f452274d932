/*
 * Holds one chunk of a file; its end size and stop time stay mutable.
 */
package app.download

data class DownloadChunk(
    val file: String,
    val startSize: Long,
    var endSize: Long,
    val startAt: String,
    var stopAt: String,
    val chunkNumber: Int
)
