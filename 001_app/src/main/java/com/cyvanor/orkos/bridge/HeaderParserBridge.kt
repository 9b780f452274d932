/*
 * Builds a HeaderWrapper from the compact token once, at construction, then answers certificate
 * URL, SHA-1, SHA-256 and key ID queries by delegating to it.
 */
package com.cyvanor.orkos.bridge

import com.cyvanor.orkos.android.Android
import com.cyvanor.orkos.android.HeaderWrapper
import com.cyvanor.orkos.api.HeaderParser

class HeaderParserBridge(compact: String) : HeaderParser {
    private val header: HeaderWrapper = Android.newHeaderWrapper(compact)

    override fun getCertificateURL(): String = header.x509URL()
    override fun getCertificateSHA1(): String = header.x509SHA1()
    override fun getCertificateSHA256(): String = header.x509SHA256()
    override fun getKeyID(): String = header.keyID()
}
