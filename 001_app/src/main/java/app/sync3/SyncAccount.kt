/*
 * Keeps the sync setup in one shape: one account of the sync account type named after the device
 * ID, one periodic sync at the stored interval, and automatic sync switched on.
 * ensureSyncIntegrity runs the checks in a fixed order: account, periodic sync, sync flags, then a
 * debug dump. The account check comes first because the later steps build the same Account from
 * the device ID rather than reading it back from AccountManager. Each check logs what it found
 * before acting, so the log records the state it repaired.
 */
package app.sync3

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.os.Handler
import app.settings3.CyvanorUseCaseUtils
import logging.Logger

/**
 * ContentResolver tells periodic syncs apart by account, authority and extras. So removal passes
 * each sync's own extras, and afterwards exactly one sync remains, with the trigger=periodic
 * extras at the given period.
 */
fun replacePeriodicSync(account: Account, period: Long) {
    ContentResolver.getPeriodicSyncs(account, "com.cyvanor.fms.sync.provider").forEach {
        ContentResolver.removePeriodicSync(account, "com.cyvanor.fms.sync.provider", it.extras)
    }
    ContentResolver.addPeriodicSync(account, "com.cyvanor.fms.sync.provider", periodicSyncBundle(), period)
}

@Throws(Exception::class)
fun ensureSyncIntegrity(
    accountMgr: AccountManager,
    context: Context,
    cyvanorUseCaseUtils: CyvanorUseCaseUtils,
    handler: Handler
) {
    ensureSyncAccountIntegrity(accountMgr, context, cyvanorUseCaseUtils, handler)
    ensurePeriodicIntegrity(context, cyvanorUseCaseUtils)
    enableSyncSettings(cyvanorUseCaseUtils)
    dumpSyncAccount(accountMgr, "setupSyncAccount")
}

/**
 * addAccountExplicitly returns false when the account already exists or cannot be added. In that
 * case no periodic sync is registered here, and ensurePeriodicIntegrity adds it later.
 */
private fun createSyncAccount(manager: AccountManager,  accountName: String, syncPeriod: Long) {
    if (accountName.isEmpty()) {
        Logger.error("setupSyncAccount: bad device ID for accountName")
    }
    Logger.debug("accountName = $accountName")
    val account = Account(accountName, "com.cyvanor.fms.sync.account")
    if (manager.addAccountExplicitly(account, null, null)) {
        val bundle = Bundle()
        bundle.putString("trigger", "periodic")

        ContentResolver.addPeriodicSync(account, "com.cyvanor.fms.sync.provider", bundle, syncPeriod)
    }
}

private fun removeSyncAccount(manager: AccountManager, account: Account, handler: Handler?) {
    manager.removeAccountExplicitly(account)
}

/**
 * Logs each account of the sync type and the period of each of its periodic syncs. Any count other
 * than one is flagged as an anomaly.
 */
fun dumpSyncAccount(accountMgr: AccountManager, state: String) {
    Logger.debug("=== dumpFmsAccount $state===")

    val accounts = accountMgr.getAccountsByType("com.cyvanor.fms.sync.account")
    Logger.debug("=== " + accounts.size + "Accounts for com.cyvanor.fms.sync.account ===")
    if (accounts.size != 1)
        Logger.debug("=== " + accounts.size + " - Anomaly ===")
    for (i in accounts.indices) {
        val account = accounts[i]

        Logger.debug("=== $i: $account ===")
        val periodicSyncs = ContentResolver.getPeriodicSyncs(account, "com.cyvanor.fms.sync.provider")
        for (j in periodicSyncs.indices) {
            val periodicSync = periodicSyncs[j]
            Logger.debug("=== " + j + ": periodic " + periodicSync.period + " ===")
        }
    }
    Logger.debug("=== /dumpFmsAccount ===")
}

fun ensurePeriodicIntegrity(
    context: Context,
    cyvanorUseCaseUtils: CyvanorUseCaseUtils,
) {
    Logger.debug("ensurePeriodicIntegrity looking for anomalies..")
    val period = SyncIntervalStore.getSyncPeriod(context)
    // Throws when the device ID is blank, since getSyncAccount then returns null.
    val account = getSyncAccount(cyvanorUseCaseUtils)
            ?: throw IllegalArgumentException("ensurePeriodicIntegrity: Acme id is not supposed to be empty")

    val periodicSyncs = ContentResolver.getPeriodicSyncs(account, "com.cyvanor.fms.sync.provider")
    // Periods are in seconds. Example: with a stored period of 3600 and one existing sync at 7200,
    // the 1 branch resets to a single sync at 3600. Two or more syncs are always reset, whatever
    // their periods.
    when (periodicSyncs.size) {
        0 -> {
            Logger.debug("ensurePeriodicIntegrity - no periodic - adding one")
            replacePeriodicSync(account, period)
        }
        1 -> {
            if (periodicSyncs[0].period == period) {
                Logger.debug("ensurePeriodicIntegrity - 1 periodic right one")
            } else {
                Logger.debug("ensurePeriodicIntegrity - 1 periodic wrong one - reset")
                replacePeriodicSync(account, period)
            }
        }
        else -> {
            Logger.debug("ensurePeriodicIntegrity - multiple periodics - reset")
            replacePeriodicSync(account, period)
        }
    }
}

