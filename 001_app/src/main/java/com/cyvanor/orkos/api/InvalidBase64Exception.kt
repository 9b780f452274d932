/*
 * Error for input that is not valid base64; the message has a default.
 */
package com.cyvanor.orkos.api

data class InvalidBase64Exception(val msg: String = "orkos: invalid base64 string") : Exception(msg)
