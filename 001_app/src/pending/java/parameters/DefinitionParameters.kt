package parameters

import id.g0
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
open class DefinitionParameters(
    private val _values: List<Any> = ArrayList()
) {

    /**
     * Returns the first value that is an instance of [clazz], or null if there is none.
     */
    fun <T> findByClass(clazz: KClass<*>): T? {
        // When several values are instances of clazz, the earliest in the list wins.
        return _values.firstOrNull { clazz.isInstance(it) } as? T
    }

    override fun toString(): String = "DefinitionParameters${_values.g0()}"

    companion object Default
}
