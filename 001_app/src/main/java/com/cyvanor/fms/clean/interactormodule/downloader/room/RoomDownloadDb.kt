/*
 * Room database whose downloadDao returns a ChunkDao and whose downloadItemDao returns a
 * DownloadDao.
 */
package com.cyvanor.fms.clean.interactormodule.downloader.room

import androidx.room.RoomDatabase
import chunk.ChunkDao
import download.DownloadDao

abstract class RoomDownloadDb : RoomDatabase() {
    abstract fun downloadDao(): ChunkDao
    abstract fun downloadItemDao(): DownloadDao

    companion object
}
