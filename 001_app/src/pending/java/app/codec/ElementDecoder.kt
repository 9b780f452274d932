package app.codec

import app.serial.ContextualResolver
import descriptor.AudioStreamKind
import strategy.ValueDeserializer

/**
 * Reads the elements of one structure by index within its descriptor; it comes from
 * ValueDecoder.beginStructure, and endStructure closes that structure.
 */
@Suppress("unused")
interface ElementDecoder {
    /**
     * Returns a [ValueDecoder] for decoding the element at [index] of the given [descriptor] inline.
     */
    fun decodeInlineElement(descriptor: AudioStreamKind, index: Int): ValueDecoder

    /**
     * Decodes a `Boolean` value of the element at [index] of the given [descriptor].
     */
    fun decodeBooleanElement(descriptor: AudioStreamKind, index: Int): Boolean

    /**
     * @see decodeBooleanElement
     */
    fun decodeByteElement(descriptor: AudioStreamKind, index: Int): Byte

    /**
     * @see decodeBooleanElement
     */
    fun decodeCharElement(descriptor: AudioStreamKind, index: Int): Char

    /**
     * @see decodeBooleanElement
     */
    fun decodeShortElement(descriptor: AudioStreamKind, index: Int): Short

    /**
     * @see decodeBooleanElement
     */
    fun decodeIntElement(descriptor: AudioStreamKind, index: Int): Int

    /**
     * @see decodeBooleanElement
     */
    fun decodeLongElement(descriptor: AudioStreamKind, index: Int): Long

    /**
     * @see decodeBooleanElement
     */
    fun decodeFloatElement(descriptor: AudioStreamKind, index: Int): Float

    /**
     * @see decodeBooleanElement
     */
    fun decodeDoubleElement(descriptor: AudioStreamKind, index: Int): Double

    /**
     * @see decodeBooleanElement
     */
    fun decodeStringElement(descriptor: AudioStreamKind, index: Int): String

    /**
     * @see decodeBooleanElement
     */
    fun <T> decodeSerializableElement(
        descriptor: AudioStreamKind,
        index: Int,
        deserializer: ValueDeserializer<out T>,
        previousValue: T? = null
    ): T

    /**
     * Returns the index of the next element of [descriptor]; the default implementation returns `-1`.
     */
    fun decodeElementIndex(descriptor: AudioStreamKind): Int {
        // The default ignores the descriptor and decoder state, so an implementation that keeps it
        // gets -1 on every call.
        return -1
    }

    /**
     * Returns `true` if all elements can be decoded sequentially.
     *
     * The default implementation always returns `false`.
     */
    fun decodeSequentially(): Boolean {
        // With this default, elements are not read in order without asking for indexes; an
        // implementation must override it to allow sequential reading.
        return false
    }

    /**
     * The [ContextualResolver] used by this decoder.
     */
    val serializersModule: ContextualResolver

    /**
     * Decodes the collection size.
     *
     * @param descriptor the descriptor of the parent element composite
     */
    fun decodeCollectionSize(descriptor: AudioStreamKind): Int

    /**
     * Finishes decoding the structure of the given [descriptor].
     */
    fun endStructure(descriptor: AudioStreamKind)
}
