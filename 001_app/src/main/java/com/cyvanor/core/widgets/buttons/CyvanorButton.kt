/*
 * Forwards lifecycle creation and destruction to the look-and-feel delegate, which passes each
 * loaded style to applyStyle. A new rounded background is built on every call, with its tint
 * chosen by the enabled state.
 */
package com.cyvanor.core.widgets.buttons

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.cyvanor.core.widgets.delegates.LookAndFeelDelegate
import com.cyvanor.core.widgets.delegates.LookAndFeelDelegate.StyleCallback
import res.R
import app.settings2.CyvanorStyle as AppStyle

/**
 * An app-level button with round edges whose background is tinted with the style's accent color
 */
open class CyvanorButton(context: Context, set: AttributeSet?) : AppCompatButton(context, set), DefaultLifecycleObserver, StyleCallback {

    private val lookAndFeel = LookAndFeelDelegate(this.context, this)

    /**
     * Truncates toward zero. For example, at density 2.75, 8 dp is 22.0 px, and at density 1.5 it
     * is 12 px.
     */
    private fun Context.dpToPx(dp: Int) = (dp * resources.displayMetrics.density).toInt()

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lookAndFeel.onDestroy(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        lookAndFeel.onCreate(owner)
    }

    override fun applyStyle(style: AppStyle) {
        ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                intArrayOf(style.accentColor.toColorInt(), ContextCompat.getColor(context, R.color.neutral_tint))
        ).let { colorStateList ->
            context.dpToPx(8).toFloat().let {
                // The eight values are the x and y radii of the four corners. The null inset and
                // inner radii give a solid rounded rectangle with no hole.
                ShapeDrawable(RoundRectShape(floatArrayOf(it, it, it, it, it, it, it, it), null, null)).apply {
                    setPadding(0, 0, 0, 0)
                    // An enabled button shows the accent color and a disabled button shows the
                    // neutral tint, with no further code needed when the state changes.
                    setTintList(colorStateList)
                    // Replaces any earlier background, so repeated style updates do not stack
                    // drawables.
                    background = this
                }
            }
        }
    }
}
