/*
 * Formats bytes as uppercase hex pairs joined by colons, left-padded to at least 64 digits; for
 * example, 0x0a,0xbc,… gives "0A:BC:…".
 */
package attestation.tls

import java.math.BigInteger

object HexUtils {
    fun toColonHex(bytes: ByteArray): String {
        val hex = String.format("%064x", BigInteger(1, bytes))
        return hex.replace(Regex("(..)(?!$)"), "$1:").uppercase()
    }
}
