package app.random

import app.exceptions.PlatformRandomFactory
import java.io.Serializable

/** A generator of pseudorandom numbers. */
public abstract class RandomSource {

    /**
     * Returns the next pseudorandom integer.
     */
    public abstract fun nextInt(): Int

    /** Shared generator that delegates to the platform's default random source. */
    public companion object Default : RandomSource(), Serializable {
        /**
         * Created once, when the companion object is first initialised.
         */
        private val defaultRandom: RandomSource = PlatformRandomFactory.createRandom()

        /**
         * Every call goes to that single shared instance.
         */
        override fun nextInt(): Int = defaultRandom.nextInt()
    }
}
