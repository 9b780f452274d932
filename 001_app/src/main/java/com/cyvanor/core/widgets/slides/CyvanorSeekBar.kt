/*
 * Seek bar whose thumb and progress track follow the accent color of the current CyvanorStyle. The
 * style is delivered through applyStyle by a LookAndFeelDelegate that holds this view as its
 * callback, and that delegate is started and released only from the onCreate and onDestroy
 * lifecycle callbacks.
 */
package com.cyvanor.core.widgets.slides

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.settings2.CyvanorStyle
import com.cyvanor.core.widgets.delegates.LookAndFeelDelegate

class CyvanorSeekBar(
    context: Context,
    attrs: AttributeSet?
) : AppCompatSeekBar(context, attrs), DefaultLifecycleObserver,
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

    override fun applyStyle(style: CyvanorStyle) {

        val tintHighlighted = ColorStateList.valueOf(
            Color.parseColor(style.accentColor)
        )

        // withAlpha replaces the alpha of every color in the list with 100 out of 255. An accent
        // of #FF2196F3 becomes #642196F3 on the progress track, while the thumb keeps full
        // opacity.
        val tintDimmed = tintHighlighted.withAlpha(100)

        thumbTintList = tintHighlighted
        progressTintList = tintDimmed
    }
}
