package com.cyvanor.fms

import android.accounts.AccountManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.content.pm.ApplicationInfo
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Process
import android.util.Log
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.cyvanor.fms.repository.provider.CyvanorContentProvider
import com.cyvanor.fms.services.sync.FmsSyncService
import org.robolectric.Robolectric
import push.sdk.PushClient
import push.sdk.PushClientHolder
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBinder
import org.robolectric.shadows.ShadowContentProvider
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowSigningInfo
import app.component.AppComponentFactory
import app.download2.DownloadManager
import app.di3.ServiceModule
import standin.keystore.AndroidKeyStoreStandIn

/**
 * The device's side of the app's start under Robolectric (host glue, not a test): Robolectric runs
 * this in place of AgentApplication (its Test-prefixed name). The device's key store stand-in is
 * installed first. Robolectric also creates the manifest's receivers before onCreate, which a
 * device never does, and CyvanorMessagingBroadcastReceiver injects itself when it is created: so a
 * graph is there for it already, built as onCreate builds its own. Nor does it run the manifest's
 * androidx.startup provider, which starts WorkManager on a device, nor bind a service of the app
 * itself: the push registration's bind fails as it would without a distributor. And the app's own
 * queries to its dashboard provider come from the app, as on a device. Each start builds its own
 * push client, download manager and sync adapter, as a new process does (Robolectric keeps one
 * process). Its package info gets a signing certificate, as every installed app has, and is
 * flagged a system app: on a device the agent is part of the system image (only there are its
 * privileged permissions granted), so the cleaner, which looks at user apps, never sees it. And
 * runRequestedSyncs does the part of the system's sync manager, which Robolectric lacks;
 * sendBroadcastWithData delivers what its receivers miss.
 */
class TestAgentApplication : AgentApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        AndroidKeyStoreStandIn.install()
        AgentApplication.appComponent = AppComponentFactory.builder().serviceModule(ServiceModule(this)).build()
    }

    override fun onCreate() {
        // WorkManager is process-wide, as is the push client that holds it: started once
        if (WorkManagerImpl.getInstance() == null) {
            WorkManager.initialize(this, Configuration.Builder().build())
        }
        shadowOf(this).declareActionUnbindable("com.cyvanor.sdk.push.BIND_REGISTRATION_SERVICE")
        val provider = Robolectric.buildContentProvider(CyvanorContentProvider::class.java)
            .create("com.cyvanor.fms.dashboard.provider").get()
        Shadow.extract<ShadowContentProvider>(provider).setCallingPackage(packageName)
        // each start is a new process: the push client, download manager and sync adapter that an
        // earlier start built are dropped
        val client = PushClientHolder::class.java.getDeclaredField("pushClient\$delegate").apply { isAccessible = true }.get(PushClientHolder)
        client.javaClass.getDeclaredField("initializer").apply { isAccessible = true }
            .set(client, { PushClientHolder.api.koin.get<PushClient>() })
        client.javaClass.getDeclaredField("_value").apply { isAccessible = true }
            .set(client, Class.forName("kotlin.UNINITIALIZED_VALUE").getField("INSTANCE").get(null))
        DownloadManager::class.java.getDeclaredField("downloadManager").apply { isAccessible = true }.set(null, null)
        FmsSyncService::class.java.getDeclaredField("syncAdapter").apply { isAccessible = true }.set(null, null)
        val agent = shadowOf(packageManager).getInternalMutablePackageInfo(packageName)
        agent.signingInfo = SigningInfo().also {
            Shadow.extract<ShadowSigningInfo>(it).setSignatures(arrayOf(Signature(packageName.toByteArray())))
        }
        agent.applicationInfo.flags = agent.applicationInfo.flags or ApplicationInfo.FLAG_SYSTEM
        super.onCreate()
    }

    private val syncsRun = HashMap<String, Int>()

    /**
     * Robolectric only records ContentResolver.requestSync. As the system's sync manager does, each
     * sync requested since the last call goes to the service of the sync adapter action, bound, and
     * started from the system uid with the request's extras.
     */
    fun runRequestedSyncs() {
        for (account in AccountManager.get(this).getAccountsByType("com.cyvanor.fms.sync.account")) {
            val status = ShadowContentResolver.getStatus(account, SYNC_AUTHORITY) ?: continue
            if ((syncsRun.put(account.name, status.syncRequests) ?: 0) == status.syncRequests) continue
            val bind = Intent("android.content.SyncAdapter").setPackage(packageName)
            val service = Class.forName(packageManager.resolveService(bind, 0)!!.serviceInfo.name)
            val binder = Robolectric.buildService(service.asSubclass(android.app.Service::class.java), bind).create().get().onBind(bind)
            ShadowBinder.setCallingUid(Process.SYSTEM_UID)
            ISyncAdapter.Stub.asInterface(binder).startSync(object : ISyncContext.Stub() {
                override fun sendHeartbeat() {}
                override fun onFinished(result: SyncResult) { Log.i("SyncManager", "sync of ${account.name} finished: $result") }
            }, SYNC_AUTHORITY, account, status.syncExtras)
            ShadowBinder.setCallingUid(Process.myUid())
        }
    }

    /**
     * Robolectric registers the manifest's receivers without their data filters, so a broadcast
     * with data (a mounted volume's file:// path) reaches none of them: as the system does, it goes
     * to each receiver whose manifest filter matches it.
     */
    fun sendBroadcastWithData(intent: Intent) {
        for (match in packageManager.queryBroadcastReceivers(intent, 0)) {
            (Class.forName(match.activityInfo.name).getDeclaredConstructor().newInstance() as BroadcastReceiver).onReceive(this, intent)
        }
    }

    private companion object {
        const val SYNC_AUTHORITY = "com.cyvanor.fms.sync.provider"
    }
}
