package clock

/**
 * Receives the clock for the status bar.
 */
interface ClockListener {
    fun setTime(clockFormat: TimeFormatter)
}
