/*
 * Formats a stored epoch-millisecond value as a short local time in the default zone; call
 * setTimeMillis first, or epoch zero is shown.
 */
package clock

import java.text.DateFormat
import java.util.Date
import java.util.TimeZone

object TimeFormatter {
    private var timeMillis: Long = 0

    fun formatTime(): CharSequence {
        return DateFormat.getTimeInstance(DateFormat.SHORT).apply{
            timeZone = TimeZone.getDefault()
        }.format(Date(timeMillis))
    }

    fun setTimeMillis(timeMillis: Long) {
        TimeFormatter.timeMillis = timeMillis
    }

}
