/*
 * Reads one claim from the instance's JSON payload and returns it as a raw JsonElement.
 */
@file:JvmName("IJWTInstanceKt")

package com.cyvanor.orkos.api

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

@Throws(ClaimNotFoundException::class)
public fun IJWTInstance.getAny(key: String): JsonElement {
    val data = try{
        Json.decodeFromString(JsonObject.serializer(), this.getPayload())
    } catch(e: Exception) {
        JsonObject(emptyMap())
    }
    if(data.containsKey(key)) return data[key]!!
    throw ClaimNotFoundException( "key ($key) not found in the payload")
}
