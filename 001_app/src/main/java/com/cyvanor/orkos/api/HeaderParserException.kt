/*
 * Error for a token header that cannot be parsed; the message has a default.
 */
package com.cyvanor.orkos.api

data class HeaderParserException(val msg: String = "orkos: failed to parse token header") : Exception(msg)
