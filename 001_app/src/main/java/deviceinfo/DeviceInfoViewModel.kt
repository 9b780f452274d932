package deviceinfo

import app.settings3.CyvanorUseCaseUtils
import customid.CustomIdStore
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

/**
 * Values of the dashboard's device card: the device id (also the barcode value), the custom
 * identification (owner name) and whether the user may edit it, which is the case while the MDM
 * does not control it (preferred provider "device_controlled").
 */
class DeviceInfoViewModel @Inject constructor(
    private val settingsStore: CyvanorUseCaseUtils,
    private val customIdStore: CustomIdStore
) {

    /** One value, read on subscription. */
    fun getSerialNumber(): Observable<String> =
        Observable.fromCallable { settingsStore.getNormalizedId() }

    /**
     * The stored custom id, then each new one; subscribe on a thread with a Looper (the provider
     * observer needs one).
     */
    fun getDeviceName(): Observable<String> = customIdStore.observeSyncData().toObservable()

    fun getBadgeEnabled(): Observable<Boolean> =
        customIdStore.observePreferredProvider().map { it == DEVICE_CONTROLLED }

    companion object {
        const val DEVICE_CONTROLLED = "device_controlled"
    }
}
