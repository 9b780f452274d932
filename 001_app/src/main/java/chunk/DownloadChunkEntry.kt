package chunk

/**
 * Row of the `downloads_chunk` table (see RoomDownloadDb_Impl; read and written by
 * ChunkDao_Impl): one stretch of a download, from startSize to endSize, started at startAt and
 * stopped at stopAt; `file` points at its `downloads` row.
 */
data class DownloadChunkEntry(
    val file: String,
    val startSize: Long,
    val endSize: Long,
    val startAt: String,
    val stopAt: String,
    val chunkNumber: Int
)
