/*
 * Error for a token whose signature is invalid; the message has a default.
 */
package com.cyvanor.orkos.api

data class InvalidSignatureException(val msg: String = "orkos: invalid token signature") : Exception(msg)
