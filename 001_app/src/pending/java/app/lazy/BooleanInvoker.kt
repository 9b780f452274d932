/*
 * Adapts a Boolean lambda to d_2.c_2, calling the supplier on every a().
 */
package app.lazy

import o0.d_2

class BooleanInvoker(private val supplier: () -> Boolean) : d_2.c_2 {
    override fun a(): Boolean {
        return supplier()
    }
}
