package com.cyvanor.fms.services.featuretoggle.db

import featurestore.FeatureDao

import r0.w_2

/**
 * Exposes feature records only through the DAO returned by getDao().
 */
abstract class FeatureDb : w_2() {
    abstract fun getDao(): FeatureDao

    companion object
}
