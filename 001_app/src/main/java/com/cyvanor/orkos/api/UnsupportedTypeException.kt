/*
 * Exception for unsupported claim types, with a default message when none is given.
 */
package com.cyvanor.orkos.api

data class UnsupportedTypeException(val msg: String = "orkos: unsupported claim type") :
    Exception(msg)
