package com.cyvanor.fms.services.provision.logging

import provision.ProvisionDao
import androidx.room.RoomDatabase

abstract class LocalProvisionDb : RoomDatabase() {

    companion object {}

    /**
     * The concrete subclass supplies the DAO used for provision records.
     */
    abstract fun getProvisionDao(): ProvisionDao
}
