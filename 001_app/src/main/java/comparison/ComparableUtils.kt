/*
 * Supplies a shared natural-order comparator and a null-tolerant comparison; in compareNullable,
 * two nulls compare equal.
 */
package comparison

internal fun <T : Comparable<in T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>

// null sorts before any non-null value
internal fun <T : Comparable<*>> compareNullable(a: T?, b: T?): Int {
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    return (a as Comparable<Any>).compareTo(b)
}
