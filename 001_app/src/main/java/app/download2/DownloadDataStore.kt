package app.download2

import app.download.DownloadItem

/**
 * The stored downloads, one record per file name (implementation download.DownloadDataStoreImpl
 * over the `downloads` table), used by DownloadManager and DownloadCleaner.
 */
interface DownloadDataStore {

    /**
     * Stores the record; a record of the same file, or of the same app and version, is replaced.
     */
    fun insert(item: DownloadItem)

    fun update(item: DownloadItem)

    /**
     * The record of the file name, or null.
     */
    fun findByName(name: String): DownloadItem?

    fun getAll(): List<DownloadItem>

    fun getCompleted(): List<DownloadItem>

    fun getInProgress(): List<DownloadItem>

    /**
     * Deletes the record of the file name, with its chunks.
     */
    fun remove(file: String)
}
