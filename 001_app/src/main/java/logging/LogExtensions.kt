package logging

/**
 * Short logging helpers of the dashboard's connectivity card: a debug line, and a throwable at
 * debug level.
 */
fun logAll(message: String) = Logger.debug(message)

fun Throwable.logd() = Logger.d(this)
