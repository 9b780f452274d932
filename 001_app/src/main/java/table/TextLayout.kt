/*
 * Adds to String a lazy per-code-point sequence and a code-point count, so a surrogate pair counts
 * as one character, not two chars.
 */
package table

val String.codePoints: Sequence<Int>
    get() = this.codePointSequence

val String.codePointCount: Int
    get() = this.countCodePoints()

private val String.codePointSequence
    get() = sequence {
        var index = 0
        while (index < this@codePointSequence.length) {
            val codePoint = this@codePointSequence.codePointAt(index)

            yield(codePoint)
            // Stepping by charCount means one letter plus one supplementary character, length 3,
            // yields 2 values.
            index += Character.charCount(codePoint)
        }
    }

private fun String.countCodePoints(): Int {
    return this.codePointCount(0, this.length)
}
