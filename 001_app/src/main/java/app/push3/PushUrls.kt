/*
 * Helpers that build topic and WebSocket URL strings from a base URL, and hex-encode a message
 * digest of a byte array.
 */
package app.push3

import java.math.BigInteger
import java.security.MessageDigest

fun stripScheme(url: String): String {
    val withoutHttp = url.replace("http://", "")
    return withoutHttp.replace("https://", "")
}

fun buildTopicUrl(baseUrl: String, topic: String): String {
    return stripScheme(buildWsUrl(baseUrl, topic, null))
}

fun buildWsUrl(baseUrl: String, topic: String, since: String?): String =
    "$baseUrl/ws/$topic/${since?.let { "?since=$it" } ?: ""}"

fun ByteArray.sha256Hex(): String {
    val md = MessageDigest.getInstance("SHA256")
    md.update(this)
    val digest = md.digest()
    // Signum 1 keeps the digest positive, and %064x left-pads with zeros so leading zero bytes
    // still yield 64 hex digits.
    return String.format("%064x", BigInteger(1, digest))
}


fun joinUrl(baseUrl: String, topic: String) = "$baseUrl/$topic"
