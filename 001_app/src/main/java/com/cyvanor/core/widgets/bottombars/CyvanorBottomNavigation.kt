/*
 * Recolors the bottom navigation items from the app style. Once this view is registered as an
 * observer of a lifecycle, onCreate and onDestroy are passed to the look-and-feel delegate. The
 * delegate then hands each style it loads to applyStyle.
 */
package com.cyvanor.core.widgets.bottombars

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.cyvanor.core.widgets.delegates.LookAndFeelDelegate
import com.cyvanor.core.widgets.delegates.LookAndFeelDelegate.StyleCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import res.R
import app.settings2.CyvanorStyle as AppStyle

class CyvanorBottomNavigation(context: Context, set: AttributeSet?) :
        BottomNavigationView(context, set),
        DefaultLifecycleObserver,
        StyleCallback {

    private val lookAndFeel = LookAndFeelDelegate(this.context, this)

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lookAndFeel.onDestroy(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        lookAndFeel.onCreate(owner)
    }

    override fun applyStyle(style: AppStyle) {
        // The selected item gets the accent color and every other item gets the neutral tint. The
        // same list is used for both icons and labels so they always match. The first state set
        // that matches wins, so checked is tested first.
        ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf(-android.R.attr.state_checked)),
                intArrayOf(style.accentColor.toColorInt(), ContextCompat.getColor(context, R.color.neutral_tint))
        ).let {
            itemIconTintList = it
            itemTextColor = it
        }
    }
}
