/*
 * Names the array after its element, e.g. kotlin.Float gives kotlin.FloatArray.
 */
package serialization.floats

import kotlinx.serialization.descriptors.SerialDescriptor

internal class FloatArrayDescriptor(primitive: SerialDescriptor) : ArrayLikeDescriptor(primitive) {
    override val serialName: String = primitive.serialName + "Array"
}
