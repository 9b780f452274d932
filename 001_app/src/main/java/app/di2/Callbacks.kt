/*
 * Carries an optional close handler that receives the instance of type T.
 */
package app.di2

data class Callbacks<T : Any>(
    val onClose: ((T) -> Unit)? = null
)
