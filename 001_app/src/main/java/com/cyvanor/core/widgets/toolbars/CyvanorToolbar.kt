/*
 * Toolbar that colors its background and title from a CyvanorStyle and tints a drawer-arrow
 * navigation icon with the accent color. Like the themed switch, it passes onStart and onResume on
 * to a LookAndFeelDelegate, which can call back applyStyle. applyStyle keeps the last style, and
 * setNavigationIcon reads it. An icon set before any style arrives falls back to the accent of a
 * default style built from the context.
 */
package com.cyvanor.core.widgets.toolbars

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.settings2.CyvanorStyle
import app.settings2.CyvanorStyleLoader

import com.cyvanor.core.widgets.delegates.LookAndFeelDelegate

class CyvanorToolbar(
    context: Context,
    attrs: AttributeSet?
) : Toolbar(context, attrs), DefaultLifecycleObserver, LookAndFeelDelegate.StyleCallback {

    private val lookAndFeelDelegate = LookAndFeelDelegate(
        this.context,
        this
    )

    /**
     * Stays null until applyStyle first runs, and setNavigationIcon checks for that.
     */
    private var style: CyvanorStyle? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        lookAndFeelDelegate.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        lookAndFeelDelegate.onResume(owner)
    }

    override fun applyStyle(style: CyvanorStyle) {
        // The style is kept so that an icon set later is tinted with the same accent color.
        this.style = style

        // headerColor and headerTextColor must be color strings that Color.parseColor accepts, or
        // it throws.
        setBackgroundColor(
            Color.parseColor(style.headerColor)
        )
        setTitleTextColor(
            Color.parseColor(style.headerTextColor)
        )
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * The tint applies only to a DrawerArrowDrawable. Any other drawable, or null, goes to super
     * unchanged.
     */
    override fun setNavigationIcon(drawable: Drawable?) {
        (drawable as? DrawerArrowDrawable)?.setColor(
            Color.parseColor(
                style?.accentColor ?: CyvanorStyleLoader.createDefaultStyle(context).accentColor
            )
        )

        // The color is set on the drawable before it is handed to the base Toolbar.
        super.setNavigationIcon(drawable)
    }

}
