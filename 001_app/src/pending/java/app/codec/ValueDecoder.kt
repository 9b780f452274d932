package app.codec

import descriptor.AudioStreamKind
import strategy.ValueDeserializer

/**
 * Reads single values; composite values go through beginStructure and inline values through
 * decodeInline.
 */
@Suppress("unused")
interface ValueDecoder {
    /**
     * Returns an [ElementDecoder] for decoding the elements of the given [descriptor].
     */
    fun beginStructure(descriptor: AudioStreamKind): ElementDecoder

    /**
     * Decodes a `String` value.
     */
    fun decodeString(): String

    /**
     * Returns a [ValueDecoder] for decoding an inline value of the given [descriptor].
     */
    fun decodeInline(descriptor: AudioStreamKind): ValueDecoder

    /**
     * Returns `true` if the next value is not `null`.
     */
    fun decodeNotNullMark(): Boolean

    /**
     * Decodes a `Boolean` value.
     */
    fun decodeBoolean(): Boolean

    /**
     * Decodes a `Char` value.
     */
    fun decodeChar(): Char

    /**
     * Decodes a `Byte` value.
     */
    fun decodeByte(): Byte

    /**
     * Decodes a `Short` value.
     */
    fun decodeShort(): Short

    /**
     * Decodes an `Int` value.
     */
    fun decodeInt(): Int

    /**
     * Decodes a `Long` value.
     */
    fun decodeLong(): Long

    /**
     * Decodes a `Float` value.
     */
    fun decodeFloat(): Float

    /**
     * Decodes a `Double` value.
     */
    fun decodeDouble(): Double

    /**
     * Decodes a `null` value.
     */
    fun decodeNull(): Nothing?

    /**
     * Decodes a value of type [T] with the given [deserializer].
     */
    fun <T: Any> decodeSerializableValue(deserializer: ValueDeserializer<out T>): T {
        // The deserializer drives this decoder itself. T is bounded by Any, so this path returns
        // no null; decodeNotNullMark and decodeNull deal with null values.
        return deserializer.deserialize(this)
    }
}
