/*
 * Converts DownloadItem to and from rows of the downloads DAO with the app.mapper extension
 * functions. Each call goes straight to the DAO on the caller's thread, with no caching or
 * scheduling.
 */
package download

import app.download.DownloadItem
import app.download2.DownloadDataStore
import app.mapper.toFullLogModel
import app.mapper.toLog
import app.mapper.toLogs
import com.cyvanor.fms.clean.interactormodule.downloader.room.RoomDownloadDb

/**
 * DownloadDataStore over the `downloads` table of RoomDownloadDb.
 */
class DownloadDataStoreImpl(database: RoomDownloadDb) : DownloadDataStore {

    /**
     * Taken once from the database when the store is constructed.
     */
    private val dao = database.downloadItemDao()

    override fun insert(item: DownloadItem) {
        dao.insertDownload(item.toFullLogModel())
    }

    override fun update(item: DownloadItem) {
        dao.updateDownload(item.toFullLogModel())
    }

    /**
     * The DAO's result for the file name is mapped back to a DownloadItem.
     */
    override fun findByName(name: String): DownloadItem? = dao.findByFile(name).toLog()

    override fun getAll(): List<DownloadItem> = dao.getAll().toLogs()

    override fun getCompleted(): List<DownloadItem> = dao.getCompleted().toLogs()

    /**
     * In-progress items are the rows that the DAO returns as incomplete.
     */
    override fun getInProgress(): List<DownloadItem> = dao.getIncomplete().toLogs()

    /**
     * Deletes by file name, which is the key of each row.
     */
    override fun remove(file: String) {
        dao.deleteByFile(file)
    }
}
