/*
 * Adapts the IVerifierBridge interface to the Android binding for claim checks, JWT parsing and
 * signature verification. Each operation forwards its arguments to the matching Android call,
 * rethrows any Exception as whatever ErrorHandler.parseException builds from its message, and
 * wraps returned tokens in JWTInstance. Construction calls newClaims once, so that step runs
 * before any claim method is used.
 */
package com.cyvanor.orkos.bridge

import com.cyvanor.orkos.android.Android
import com.cyvanor.orkos.android.Marshaler
import com.cyvanor.orkos.api.IExpectedInstance
import com.cyvanor.orkos.api.IJWTInstance
import com.cyvanor.orkos.internal.ErrorHandler

class VerifierBridge : IVerifierBridge {
    init {
        newClaims()
    }

    override fun claimsBool(name: String, expectedName: String) = try {
        Android.claimsBool(name, expectedName)
    } catch (e: Exception) {
        // Only the exception message reaches parseException; this code does not attach the
        // original exception or its stack trace.
        throw ErrorHandler.parseException(e.message)
    }

    override fun claimsInt(name: String, expectedName: String) = try {
        Android.claimsInt(name, expectedName)
    } catch (e: Exception) {
        throw ErrorHandler.parseException(e.message)
    }

    override fun claimsString(name: String, expectedName: String) =
        try {
            Android.claimsString(name, expectedName)
        } catch (e: Exception) {
            throw ErrorHandler.parseException(e.message)
        }

    override fun claimsStringArray(name: String, expectedName: String) =
        try {
            // The interface's string-array query maps to the Android slice variant.
            Android.claimsStringSlice(name, expectedName)
        } catch (e: Exception) {
            throw ErrorHandler.parseException(e.message)
        }

    override fun newClaims() {
        Android.newClaims()
    }

    override fun newJWTFromB64(s: String): IJWTInstance {
        val jwt = try {
            Android.newJWTFromB64(s)
        } catch (e: Exception) {
            throw ErrorHandler.parseException(e.message)
        }

        return JWTInstance(jwt)
    }

    override fun verifyClaims(compact: String, leaf: String, expected: IExpectedInstance): IJWTInstance {
        // Foreign implementations are passed as their own marshaled claims
        val marshaler: Marshaler = (expected as? ExpectedInstance)?.obj ?: Marshaler { expected.marshal() }
        val jwt = try {
            Android.verifyClaims(compact, leaf, marshaler)
        } catch (e: Exception) {
            throw ErrorHandler.parseException(e.message)
        }

        return JWTInstance(jwt)
    }

    override fun verifySignature(compact: String, leaf: String): String = try {
        Android.verifySignature(compact, leaf)
    } catch (e: Exception) {
        throw ErrorHandler.parseException(e.message)
    }
}
