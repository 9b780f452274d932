package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.keystore.KeyStoreWrapper
import java.security.KeyStoreException

/**
 * In case the given Throwable is caused by an Android Keystore state issue,
 * clear the local state to recover. Otherwise the Throwable is rethrown.
 */
@SuppressLint("LogNotTimber", "ApplySharedPref")
fun Throwable.clearKeystoreStateOnChange(
    context: Context,
    keyStoreWrapper: KeyStoreWrapper,
    preferenceName: String,
    masterKey: String
) {
    // Only when both keystore failure markers are found in the cause chain, reset the local state.
    if (hasMasterKeyMismatchCause(this, 0) && hasInvalidKeyBlobCause(this, 0)) {
        Log.w("DeviceKeystore", "The keystore seems to have changed for $masterKey, let's clear state")

        Log.w("DeviceKeystore", "Delete preferences")
        // commit writes synchronously, so the preferences are gone before the key entry is
        // deleted.
        context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit().clear().commit()

        Log.w("DeviceKeystore", "Delete key entry")
        keyStoreWrapper.deleteKey(masterKey)
    } else {
        // Any other failure reaches the caller unchanged.
        throw this
    }
}

/**
 * Checks the throwable itself, then up to nine causes; message text and the java.security
 * KeyStoreException type must both match.
 */
private fun hasMasterKeyMismatchCause(e: Throwable?, i: Int): Boolean {
    if (e == null || i == 10) {
        return false
    }
    val isMasterKeyMismatch = (e.message?.contains("the master key android-keystore") == true)
            && e is KeyStoreException
    return isMasterKeyMismatch || hasMasterKeyMismatchCause(e.cause, i + 1)
}

private fun hasInvalidKeyBlobCause(e: Throwable?, i: Int): Boolean {
    if (e == null || i == 10) {
        return false
    }
    val isInvalidKeyBlob = (e.message?.contains("Invalid key blob") == true)
            && e.toString().contains("android.security.KeyStoreException")
    return isInvalidKeyBlob || hasInvalidKeyBlobCause(e.cause, i + 1)
}
