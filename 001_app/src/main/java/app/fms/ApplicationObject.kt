/*
 * Holds the identity and download details of one Android package, built either from an installed
 * app's PackageInfo or from a string map of server fields. The PackageInfo path fills the package
 * name, version code and SHA256 fingerprints of the signing certificates. The map path fills every
 * field and stores its one fingerprint value as given. equals compares all ten fields, while
 * hashCode uses only name and version code, so equal objects still hash alike.
 */
package app.fms

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Build
import util.HashUtils

class ApplicationObject {

    /**
     * A null value gives 0; a non-numeric string is not caught, so toInt throws
     * NumberFormatException out of the map constructor.
     */
    private fun parseIntOrZero(value: String?): Int {
        return value?.toInt() ?: 0
    }

    constructor() {}

    constructor(packageInfo: PackageInfo) {
        val applicationInfo = packageInfo.applicationInfo
        this.packageName = packageInfo.packageName
        val signatures: Array<Signature?>?
        if (Build.VERSION.SDK_INT >= 28) {
            this.packageVersionCode =
                packageInfo.longVersionCode.toInt()
            signatures =
                packageInfo.signingInfo!!.signingCertificateHistory
        } else {
            this.packageVersionCode = packageInfo.versionCode
            signatures = packageInfo.signatures
        }
        // Certificates are hashed in array order, so the fingerprint list keeps that order; a null
        // array or element throws on !!.
        for (signature in signatures!!) {
            val signFile = signature!!.toByteArray()
            this.certFingerprints.add(HashUtils.hashBytes(signFile, "SHA256", true))
        }
    }

    /**
     * Keys missing from the map leave string fields null and numeric fields 0.
     */
    constructor(map: Map<String?, String?>) {
        this.id = this.parseIntOrZero(map["id"])
        this.packageName = map["package_name"]
        this.packageVersionName = map["package_version_name"]
        this.packageVersionCode = this.parseIntOrZero(map["package_version_code"])
        this.applicationLabel = map["label"]
        // A missing key adds the literal string "null" as the only fingerprint.
        this.certFingerprints.add(map["package_crt_fgpts"].toString())
        this.size = this.parseIntOrZero(map["size"])
        this.url = map["apk_url"]
        this.directUrl = map["direct_url"]
        this.installer = map["installer"]
    }

    @JvmField
    var packageName: String? = null

    /**
     * id, size and packageVersionName are set only by the map constructor.
     */
    private var packageVersionName: String? = null

    @JvmField
    var packageVersionCode: Int = 0

    @JvmField
    var applicationLabel: String? = null

    @JvmField
    var certFingerprints: ArrayList<String?> = ArrayList()

    private var id: Int = 0
    private var size: Int = 0

    var url: String? = null
        private set

    var directUrl: String? = null
        private set

    var installer: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val e = other as ApplicationObject

        if (this.id != e.id) return false
        if (this.packageName != e.packageName) return false
        if (this.packageVersionName != e.packageVersionName) return false
        if (this.packageVersionCode != e.packageVersionCode) return false
        if (this.applicationLabel != e.applicationLabel) return false
        // ArrayList equality checks elements one by one and depends on their order.
        if (this.certFingerprints != e.certFingerprints) return false
        if (this.size != e.size) return false
        if (this.url != e.url) return false
        if (this.directUrl != e.directUrl) return false
        if (this.installer != e.installer) return false
        return true
    }

    @SuppressLint("DefaultLocale")
    override fun hashCode(): Int {
        // For example, "com.a" with code 12 hashes the string "com.a12".
        return String.format("%s%d", this.packageName, (this.packageVersionCode)).hashCode()
    }

    override fun toString(): String {
        return "ApplicationObject(id=" + this.id + ", packageName='" + this.packageName + '\'' + ", packageVersionName='" + this.packageVersionName + '\'' + ", packageVersionCode=" + this.packageVersionCode + ", applicationLabel='" + this.applicationLabel + '\'' + ", packageCertFingerprints=" + this.certFingerprints + ", size=" + this.size + ", url='" + this.url + '\'' + ", direct_url=" + this.directUrl + " installer=" + this.installer + ')'
    }

    companion object
}
