package com.cyvanor.core.widgets.delegates

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import logging.Logger
import settings.AppStyle
import settings.StyleLoader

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
        context.registerReceiver(themeReceiver, IntentFilter("com.cyvanor.intent.action.THEME_CHANGED"))
        loadStyle()
    }

    interface StyleCallback {
        fun applyStyle(style: AppStyle)
    }
}
