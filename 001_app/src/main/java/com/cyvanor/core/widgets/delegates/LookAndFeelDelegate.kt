package com.cyvanor.core.widgets.delegates

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import logging.Logger
import app.settings2.CyvanorStyle as AppStyle
import app.settings2.CyvanorStyleLoader as StyleLoader

/**
 * Loads the app style and reloads it whenever the theme broadcast arrives. followSystem is passed
 * unchanged to the loader.
 */
class LookAndFeelDelegate(
        private val context: Context,
        private val callback: StyleCallback,
        private val followSystem: Boolean = false
) : DefaultLifecycleObserver {
    private val themeLoader = StyleLoader()
    private val themeReceiver = ThemeReceiver()

    private fun loadStyle() {
        themeLoader.subscribe(
                context,
                object : StyleLoader.Callback {
                    override fun onStyle(style: AppStyle) = callback.applyStyle(style)
                    override fun onCachedStyle(style: AppStyle) = callback.applyStyle(style)
                    // A load failure is logged and the default style is applied, so the callback
                    // still receives a style.
                    override fun onError(ex: Throwable) {
                        Logger.d(ex)
                        callback.applyStyle(StyleLoader.defaultStyle(context))
                    }
                },
                followSystem
        )
    }

    private inner class ThemeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = loadStyle()
    }

    /**
     * Must only follow onCreate: unregistering a receiver that was never registered throws
     * IllegalArgumentException.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        context.unregisterReceiver(themeReceiver)
        themeLoader.release(context)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Registers before loading so a theme change during the load still triggers a reload.
        // Other Cyvanor apps send it, so from Android 13 the receiver is registered as exported
        // (an app targeting 34 must say so or registration throws).
        val filter = IntentFilter("com.cyvanor.intent.action.THEME_CHANGED")
        if (Build.VERSION.SDK_INT >= 33) context.registerReceiver(themeReceiver, filter, Context.RECEIVER_EXPORTED)
        else context.registerReceiver(themeReceiver, filter)
        loadStyle()
    }

    interface StyleCallback {
        fun applyStyle(style: AppStyle)
    }
}
