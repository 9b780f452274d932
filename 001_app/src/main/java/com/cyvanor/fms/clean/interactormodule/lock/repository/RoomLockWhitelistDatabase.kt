/*
 * Room database that supplies a WhitelistDao through lockWhitelistDao.
 */
package com.cyvanor.fms.clean.interactormodule.lock.repository

import androidx.room.RoomDatabase
import app.whitelist.WhitelistDao

abstract class RoomLockWhitelistDatabase : RoomDatabase() {

    abstract fun lockWhitelistDao(): WhitelistDao

    companion object
}
