package util

import android.graphics.drawable.Drawable
import android.view.View

/**
 * Small view helpers of the dashboard.
 */
object ViewUtils {

    /** Sets the drawable as the view's background (the connectivity card's status circles). */
    @JvmStatic
    fun setDrawable(view: View, drawable: Drawable) {
        view.background = drawable
    }
}
