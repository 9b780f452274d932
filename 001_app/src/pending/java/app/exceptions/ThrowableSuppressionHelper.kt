/*
 * Provides a random source and a reflective way to record one throwable as suppressed by another.
 * The Method lookups run once, when the private object is first touched, and addSuppressed does
 * nothing if no match was found.
 */
package app.exceptions

import app.random.RandomSource
import app.random.ThreadLocalRandomSource
import id.M
import java.lang.reflect.Method

open class ThrowableSuppressionHelper {
    open fun createStackTraceHandler(): RandomSource = ThreadLocalRandomSource()
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val m: Method? = ThrowableMethodCache.addSuppressedMethod
        // A reflective invoke wraps any exception thrown by addSuppressed itself in
        // InvocationTargetException.
        m?.invoke(cause, exception)
    }

    // Reflective handles to Throwable's suppression methods; null when the runtime lacks them.
    private object ThrowableMethodCache {
        val addSuppressedMethod: Method? =
            Throwable::class.java.methods.firstOrNull { m ->
                m.name == "addSuppressed" && m.parameterTypes.M() == Throwable::class.java
            }
        val getSuppressedMethod: Method? =
            Throwable::class.java.methods.firstOrNull { m ->
                m.name == "getSuppressed"
            }
    }
}
