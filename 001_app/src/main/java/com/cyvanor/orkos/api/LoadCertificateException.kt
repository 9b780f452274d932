/*
 * Exception for failures loading certificate data, with a default message.
 */
package com.cyvanor.orkos.api

data class LoadCertificateException(val msg: String = "orkos: failed to load certificate data") :
    Exception(msg)
