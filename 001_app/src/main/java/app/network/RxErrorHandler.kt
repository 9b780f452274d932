/*
 * Installs one global error handler on both the RxJava 3 and RxJava 2 plugin hooks, replacing any
 * handler set before. Undeliverable exceptions are unwrapped to their cause; I/O and interruption
 * errors are dropped, null-pointer, illegal-argument and illegal-state errors go to the current
 * thread's uncaught-exception handler, and anything else is logged as a warning.
 */
package app.network

import logging.Logger
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.io.IOException
import java.net.SocketException

class RxErrorHandler {

    fun installRxErrorHandler() {
        RxJavaPlugins.setErrorHandler { handleError(if (it is UndeliverableException) it.cause else it) }

        io.reactivex.plugins.RxJavaPlugins.setErrorHandler {
            handleError(if (it is io.reactivex.exceptions.UndeliverableException) it.cause else it)
        }
    }

    /**
     * An UndeliverableException with no cause arrives here as null and falls through to the
     * warning branch.
     */
    private fun handleError(e: Throwable?) {
        when (e) {
            is IOException, is SocketException -> {
                // ignored
            }
            is InterruptedException -> {
                // ignored
            }
            is NullPointerException, is IllegalArgumentException -> {
                val currentThread = Thread.currentThread()
                currentThread.uncaughtExceptionHandler?.uncaughtException(currentThread, e)
            }
            is IllegalStateException -> {
                val currentThread = Thread.currentThread()
                currentThread.uncaughtExceptionHandler?.uncaughtException(currentThread, e)
            }
            else -> {
                Logger.warn(e, "Undeliverable exception received, not sure what to do")
            }
        }
    }
}
