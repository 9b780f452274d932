package util

import java.io.File
import java.security.MessageDigest

/**
 * Hex digests of files, bytes and strings (provision hashes, setting hashes, certificate
 * fingerprints) and a fingerprint comparison that ignores colons and case.
 */
object HashUtils {

    /**
     * Lower-case hex without separators.
     */
    fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    /**
     * Digest of [bytes] with [algorithm]; [colonSeparated] gives the upper-case "AB:CD:…"
     * fingerprint form, otherwise plain lower-case hex.
     */
    fun hashBytes(bytes: ByteArray, algorithm: String, colonSeparated: Boolean): String {
        val digest = MessageDigest.getInstance(algorithm).digest(bytes)
        return if (colonSeparated) digest.joinToString(":") { "%02X".format(it) } else toHex(digest)
    }

    fun hashFile(file: File, algorithm: String): String = hashBytes(file.readBytes(), algorithm, false)

    fun hashString(value: String, algorithm: String): String =
        hashBytes(value.toByteArray(Charsets.UTF_8), algorithm, false)

    /**
     * True when both hex fingerprints are equal once colons are removed, ignoring case.
     */
    fun matches(expected: String, actual: String): Boolean =
        expected.replace(":", "").equals(actual.replace(":", ""), ignoreCase = true)
}
