package com.cyvanor.fms.services.provision.logging

import provision.ProvisionDao
import r0.w_2

abstract class LocalProvisionDb : w_2() {

    companion object

    /**
     * The concrete subclass supplies the DAO used for provision records.
     */
    abstract fun getProvisionDao(): ProvisionDao
}
