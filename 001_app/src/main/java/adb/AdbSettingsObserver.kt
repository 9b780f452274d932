package adb

import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.os.Handler
import logging.Logger

/**
 * Watches Settings.Global.ADB_ENABLED for ConfigObserverService and announces every change as
 * com.cyvanor.intent.action.ADB_CHANGED to the agent itself, whose FmsAgentBroadcastReceiver then
 * runs the app cleaner (apps side-loaded over USB debugging are checked at once).
 */
class AdbSettingsObserver(handler: Handler, private val context: Context) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        Logger.info("ADB setting changed")
        context.sendBroadcast(Intent("com.cyvanor.intent.action.ADB_CHANGED").setPackage(context.packageName))
    }
}
