package app.util

import logging.Logger
import java.security.cert.CertificateExpiredException
import java.security.cert.CertificateNotYetValidException
import javax.net.ssl.SSLHandshakeException

@Suppress("NestedBlockDepth")
private fun hasCertificateErrorCause(e: Throwable, i: Int): Boolean {
    Logger.log("Testing exception: depth=$i")
    // Only causes are tested, never e itself, and only three levels deep (e.cause through its
    // third nested cause); deeper matches return false.
    return if (i < 3) {
        if ((e.cause is CertificateNotYetValidException) || (e.cause is CertificateExpiredException))
            true
        else
            e.cause?.let { hasCertificateErrorCause(it, i + 1) } ?: false
    } else {
        false
    }
}

fun SSLHandshakeException.isCertificateError(): Boolean = hasCertificateErrorCause(this, 0)
