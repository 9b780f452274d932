/*
 * Sealed base whose subclasses resolve a type, with dependencies defaulting to o_2.i(), to b_2, or
 * a type plus a name to a_2.
 */
package app.serial

import id.o_2
import ne.a_2
import ne.b_2
import zd.c_2

sealed class ContextualResolver {
    abstract fun <T : Any> getContextual(type: c_2<T>, dependencies: List<b_2<*>> = o_2.i()): b_2<T>
    abstract fun <T : Any> getPolymorphic(type: c_2<in T>, name: String): a_2<T>
}
