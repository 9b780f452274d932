/*
 * Returns SHA-256 hashes of an installed package's signing certificates, one string per
 * certificate, or null after logging when the package is not found.
 */
package app.network

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import app.device.DeviceInfo
import logging.Logger
import util.HashUtils

class PackageSignatureReader(
    private val context: Context,
    private val apiLevel: Int
) : DeviceInfo {
    @SuppressLint("NewApi")
    override fun getSignatureHashes(packageName: String): List<String>? = try {
        val packageInfo =
            context.packageManager.getPackageInfo(
                packageName,
                PackageUtils.PACKAGE_FLAGS or PackageManager.GET_META_DATA
            )
        // From API 28 this reads the signing certificate history, which can include past
        // certificates from key rotation, and below that the plain signatures array; a null array
        // throws past the catch, which only handles NameNotFoundException.
        val signatures =
            if (apiLevel >= 28) packageInfo.signingInfo.signingCertificateHistory
            else packageInfo.signatures
        signatures!!.map { signature -> HashUtils.hashBytes(signature.toByteArray(), "SHA256", true) }
    } catch (e: PackageManager.NameNotFoundException) {
        Logger.error(e)
        null
    }
}
