package coroutines

/**
 * A context element that wraps continuations.
 */
interface ContinuationInterceptor : ScopeContext.Element {

    /**
     * The key of the interceptor in a context.
     */
    companion object Key : ScopeContext.Key<ContinuationInterceptor>

    /**
     * Returns a continuation that wraps the given [continuation].
     */
    fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T>

    /**
     * Releases a continuation returned by [interceptContinuation].
     */
    fun releaseInterceptedContinuation(continuation: Continuation<*>)

    /**
     * A polymorphic key matches when its top-most base is this element's key and the cast
     * succeeds. Any other key must be the interceptor key itself.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun <E : ScopeContext.Element> get(key: ScopeContext.Key<E>): E? {
        if (key is AbstractCoroutineContextKey<*, *>) {
            return if (key.isSubKey(this.key)) key.tryCast(this) as? E else null
        }
        return if (ContinuationInterceptor === key) this as E else null
    }

    /**
     * Mirrors get: the element is dropped only for keys that get would resolve to it.
     */
    override fun minusKey(key: ScopeContext.Key<*>): ScopeContext {
        if (key is AbstractCoroutineContextKey<*, *>) {
            return if (key.isSubKey(this.key) && key.tryCast(this) != null) EmptyCoroutineContext else this
        }
        return if (ContinuationInterceptor === key) EmptyCoroutineContext else this
    }
}
