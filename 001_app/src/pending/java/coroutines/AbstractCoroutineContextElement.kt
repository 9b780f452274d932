/*
 * Base element class that keeps its lookup key as given.
 */
package coroutines

abstract class AbstractCoroutineContextElement(
    override val key: ScopeContext.Key<*>
) : ScopeContext.Element
