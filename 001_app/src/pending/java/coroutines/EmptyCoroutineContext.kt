/*
 * Serves as the identity context: lookups find nothing, fold returns its seed, and removing a key
 * changes nothing.
 */
package coroutines

import java.io.Serializable

/**
 * An empty context.
 */
object EmptyCoroutineContext : ScopeContext, Serializable {

    override fun <E : ScopeContext.Element> get(key: ScopeContext.Key<E>): E? {
        return null
    }

    override fun <R> fold(initial: R, operation: (R, ScopeContext.Element) -> R): R {
        return initial
    }

    /**
     * Returning the argument makes EmptyCoroutineContext + c identical to c, with no wrapping
     * node.
     */
    override fun plus(context: ScopeContext): ScopeContext {
        return context
    }

    override fun minusKey(key: ScopeContext.Key<*>): ScopeContext {
        return this
    }

    /**
     * Returns zero for an empty context.
     */
    override fun hashCode(): Int {
        return 0
    }

    /**
     * Returns "EmptyCoroutineContext" string.
     */
    override fun toString(): String {
        return "EmptyCoroutineContext"
    }
}
