/*
 * Adds and removes download chunks in the chunk DAO of RoomDownloadDb. Each DownloadChunk is
 * converted with toShortLogModel before the call.
 */
package download.repository

import app.download.DownloadChunk
import app.download2.DownloadRepository
import app.mapper.toShortLogModel
import com.cyvanor.fms.clean.interactormodule.downloader.room.RoomDownloadDb

/**
 * DownloadRepository over the `downloads_chunk` table of RoomDownloadDb.
 */
class DownloadRepositoryImpl(database: RoomDownloadDb) : DownloadRepository {

    /**
     * Taken once from the database at construction and reused for every call.
     */
    private val dao = database.downloadDao()

    override fun insert(chunk: DownloadChunk) {
        dao.insert(chunk.toShortLogModel())
    }

    override fun delete(chunk: DownloadChunk) {
        dao.delete(chunk.toShortLogModel())
    }
}
