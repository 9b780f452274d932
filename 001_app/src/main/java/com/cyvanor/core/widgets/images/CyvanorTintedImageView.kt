/*
 * Image view that tints its drawable with the accent color of the current CyvanorStyle, and
 * switches to a fixed disabled color while the view is disabled. A LookAndFeelDelegate is built
 * with this view as its StyleCallback, so styles reach the view through applyStyle. The lifecycle
 * callbacks pass only create and destroy on to that delegate, so the view must observe some
 * lifecycle for the delegate to be started and released.
 */
package com.cyvanor.core.widgets.images

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.settings2.CyvanorStyle
import com.cyvanor.core.R
import com.cyvanor.core.widgets.delegates.LookAndFeelDelegate

class CyvanorTintedImageView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageView(context, attrs), DefaultLifecycleObserver,
    LookAndFeelDelegate.StyleCallback {

    private val delegate = LookAndFeelDelegate(context, this)

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
        delegate.onDestroy(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
        delegate.onCreate(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)
    }


    /**
     * The first state spec that matches wins, which is why enabled is listed before its negation.
     * An enabled view shows the parsed accent color and a disabled one shows
     * R.color.tint_disabled. Color.parseColor throws IllegalArgumentException if accentColor is
     * not a valid color string. The tint goes only on the drawable present now.
     */
    override fun applyStyle(style: CyvanorStyle) {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(-android.R.attr.state_enabled)
        )

        val colorList = ContextCompat.getColor(context, R.color.tint_disabled)
            .let { disabledColor ->
                ColorStateList(
                    states,
                    intArrayOf(
                        Color.parseColor(style.accentColor),
                        disabledColor
                    )
                )
            }

        drawable?.setTintList(colorList)
    }
}
