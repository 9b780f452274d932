/*
 * Sends a message to Android's Log under the tag "[Koin]", but only when e() is less than or equal
 * to the message's level. DEBUG goes to Log.d, INFO to Log.i, and every other b_2 value to Log.e.
 */
package koin.android.log

import android.util.Log
import logging.b_2
import logging.c_2

class KoinAndroidLogger(level: b_2) : c_2(level) {
    override fun h(level: b_2, msg: String) {
        if (e() <= level) {
            logToAndroid(msg, level)
        }
    }

    /**
     * Log with Android log system
     */
    private fun logToAndroid(msg: String, level: b_2) {
        when (level) {
            b_2.DEBUG -> Log.d("[Koin]", msg)
            b_2.INFO -> Log.i("[Koin]", msg)
            else -> Log.e("[Koin]", msg)
        }
    }
}
