@file:JvmName("IExpectedInstanceKt")

package com.cyvanor.orkos.api

import com.cyvanor.orkos.internal.ErrorHandler
import se.a_2
import se.r_2
import se.t_2

/**
 * IExpectedInstanceKt - add extension to IExpectedInstance interface
 */
@Throws(InvalidJSONException::class)
public fun IExpectedInstance.unmarshal(data: String) {
    // Any decode failure becomes InvalidJSONException. Entries whose value is not t_2 are skipped.
    try {
        a_2.d.a(r_2.serializer(), data)
    }catch (e: Exception) {
        throw InvalidJSONException(e.message ?: "")
    }.forEach {
        if(it.value !is t_2) return@forEach

        val value = (it.value as t_2).b()
        // When e() is true the value is stored as a string. Otherwise it is tried as a strict
        // boolean ("true"/"false"), then as a Long. If neither works, a parse exception is thrown.
        if((it.value as t_2).e())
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
