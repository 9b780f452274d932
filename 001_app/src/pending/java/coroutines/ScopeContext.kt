/*
 * Declares an immutable set of elements looked up by key. A lone Element is a one-item context,
 * and larger ones are built with plus.
 */
package coroutines

interface ScopeContext {

    operator fun <E : Element> get(key: Key<E>): E?

    fun <R> fold(initial: R, operation: (R, Element) -> R): R

    /**
     * Each incoming element first drops any element with the same key, so the right side wins. A
     * ContinuationInterceptor is then moved to the right end, where CombinedContext.get checks
     * first. Example: (I + A) + B gives ((A, B), I).
     */
    operator fun plus(context: ScopeContext): ScopeContext =
        if (context === EmptyCoroutineContext) this else
            context.fold(this) { acc, element ->
                val removed = acc.minusKey(element.key)
                if (removed === EmptyCoroutineContext) element else {
                    // keep the interceptor as the last element of the context
                    val interceptor = removed[ContinuationInterceptor]
                    if (interceptor == null) CombinedContext(removed, element) else {
                        val left = removed.minusKey(ContinuationInterceptor)
                        if (left === EmptyCoroutineContext) CombinedContext(element, interceptor) else
                            CombinedContext(CombinedContext(left, element), interceptor)
                    }
                }
            }

    fun minusKey(key: Key<*>): ScopeContext

    interface Element : ScopeContext {
        val key: Key<*>

        @Suppress("UNCHECKED_CAST")
        override operator fun <E : Element> get(key: Key<E>): E? =
            if (this.key == key) this as E else null

        override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
            operation(initial, this)

        /**
         * A matching key empties a lone element, which CombinedContext.minusKey relies on to
         * collapse a node.
         */
        override fun minusKey(key: Key<*>): ScopeContext =
            if (this.key == key) EmptyCoroutineContext else this
    }

    interface Key<E : Element>
}