@Throws(IllegalArgumentException::class)
fun ensureSyncAccountIntegrity(
    accountMgr: AccountManager,
    context: Context,
    cyvanorUseCaseUtils: CyvanorUseCaseUtils,
    handler: Handler
) {
    Logger.debug("ensureSyncAccountIntegrity looking for anomalies..")
    // A name for which isBlank() holds is rejected here, before the empty-name check below.
    val accountName = cyvanorUseCaseUtils.deviceId.takeIf { !it.isBlank() } ?: throw IllegalArgumentException("ensureSyncAccountIntegrity: Acme id is not supposed to be empty")

    val period = SyncIntervalStore.getSyncPeriod(context)
    if (accountName.isEmpty()) {
        Logger.error("check syncIntegrity - bad device ID for accountName - irremediable error")
        throw IllegalArgumentException("No valid ID to create an account")
    }

    val accounts = accountMgr.getAccountsByType("com.cyvanor.fms.sync.account")

    // With no account, one is created. With one account under a different name, it is renamed in
    // place to the device ID. With two or more, all are removed and a single new one is created.
    when (accounts.size) {
        0 -> {
            Logger.debug("ensureSyncAccountIntegrity - no account - adding one")
            createSyncAccount(accountMgr, accountName, period)
        }
        1 -> {
            // there is one account - check it is the right one
            if (accounts[0].name == accountName) {
                Logger.debug("ensureSyncAccountIntegrity - 1 account right one")
            }
            else {
                Logger.debug("ensureSyncAccountIntegrity - 1 account wrong one - renaming")
                // renameAccount runs asynchronously and no callback is passed, so this function
                // returns without waiting for the rename to finish.
                renameSyncAccount(accountMgr, context, accounts[0], accountName, handler)
            }
        }
        else -> {
            // there is more than one account - delete them
            for (account in accounts) {
                Logger.debug("ensureSyncAccountIntegrity - More than 1 deleting them all - deleting - ${account.name}")
                removeSyncAccount(accountMgr, account, handler)
            }
            Logger.debug("ensureSyncAccountIntegrity - More than 1 deleting them all - adding the fixed one")
            createSyncAccount(accountMgr, accountName, period)
        }
    }
}

/**
 * Both replacePeriodicSync and createSyncAccount register periodic syncs with these same
 * trigger=periodic extras.
 */
private fun periodicSyncBundle(): Bundle {
    val bundle = Bundle()
    bundle.putString("trigger", "periodic")
    return bundle
}

/**
 * Builds the Account from the device ID alone and returns null for a blank ID. It matches the
 * account on the device only by name and type.
 */
fun getSyncAccount(cyvanorUseCaseUtils: CyvanorUseCaseUtils): Account? {
    val accountName = cyvanorUseCaseUtils.deviceId.takeIf { !it.isBlank() }
    return if (accountName != null) Account(accountName, "com.cyvanor.fms.sync.account") else null
}

/**
 * Writes each setting only when it is off. getIsSyncable returns 0 for not syncable and a negative
 * value for unknown, and both cases are set to 1.
 */
fun enableSyncSettings(cyvanorUseCaseUtils: CyvanorUseCaseUtils) {
    val account = getSyncAccount(cyvanorUseCaseUtils)

    val masterAuto = ContentResolver.getMasterSyncAutomatically()
    val accSync = ContentResolver.getIsSyncable(account, "com.cyvanor.fms.sync.provider")
    val accAuto = ContentResolver.getSyncAutomatically(account, "com.cyvanor.fms.sync.provider")
    Logger.debug("masterSyncAutomatically = $masterAuto, isSyncable = $accSync, syncAutomatically = $accAuto")
    if (!masterAuto)
        ContentResolver.setMasterSyncAutomatically(true)
    if (accSync <= 0)
        ContentResolver.setIsSyncable(account, "com.cyvanor.fms.sync.provider", 1)
    if (!accAuto)
        ContentResolver.setSyncAutomatically(account, "com.cyvanor.fms.sync.provider", true)
}

private fun renameSyncAccount(manager: AccountManager, context: Context?, account: Account, accountName: String, handler: Handler?) {
    manager.renameAccount(account, accountName, null, handler)
}

/**
 * Requests an immediate one-off sync. The MANUAL extra makes the framework ignore the auto-sync
 * settings, and EXPEDITED puts the request ahead of queued syncs. The reason is stored under the
 * same "trigger" key that periodic syncs use.
 */
fun requestManualSync(account: Account, reason: String) {
    val bundle = Bundle()
    bundle.putString("trigger", reason)
    bundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
    bundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)
    ContentResolver.requestSync(account, "com.cyvanor.fms.sync.provider", bundle)
}
