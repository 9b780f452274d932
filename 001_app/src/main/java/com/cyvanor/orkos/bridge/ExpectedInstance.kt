/*
 * Collects expected claim values by forwarding each put call to a wrapped ExpectedClaims object,
 * then serializes them to JSON bytes through marshal.
 */
package com.cyvanor.orkos.bridge

import com.cyvanor.orkos.android.Android
import com.cyvanor.orkos.android.ExpectedClaims
import com.cyvanor.orkos.api.IExpectedInstance
import com.cyvanor.orkos.api.InvalidJSONException
import com.cyvanor.orkos.internal.ErrorHandler

class ExpectedInstance(val obj: ExpectedClaims = Android.newExpected()) : IExpectedInstance {
    @Throws(InvalidJSONException::class)
    override fun marshal(): ByteArray = try {
        obj.marshalJSON()
    } catch (e: Exception) {
        throw ErrorHandler.parseException(e.message)
    }

    override fun putBool(name: String, value: Boolean) = obj.putBool(name, value)
    override fun putLong(name: String, value: Long) = obj.putInt64(name, value)
    override fun putString(name: String, value: String) = obj.putString(name, value)
}
