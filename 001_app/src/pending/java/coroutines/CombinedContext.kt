/*
 * Stores a context as a left-leaning chain of nodes, each adding one element, with a plain Element
 * at the far left; containsAll's cast relies on that. Lookups, size and containment walk the chain
 * iteratively from the right. fold visits elements from left to right.
 */
package coroutines

import java.io.Serializable

/**
 * A context made of a [left] context and a single [element] on the right.
 */
class CombinedContext(
    private val left: ScopeContext,
    private val element: ScopeContext.Element
) : ScopeContext, Serializable {

    private fun contains(element: ScopeContext.Element): Boolean {
        return get(element.key) == element
    }

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return contains(next as ScopeContext.Element)
            }
        }
    }

    /**
     * Starts at 2 because the innermost node holds two elements, and each further node on the left
     * adds one. Example: ((A, B), C) counts 2, steps left once to 3, then stops at A.
     */
    private fun size(): Int {
        var size = 2
        var cur = this
        while (true) {
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
                size++
            } else {
                return size
            }
        }
    }

    override fun <E : ScopeContext.Element> get(key: ScopeContext.Key<E>): E? {
        var cur = this
        while (true) {
            val found = cur.element[key]
            if (found != null) return found
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    /**
     * Returns this when nothing was removed, and returns the bare element when the rest empties.
     * So minusKey never builds a node with EmptyCoroutineContext on its left.
     */
    override fun minusKey(key: ScopeContext.Key<*>): ScopeContext {
        if (element[key] != null) return left
        val newLeft = left.minusKey(key)
        return if (newLeft === left) this else
            if (newLeft === EmptyCoroutineContext) element else
                CombinedContext(newLeft, element)
    }

    override fun <R> fold(initial: R, operation: (R, ScopeContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    /**
     * Equal sizes plus every element of this being found in other makes the comparison ignore
     * order.
     */
    override fun equals(other: Any?): Boolean {
        return this === other ||
                other is CombinedContext && other.size() == size() && other.containsAll(this)
    }

    /**
     * Summing down the chain adds up all the element hashes, so order does not change the result,
     * which matches equals.
     */
    override fun hashCode(): Int {
        return left.hashCode() + element.hashCode()
    }

    override fun toString(): String {
        return "[" +
                fold("") { acc, element ->
                    if (acc.isEmpty()) element.toString() else "$acc, $element"
                } +
                "]"
    }
}
