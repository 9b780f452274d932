package app.ui

/**
 * Receives the new selection state when the user taps SelectableAppView's star.
 */
interface OnSelectListener {
    fun onSelect(selected: Boolean)
}
