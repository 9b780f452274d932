/*
 * Error for a failed JSON operation; the unmarshal extension wraps decode failures in it.
 */
package com.cyvanor.orkos.api

data class InvalidJSONException(val msg: String = "orkos: error during json operation") : Exception(msg)
