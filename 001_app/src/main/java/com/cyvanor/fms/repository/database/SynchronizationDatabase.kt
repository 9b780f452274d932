/*
 * Abstract Room database whose only member exposes the SyncLogDao for sync logs.
 */
package com.cyvanor.fms.repository.database

import androidx.room.RoomDatabase
import app.sync.data.SyncLogDao

abstract class SynchronizationDatabase : RoomDatabase() {

    abstract fun synchronizationDao(): SyncLogDao



    companion object {

    }


}
