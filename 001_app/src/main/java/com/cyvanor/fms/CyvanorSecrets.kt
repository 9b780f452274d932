/*
 * Declares a native key lookup, with the "secrets" library loaded when the class is initialized.
 */
package com.cyvanor.fms

import android.content.Context

class CyvanorSecrets {

    external fun getDistributorKey(context: Context): String?

    companion object {
        init {
            System.loadLibrary("secrets")
        }
    }
}
