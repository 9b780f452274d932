/*
 * Decodes float arrays element by element into a FloatArrayBuilder, starting from an empty array.
 */
package serialization.floats

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder

internal object FloatArraySerializer : PrimitiveArraySerializer<Float, FloatArray, FloatArrayBuilder>(Float.serializer()) {
    override fun createEmpty(): FloatArray = FloatArray(0)

    /**
     * checkIndex is not used; each decoded float is appended in call order after any values the
     * builder already holds.
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: FloatArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeFloatElement(descriptor, index))
    }

    override fun FloatArray.toBuilder(): FloatArrayBuilder {
        return FloatArrayBuilder(this)
    }
}
