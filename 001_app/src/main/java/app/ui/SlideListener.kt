package app.ui

/**
 * Receives a slider row's value when its update method says so.
 */
interface SlideListener {
    fun onSlide(progress: Int)
}
