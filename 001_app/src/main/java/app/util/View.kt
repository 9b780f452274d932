package app.util

import android.view.View

fun View.hide() {
    // INVISIBLE still reserves layout space, unlike GONE.
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}
