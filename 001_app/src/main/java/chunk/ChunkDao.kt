package chunk

/**
 * DAO of the `downloads_chunk` table (implementation ChunkDao_Impl), used by
 * download.repository.DownloadRepositoryImpl.
 */
interface ChunkDao {

    /**
     * Stores the chunk; a chunk with the same file and number is replaced.
     */
    fun insert(chunk: DownloadChunkEntry)

    /**
     * Deletes the chunk with the same file and number.
     */
    fun delete(chunk: DownloadChunkEntry)

}
