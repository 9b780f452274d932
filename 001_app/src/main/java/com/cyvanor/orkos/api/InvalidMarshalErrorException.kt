/*
 * Error for a JSON error value that cannot be marshalled to JSON.
 */
package com.cyvanor.orkos.api

data class InvalidMarshalErrorException(val msg: String = "orkos: cannot marshal json error") : Exception(msg)
