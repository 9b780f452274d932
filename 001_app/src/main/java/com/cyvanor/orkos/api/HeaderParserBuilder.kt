/*
 * Wraps a compact token string in HeaderParserBridge to get a HeaderParser. This may throw
 * HeaderParserException.
 */
package com.cyvanor.orkos.api

import com.cyvanor.orkos.bridge.HeaderParserBridge

object HeaderParserBuilder {
    class Builder {
        @Throws(HeaderParserException::class)
        fun build(compact: String): HeaderParser {
            return HeaderParserBridge(compact)
        }
    }
}
