/*
 * Sealed base; each subclass supplies the tag by overriding it or passing one.
 */
package app.model

sealed class Entry(open val tag: String)
