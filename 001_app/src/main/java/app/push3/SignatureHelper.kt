/*
 * Looks up an installed package's signing certificates, hashes the first one with sha256Hex, and
 * returns null if the package is not found.
 */
package app.push3

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build

object SignatureHelper {

    fun getSignatureHash(context: Context, packageName: String): String? {
        val pm = context.packageManager
        return try {
            val packageInfo = pm.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNING_CERTIFICATES or PackageManager.GET_SIGNATURES
            )
            packageInfo?.let {
                // API 28 and above read the signing certificate history from signingInfo; older
                // versions use the legacy signatures array.
                val signatures: Array<Signature> = if (android.os.Build.VERSION.SDK_INT >= 28) {
                    it.signingInfo.signingCertificateHistory
                } else {
                    it.signatures
                }
                // Only the first certificate's hash is kept, and an empty array yields null.
                signatures.mapIndexed { _, signature ->
                    val signatureBytes = signature.toByteArray()
                    signatureBytes.sha256Hex()
                }.firstOrNull()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            PushLogger.error(tag = "AcmePush", message = e.message ?: "")
            null
        }
    }

}
