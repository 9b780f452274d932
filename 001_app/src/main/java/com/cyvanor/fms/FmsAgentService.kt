/*
 * Runs as a started, unbound Android service: when started with a "trigger" string extra, it
 * clears the sync log entries, looks up the sync account and, if GET_ACCOUNTS is granted, runs the
 * integrity step and requests a manual sync. onCreate must run first. It injects dependencies,
 * fills a default server setting, starts a second service, obtains the AccountManager, registers
 * for account changes when permitted and starts a background HandlerThread whose Handler goes to
 * the integrity step. Account changes rerun the permission check and integrity step. onDestroy
 * unregisters the listener and quits the thread.
 */
package com.cyvanor.fms

import android.Manifest
import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Process

import app.attrs.SettingsStore
import app.sync3.SyncViewModel
import app.sync3.ensureSyncIntegrity
import app.sync3.getSyncAccount
import app.sync3.requestManualSync
import app.settings3.CyvanorUseCaseUtils as FamocoUseCaseUtils
import app.util.getAccountManager
import app.network.PermissionUtils

import javax.inject.Inject

import com.cyvanor.fms.services.sync.DisableLegacyDashboardService
import com.cyvanor.fms.utils.android.PermissionsActivity

import logging.Logger

class FmsAgentService : Service(), OnAccountsUpdateListener {
    private lateinit var workerHandler: Handler
    @Inject
    lateinit var syncLogManager: SyncViewModel
    private lateinit var mAccountManager: AccountManager

    /**
     * Synchronized because both onStartCommand and the account-change callback call it. When
     * GET_ACCOUNTS is missing it opens the permission screen and returns false, so no sync is
     * requested.
     */
    @Synchronized
    private fun addAccountListener(): Boolean {
        if (!PermissionUtils.checkPermission(this, Manifest.permission.GET_ACCOUNTS)) {
            Logger.warn("GET_ACCOUNTS permission not granted")
            PermissionUtils.startPermissionActivity(this, Manifest.permission.GET_ACCOUNTS, PermissionsActivity::class.java)
            return false
        }

        ensureSyncIntegrity(mAccountManager, this, cyvanorUseCaseUtils, workerHandler)
        return true
    }

    private fun prepareSyncAccount(trigger: String) {
        syncLogManager.clearEntries()
        val account = getSyncAccount(cyvanorUseCaseUtils)
        // The log is already cleared by this point, so a missing account leaves it empty and
        // requests no sync.
        if (account == null) {
            Logger.error("Cannot retrieve sync account")
            return
        }

        // Errors from the integrity step or the sync request are logged and swallowed, so a bad
        // start command does not crash the service.
        try {
            if (addAccountListener()) {
                requestManualSync(account, trigger)
            }
        } catch (e: Exception) {
            Logger.error("couldn't prepare account: $e")
        }

    }

    override fun onAccountsUpdated(accounts: Array<Account>) {
        Logger.debug("account modified")
        try {
            // The returned flag is ignored here; only the integrity step matters on account
            // changes.
            addAccountListener()
        } catch (e: Exception) {
            Logger.error("couldn't restore account: $e")
        }

    }

    @Inject
    lateinit var prefs: SettingsStore

    @Inject
    lateinit var cyvanorUseCaseUtils: FamocoUseCaseUtils

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        AgentApplication.appComponent.inject(this)

        val server = prefs.server
        // Writes the default only when no server is stored, so a configured value is kept.
        if (!server.isSet()) {
            server.set("https://sync.provider.example")
        }

        startService(Intent(this, DisableLegacyDashboardService::class.java))

        mAccountManager = getAccountManager()

        // With a null handler the callback runs on the main thread, and passing true makes it fire
        // once right away with the current accounts.
        if (PermissionUtils.checkPermission(this, Manifest.permission.GET_ACCOUNTS)) mAccountManager.addOnAccountsUpdatedListener(this, null, true)

        handlerThread.start()
        workerHandler = Handler(handlerThread.looper)
    }

    override fun onDestroy() {
        mAccountManager.removeOnAccountsUpdatedListener(this)
        handlerThread.quit()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.debug("onStartCommand")
        if (intent != null) {
            val trigger: String? = intent.getStringExtra("trigger")
            Logger.debug("onStartCommand $trigger")
            if (trigger != null) {
                prepareSyncAccount(trigger)
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Built when the service object is constructed, so it exists before onCreate starts it.
     */
    private val handlerThread = HandlerThread("FmsAgentService", Process.THREAD_PRIORITY_BACKGROUND)
}
