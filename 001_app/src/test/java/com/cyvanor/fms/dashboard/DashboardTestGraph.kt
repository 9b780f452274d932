/*
 * Builds the objects that the dashboard's screens and view models receive in Robolectric tests,
 * and after install() routes every injection through them. install() replaces
 * AgentApplication.appComponent with a dynamic proxy. The proxy looks at the first argument of
 * each call and fills that object's fields from this graph; a SyncHandler instead goes to the
 * component that was there before. deviceId, online, airplaneMode, zonesSet and syncLogs are read
 * only when a screen calls in, so a test can change them after install() and the next read sees
 * the new value. airplaneRequests and zonesSet also record what the screens asked for.
 */
package com.cyvanor.fms.dashboard

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.component.AppComponent
import app.hardware.DistributorResolver
import app.interactor.SyncInteractor
import app.model.Entry
import app.model.StatusData
import app.model.SwitchAndButtonEntry
import app.settings3.SettingsApi
import app.settings3.SettingsStore
import app.sync.SyncDataProvider
import app.attrs.SettingsStore as PreferenceStore
import app.sync2.SynchronizationViewModel
import app.sync3.SyncController
import app.sync4.SyncLogEntity
import app.sync4.SyncLogWithSteps
import app.sync4.SyncStepEntity
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.dashboard.main.BarcodeActivity
import com.cyvanor.fms.dashboard.main.BarcodeActivityInjector
import com.cyvanor.fms.dashboard.main.deviceInfo.DeviceInfoFragment
import com.cyvanor.fms.dashboard.main.deviceInfo.DeviceInfoInjector
import com.cyvanor.fms.repository.provider.CyvanorContentProvider
import deviceinfo.DeviceInfoViewModel
import interactors.ConnectivityInteractor
import interactors.DateAndTimeInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.lang.reflect.Proxy
import org.robolectric.Robolectric
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContentProvider

/**
 * What the dashboard's screens are given in a test, in place of the Dagger graph (AppComponent is
 * answered by a dynamic proxy that fills each injected object from here): the real dashboard
 * provider and custom-id store, and stand-ins for the device (SettingsStore/SettingsApi answer
 * only the values the screens read), the sync engine and the device interactors.
 */
class DashboardTestGraph(val app: Application) {
    /**
     * Read by settingsStore on every getNormalizedId or getOperatorName call, so reassigning it
     * changes what the screens read next.
     */
    var deviceId = "CYV-0042-1234"
    /**
     * Read by the DistributorResolver subclass in install() on each isOnline call, so a test can
     * go offline mid-run.
     */
    var online = true
    /**
     * Returned by observeEnabled and overwritten by setEnabled, so a toggle made by a screen shows
     * up on its next read.
     */
    var airplaneMode = false
    /**
     * Every setEnabled argument in call order, repeats included.
     */
    val airplaneRequests = mutableListOf<Boolean>()
    /**
     * Each zone passed to setTimeZone, in order; the last one becomes the value of the single row
     * that getTimeZones returns.
     */
    val zonesSet = mutableListOf<String>()
    /**
     * Starts as an empty list rather than null; addSyncLog puts new logs in front, and
     * isLastSyncSuccessful reads the first element.
     */
    val syncLogs = MutableLiveData<List<SyncLogWithSteps>>(emptyList())

    /**
     * A real provider under the dashboard authority; the calling package is set on its shadow
     * because the provider test shows other packages get null or -1 back.
     */
    val provider: CyvanorContentProvider =
        Robolectric.buildContentProvider(CyvanorContentProvider::class.java)
            .create("com.cyvanor.fms.dashboard.provider").get().also {
                Shadow.extract<ShadowContentProvider>(it).setCallingPackage("com.cyvanor.fms")
            }

    /**
     * One instance goes to both DeviceInfoViewModel and InputDialogFragment, so both work on the
     * same stored custom id.
     */
    val customIdStore = SyncDataProvider(app, PreferenceStore(app))

    /** Device stand-in: the device id is its normalized id; everything else is unset. */
    val settingsStore: SettingsStore = proxy(SettingsStore::class.java) { name, _ ->
        when (name) {
            "getNormalizedId", "getOperatorName" -> deviceId
            "getAllProfiles", "getProfiles" -> emptyList<Any>()
            else -> null
        }
    }

    /**
     * Answers only getActiveProfileName; every other method falls through proxy() to false, 0, 0L
     * or null by return type.
     */
    val settingsApi: SettingsApi = proxy(SettingsApi::class.java) { name, _ ->
        when (name) {
            "getActiveProfileName" -> "Android 14"
            else -> null
        }
    }

    /**
     * The radio setters complete at once and record nothing, and loadItems is always empty; only
     * setEnabled and observeEnabled share state, through airplaneMode.
     */
    val connectivityInteractor = object : ConnectivityInteractor {
        override fun loadItems(): Single<List<StatusData>> = Single.just(emptyList())
        override fun setWifiEnabled(enabled: Boolean) = Completable.complete()
        override fun setMobileDataEnabled(enabled: Boolean) = Completable.complete()
        override fun setNfcEnabled(enabled: Boolean) = Completable.complete()
        override fun setBluetoothEnabled(enabled: Boolean) = Completable.complete()
        override fun setLocationEnabled(enabled: Boolean) = Completable.complete()
        // fromCallable defers the read until subscription, so a later change to airplaneMode is
        // seen.
        override fun observeEnabled(): Single<Boolean> = Single.fromCallable { airplaneMode }
        override fun setEnabled(enabled: Boolean): Completable =
            Completable.fromAction { airplaneRequests += enabled; airplaneMode = enabled }
    }

