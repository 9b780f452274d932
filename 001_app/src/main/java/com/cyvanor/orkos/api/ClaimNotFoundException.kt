/*
 * Thrown when a requested claim is absent; the message has a default.
 */
package com.cyvanor.orkos.api

data class ClaimNotFoundException(val msg: String = "orkos: claim not found") : Exception(msg)
