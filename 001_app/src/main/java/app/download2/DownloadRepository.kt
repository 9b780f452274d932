package app.download2

import app.download.DownloadChunk

/**
 * The stored chunks of running downloads (implementation
 * download.repository.DownloadRepositoryImpl over the `downloads_chunk` table), used by
 * DownloadManager.
 */
interface DownloadRepository {

    /**
     * Stores the chunk; its download must be stored already.
     */
    fun insert(chunk: DownloadChunk)

    fun delete(chunk: DownloadChunk)
}
