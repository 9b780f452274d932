/*
 * Room database that supplies a GeofenceDao through geofenceDao.
 */
package com.cyvanor.fms.clean.interactormodule.geofence.repository

import androidx.room.RoomDatabase
import app.geofence2.GeofenceDao

abstract class RoomGeofenceDatabase : RoomDatabase() {

    abstract fun geofenceDao(): GeofenceDao

    companion object
}
