/*
 * Collects floats into a growable array and copies out exactly the filled part.
 */
package serialization.floats

internal class FloatArrayBuilder(bufferWithData: FloatArray) : PrimitiveArrayBuilder<FloatArray>() {
    private var data: FloatArray = bufferWithData
    /**
     * Starts at the given array's length, so appended values follow the existing ones.
     */
    private var size: Int = bufferWithData.size

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(requestedCapacity: Int) {
        if (data.size < requestedCapacity) {
            // Grows to at least double the current length; an empty starting array becomes
            // capacity 10 through the init call.
            data = data.copyOf(requestedCapacity.coerceAtLeast(data.size * 2))
        }
    }

    override fun position(): Int = size

    fun append(value: Float) {
        ensureCapacity()
        data[position()] = value
        size = position() + 1
    }

    override fun toArray() = data.copyOf(position())
}
