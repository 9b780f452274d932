/*
 * Serializable error record with a message and a type, both defaulting to empty.
 */
package com.cyvanor.orkos.internal

import kotlinx.serialization.Serializable

@Serializable
data class Error(val msg: String = "", val type: String = "")
