/*
 * Error for an invalid claim; the message must be passed and may be null.
 */
package com.cyvanor.orkos.api

data class InvalidClaimException(val msg: String?) : Exception(msg)
