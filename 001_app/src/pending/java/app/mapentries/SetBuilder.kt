package app.mapentries

import java.io.Serializable
import app.mapentries.d_2

/**
 * A builder for [Set].
 */
internal class SetBuilder<E> (
    private val backing: d_2<E, *>
) : id.e_2<E>(), Serializable {

    /**
     * Creates a new instance of the [SetBuilder].
     */
    constructor() : this(backing = d_2<E, Any?>())

    /**
     * Finishes building and returns this set, or a shared empty set when it has no elements.
     */
    fun build(): Set<E> {
        // backing.k() runs before the size check, so it also runs when the caller gets the shared
        // EMPTY back rather than this builder.
        backing.k()
        // An empty builder is never returned. Every empty result is the same EMPTY instance.
        return if (size > 0) this else EMPTY
    }

    // ---------------------------- size ----------------------------

    /**
     * Returns the size of this set.
     */
    override val size: Int
        get() = backing.size

    /**
     * Returns `true` if this collection is empty.
     */
    override fun isEmpty(): Boolean = backing.isEmpty()

    // ---------------------------- iterator ----------------------------

    /**
     * Returns an iterator over the collection elements.
     */
    override fun iterator(): MutableIterator<E> = backing.C()

    // ---------------------------- add ----------------------------

    /**
     * Adds the specified [element] to this set if it is not already present.
     */
    override fun add(element: E): Boolean = backing.i(element) >= 0

    // ---------------------------- remove ----------------------------

    /**
     * Removes a single instance of the specified [element] from this
     * set, if it is present.
     */
    override fun remove(element: E): Boolean = backing.J(element) >= 0

    // ---------------------------- addAll ----------------------------

    /**
     * Adds all of the specified [elements] to this collection.
     */
    override fun addAll(elements: Collection<E>): Boolean {
        // l() runs once before any element is handled, even when elements is empty.
        backing.l()
        return super.addAll(elements)
    }

    // ---------------------------- removeAll ----------------------------

    /**
     * Removes elements of this set that are also contained in the specified
     * collection.
     *
     * @return `true` if any of the specified elements were removed from the collection, `false` if the collection was not modified.
     */
    override fun removeAll(elements: Collection<E>): Boolean {
        // Same order as addAll: l() runs first, then the inherited removal.
        backing.l()
        return super.removeAll(elements)
    }

    // ---------------------------- retainAll ----------------------------

    /**
     * Retains only elements of this set that are contained in the specified
     * collection.
     */
    override fun retainAll(elements: Collection<E>): Boolean {
        // Same order as addAll: l() runs first, then the inherited retain.
        backing.l()
        return super.retainAll(elements)
    }

    // ---------------------------- clear ----------------------------

    /**
     * Removes all elements from this collection.
     */
    override fun clear() {
        // Goes straight to backing, without the l() call the bulk mutators make first.
        backing.clear()
    }

    // ---------------------------- contains ----------------------------

    /**
     * Checks if the specified [element] is contained in this set.
     */
    override operator fun contains(element: E): Boolean = backing.containsKey(element)

    companion object {

        // Has its own backing instance, so it shares no state with any builder it replaces.
        private val EMPTY = SetBuilder(d_2.r.e())
    }
}
