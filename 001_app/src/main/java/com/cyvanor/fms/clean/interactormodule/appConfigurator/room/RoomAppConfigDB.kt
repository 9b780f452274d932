/*
 * Room database that supplies an AppConfigDao through appConfigDao.
 */
package com.cyvanor.fms.clean.interactormodule.appConfigurator.room

import androidx.room.RoomDatabase
import appconfig2.AppConfigDao

abstract class RoomAppConfigDB : RoomDatabase() {

    abstract fun appConfigDao(): AppConfigDao

    companion object
}