    /** One time-zone row; the dialog's choice is recorded in zonesSet. */
    val dateAndTimeInteractor: DateAndTimeInteractor = object : DateAndTimeInteractor by proxy(DateAndTimeInteractor::class.java, { _, _ -> null }) {
        // Every method not overridden here goes to a proxy answering null, which proxy() turns
        // into defaults. Before any setTimeZone the row's value is "UTC"; after
        // setTimeZone("Europe/Paris") it is "Europe/Paris".
        override fun getTimeZones(): Single<List<SwitchAndButtonEntry>> = Single.just(listOf(
            SwitchAndButtonEntry(0L, "timeZone", "Time zone", zonesSet.lastOrNull() ?: "UTC", false, false, true)))
        // fromAction records the zone only when the Completable is subscribed, not when
        // setTimeZone is called.
        override fun setTimeZone(timezone: String, timeZoneApi30Enabled: Boolean): Completable =
            Completable.fromAction { zonesSet += timezone }
        override fun setAutoTimeZone(autoTimeZoneEnabled: Boolean, timezoneValue: String?, timeZoneApi30Enabled: Boolean) =
            Completable.complete()
    }

    /**
     * Same delegation: only the sync logs and the last-sync result come from syncLogs, and every
     * other call gets proxy() defaults.
     */
    val syncInteractor: SyncInteractor = object : SyncInteractor by proxy(SyncInteractor::class.java, { _, _ -> null }) {
        override fun getSyncLogs(): LiveData<List<SyncLogWithSteps>> = syncLogs
        // Reads the head of the list, which addSyncLog keeps newest; with no logs it answers
        // false.
        override fun isLastSyncSuccessful(): Single<Boolean> =
            Single.just(syncLogs.value?.firstOrNull()?.log?.isSuccessful ?: false)
    }

    /**
     * addSyncLog(3, true, 5000) puts a log running from 4000 to 5000 at the head, with one step
     * carrying the same id and success flag. Assigning LiveData.value must happen on the main
     * thread.
     */
    fun addSyncLog(id: Long, successful: Boolean, endTime: Long) {
        val log = SyncLogWithSteps(
            SyncLogEntity(id, endTime - 1000, endTime, successful),
            listOf(SyncStepEntity(id, "Send device state", "Device state sent", 1L, successful, 1200L, id))
        )
        syncLogs.value = listOf(log) + (syncLogs.value ?: emptyList())
    }

    /**
     * Must run after the application has built its component, because the current component is
     * kept for SyncHandler injection.
     */
    fun install() {
        // the sync controller's own fields come from the graph the app's start built
        val started = AgentApplication.appComponent
        // Only the first argument is inspected. A target of a type not listed gets nothing.
        AgentApplication.appComponent = proxy(AppComponent::class.java) { _, args ->
            when (val target = args?.firstOrNull()) {
                is app.sync3.SyncHandler -> started.inject(target)
                is SynchronizationViewModel -> {
                    target.syncInteractor = syncInteractor
                    target.syncManager = SyncController(app)
                    // Overrides isOnline only.
                    target.hardwareLayer = object : DistributorResolver() {
                        override fun isOnline() = this@DashboardTestGraph.online
                    }
                }
                is app.connectivity.ConnectivityViewModel -> target.connectivityInteractor = connectivityInteractor
                is ui.connectivity.ConnectivityViewModel -> {
                    target.connectivityInteractor = connectivityInteractor
                    target.hardwareLayer = settingsApi
                }
                is connectivity.NetworkStatusViewModel -> {
                    target.syncRepository = settingsApi
                    target.cyvanorUseCaseUtils = settingsStore
                }
                is DeviceInfoFragment -> DeviceInfoInjector.injectViewModel(target, DeviceInfoViewModel(settingsStore, customIdStore))
                is BarcodeActivity -> BarcodeActivityInjector.injectViewModel(target, settingsStore)
                is app.connectivity.InputDialogFragment -> target.customIdStore = customIdStore
                is app.device.DeviceInfoViewModel -> {
                    target.cyvanorUseCaseUtils = settingsStore
                    target.hardwareLayer = settingsApi
                }
                is timezone.TimeZoneViewModel -> target.dateTimeInteractor = dateAndTimeInteractor
            }
            // Every component method answers null; for a primitive return type proxy() turns that
            // into false or 0.
            null
        }
    }

    companion object {
        /**
         * Wraps an interface in a JDK dynamic proxy. equals, hashCode and toString use identity,
         * and every other call goes to answer by method name alone, so overloads look the same to
         * it. A null answer is replaced by defaultFor of the return type.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T> proxy(type: Class<T>, answer: (String, Array<Any?>?) -> Any?): T =
            Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
                when (method.name) {
                    "equals" -> self === args?.get(0)
                    "hashCode" -> System.identityHashCode(self)
                    "toString" -> "stand-in ${type.simpleName}"
                    else -> answer(method.name, args) ?: defaultFor(method.returnType)
                }
            } as T

        /**
         * Zero values for boolean, int and long; every other type maps to null.
         */
        private fun defaultFor(type: Class<*>): Any? = when (type) {
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            else -> null
        }
    }
}
