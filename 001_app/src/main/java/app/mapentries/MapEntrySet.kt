/*
 * A set view of map entries whose final contains and remove hand off to the subclass's
 * matchesEntry and removeEntry.
 */
package app.mapentries

abstract class MapEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {

    final override fun contains(element: E): Boolean = matchesEntry(element)

    final override fun remove(element: E): Boolean {

        val b =  removeEntry(element)
        return b
    }

    abstract fun matchesEntry(entry: Map.Entry<K, V>): Boolean

    abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean
}
