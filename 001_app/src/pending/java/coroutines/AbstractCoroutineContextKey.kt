package coroutines

/**
 * Lets a key stand for a subtype of a base key's element. A lookup matches the top-most base key
 * and then applies the cast.
 */
abstract class AbstractCoroutineContextKey<B : ScopeContext.Element, E : B>(
    baseKey: ScopeContext.Key<B>,
    /**
     * A cast that returns the element as [E], or `null` when it is not one.
     */
    private val safeCast: (element: ScopeContext.Element) -> E?
) : ScopeContext.Key<E> {

    /**
     * The top-most key, reached by following base keys that are themselves
     * [AbstractCoroutineContextKey]s.
     */
    private val topmostKey: ScopeContext.Key<*> =
        if (baseKey is AbstractCoroutineContextKey<*, *>) baseKey.topmostKey else baseKey

    /**
     * Returns `true` if [key] is this key or its top-most base key.
     */
    fun isSubKey(key: ScopeContext.Key<*>): Boolean {
        // Compares by identity, not equals.
        return key === this || topmostKey === key
    }

    /**
     * Casts [element] to [E] with the safe cast.
     */
    fun tryCast(element: ScopeContext.Element): E? {
        return safeCast(element)
    }
}
