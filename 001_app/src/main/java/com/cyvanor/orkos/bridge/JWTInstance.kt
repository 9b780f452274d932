/*
 * Read-only wrapper that exposes a token's payload and its bool, long and string claims by
 * delegating each lookup to the wrapped JWT.
 */
package com.cyvanor.orkos.bridge

import com.cyvanor.orkos.android.JWT
import com.cyvanor.orkos.api.IJWTInstance

class JWTInstance(private val jwt: JWT) : IJWTInstance {
    override fun getBool(name: String): Boolean = jwt.getBool(name)

    override fun getLong(name: String): Long = jwt.getInt64(name)

    override fun getPayload(): String = jwt.payload

    override fun getString(name: String): String = jwt.getString(name)
}
