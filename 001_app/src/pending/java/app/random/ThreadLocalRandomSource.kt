/*
 * Gives AbstractRandom a per-thread java.util.Random, created lazily on each thread's first
 * getRandom call.
 */
package app.random

import java.util.Random

class ThreadLocalRandomSource : AbstractRandom() {
    private val storage = Storage()
    override fun getRandom(): Random {
        return storage.get()
    }

    /** Holds one [Random] per thread. */
    private class Storage : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }
}
