package clock

import android.os.Build
import java.time.Instant
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.withContext

class TimeMonitor {
    
    /**
     * replay = 1 gives new collectors the latest time. The extra buffer slot gives tryEmit room to
     * succeed without suspending.
     */
    private val mutableTime = MutableSharedFlow<Long>(replay = 1, extraBufferCapacity = 1)
    val time = mutableTime.asSharedFlow()

    private fun now(): Long {
        // Instant needs API 26, so older devices fall back to Calendar. Both give epoch
        // milliseconds.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //26
            Instant.now().toEpochMilli()
        } else {
            Calendar.getInstance().timeInMillis
        }
    }

    /**
     * Post time in a non-blocking manner. This method is fit for being called in a UI context.
     */
    fun publishTime() {
        // tryEmit returns false and drops the value if a slow collector keeps the buffer full.
        mutableTime.tryEmit(now())
    }

    /**
     * Emit time on a background dispatcher, suspending until it is accepted.
     */
    suspend fun requestTime() {
        withContext(Dispatchers.IO) {
            mutableTime.emit(now())
        }
    }
    
}
