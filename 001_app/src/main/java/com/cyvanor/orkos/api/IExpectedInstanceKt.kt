@file:JvmName("IExpectedInstanceKt")

package com.cyvanor.orkos.api

import com.cyvanor.orkos.internal.ErrorHandler
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * IExpectedInstanceKt - add extension to IExpectedInstance interface
 */
@Throws(InvalidJSONException::class)
public fun IExpectedInstance.unmarshal(data: String) {
    // Any decode failure becomes InvalidJSONException. Entries whose value is not JsonPrimitive are skipped.
    try {
        Json.decodeFromString(JsonObject.serializer(), data)
    }catch (e: Exception) {
        throw InvalidJSONException(e.message ?: "")
    }.forEach {
        if(it.value !is JsonPrimitive) return@forEach

        val value = (it.value as JsonPrimitive).content
        // When isString is true the value is stored as a string. Otherwise it is tried as a strict
        // boolean ("true"/"false"), then as a Long. If neither works, a parse exception is thrown.
        if((it.value as JsonPrimitive).isString)
            this.putString(it.key, value)
        else try {
            this.putBool(it.key, value.toBooleanStrict())
        } catch (e: Exception) {
            try {
                this.putLong(it.key, value.toLong())
            } catch (e1: Exception) {
                throw ErrorHandler.parseException(e1.message)
            }
        }
    }
}
