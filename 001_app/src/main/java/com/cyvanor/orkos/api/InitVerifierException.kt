/*
 * Error for a verifier that cannot be initialized; the message has a default.
 */
package com.cyvanor.orkos.api

data class InitVerifierException(val msg: String = "orkos: failed to initialize verifier") : Exception(msg)
