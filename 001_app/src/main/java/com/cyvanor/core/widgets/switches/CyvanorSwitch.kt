/*
 * Material switch whose thumb and track colors follow the accent color of a CyvanorStyle. As a
 * lifecycle observer it passes onStart and onResume on to a LookAndFeelDelegate, which receives
 * the switch as its StyleCallback and so can call applyStyle. The other lifecycle overrides only
 * call super.
 */
package com.cyvanor.core.widgets.switches

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet

import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.settings2.CyvanorStyle
import ui.R

import com.cyvanor.core.widgets.delegates.LookAndFeelDelegate
import com.google.android.material.switchmaterial.SwitchMaterial

class CyvanorSwitch(
    context: Context,
    attrs: AttributeSet?
) : SwitchMaterial(context, attrs), DefaultLifecycleObserver, LookAndFeelDelegate.StyleCallback {

    /**
     * The switch passes itself as the callback, so the delegate can push styles back into
     * applyStyle.
     */
    private val lookAndFeelDelegate = LookAndFeelDelegate(
        this.context,
        this
    )

    override fun onCreate(owner: LifecycleOwner) =
        super.onCreate(owner)

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        lookAndFeelDelegate.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        lookAndFeelDelegate.onResume(owner)
    }

    override fun applyStyle(style: CyvanorStyle) {
        // Color.parseColor throws IllegalArgumentException if accentColor is not a color string it
        // can parse.
        val color = Color.parseColor(style.accentColor)
        val unChecked = ContextCompat.getColor(context, R.color.switch_unchecked)
        // ColorStateList uses the first state spec that matches, so a checked switch gets the
        // accent color and any other switch gets the unchecked resource color.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )

        val colors = intArrayOf(color, unChecked)
        val defaultSurfaceColorStateList = ColorStateList(states, colors)
        // An alpha of 100 out of 255 makes the track a see-through copy of the thumb colors, about
        // 39% opaque, in both states.
        val tint = defaultSurfaceColorStateList.withAlpha(100)
        thumbTintList = defaultSurfaceColorStateList
        trackTintList = tint
    }

    override fun onPause(owner: LifecycleOwner) =
        super.onPause(owner)

    override fun onStop(owner: LifecycleOwner) =
        super.onStop(owner)

    override fun onDestroy(owner: LifecycleOwner) =
        super.onDestroy(owner)


}
