/*
 * Room database whose one DAO gives FeatureProvider access to feature records.
 */
package com.cyvanor.fms.services.featuretoggle.db

import dao.FeatureDao

import androidx.room.RoomDatabase

abstract class FeatureDb : RoomDatabase() {
    abstract fun getDao(): FeatureDao

    companion object
}
