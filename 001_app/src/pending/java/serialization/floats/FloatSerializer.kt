/*
 * Reads a single float from a decoder under the primitive serial name kotlin.Float.
 */
package serialization.floats

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

/**
 * Deserializer for [kotlin.Float] values.
 */
public object FloatSerializer : ne.b_2<kotlin.Float> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Float", PrimitiveKind.FLOAT)

    /**
     * Delegates entirely to the decoder, so the format decides how the float is read.
     */
    public override fun deserialize(decoder: Decoder): kotlin.Float = decoder.decodeFloat()
}
