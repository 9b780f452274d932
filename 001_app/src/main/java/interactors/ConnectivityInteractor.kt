package interactors

import app.model.StatusData
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Connectivity settings: the Wi-Fi, mobile data, NFC, Bluetooth and location rows, and the
 * airplane mode flag read by observeEnabled and set by setEnabled (built by
 * UseCaseFactory.createConnectivityPresenter).
 */
interface ConnectivityInteractor {
    fun loadItems(): Single<List<StatusData>>
    fun setWifiEnabled(enabled: Boolean): Completable
    fun setMobileDataEnabled(enabled: Boolean): Completable
    fun setNfcEnabled(enabled: Boolean): Completable
    fun setBluetoothEnabled(enabled: Boolean): Completable
    fun setLocationEnabled(enabled: Boolean): Completable
    fun observeEnabled(): Single<Boolean>
    fun setEnabled(enabled: Boolean): Completable
}
