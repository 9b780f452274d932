package com.cyvanor.fms

import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.cyvanor.fms.repository.provider.CyvanorContentProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContentProvider
import app.component.AppComponentFactory
import app.di3.ServiceModule
import standin.keystore.AndroidKeyStoreStandIn

/**
 * Robolectric runs this in place of AgentApplication (its Test-prefixed name). The device's key
 * store stand-in is installed first. Robolectric also creates the manifest's receivers before
 * onCreate, which a device never does, and CyvanorMessagingBroadcastReceiver injects itself when it
 * is created: so a graph is there for it already, built as onCreate builds its own. Nor does it
 * run the manifest's androidx.startup provider, which starts WorkManager on a device, nor bind a
 * service of the app itself: the push registration's bind fails as it would without a distributor.
 * And the app's own queries to its dashboard provider come from the app, as on a device.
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
        super.onCreate()
    }
}
