/*
 * Times a block by reading NanoClock before and after it and returns the elapsed milliseconds as a
 * Double, with or without the block's result.
 */
package timing

import timesource.NanoClock

fun measureMillis(code: () -> Unit): Double {
    return measureTimed(code).second
}

fun <T> measureWithResult(code: () -> T): Pair<T, Double> {
    return measureTimed(code)
}

private fun <T> measureTimed(code: () -> T): Pair<T, Double> {
    val start = NanoClock.nanoTime()
    val result = code()
    val end = NanoClock.nanoTime()
    // nanoseconds to milliseconds
    return result to (end - start) / 1E06
}
