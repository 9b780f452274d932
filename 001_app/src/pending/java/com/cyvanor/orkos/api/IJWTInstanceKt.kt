@file:JvmName("IJWTInstanceKt")

package com.cyvanor.orkos.api

import id.j0_2
import se.a_2
import se.g_2
import se.r_2

@Throws(ClaimNotFoundException::class)
public fun IJWTInstance.getAny(key: String): g_2 {
    // Decode errors are not rethrown. The fallback is searched instead, and a missing key always
    // ends in ClaimNotFoundException.
    val data = try{
        a_2.d.a(r_2.serializer(), this.getPayload())
    } catch(e: Exception) {
        r_2(j0_2.g())
    }
    if(data.containsKey(key)) return data[key]!!
    throw ClaimNotFoundException( "key ($key) not found in the payload")
}
