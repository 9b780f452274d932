/*
 * Turns each connectivity read or switch into one call of UseCaseHandler.execute with a request
 * built from the method's argument, which yields a Single of the use case's response. Reads map
 * that response to the one field the interface returns, while each setter drops it with
 * ignoreElement, so callers learn only success or the use case's error. The class holds no state
 * beyond the injected use cases, so each call stands alone.
 */
package app.settings

import app.model.StatusData
import core.UseCaseHandler
import device.usecases.DeviceControlUseCase
import device.usecases.GetAutomaticTimeUseCase
import device.usecases.SetAirplaneModeUseCase
import device.usecases.SetAutoTimeUseCase
import device.usecases.SetHardwareParameterUseCase
import device.usecases.SetLocationAccuracyUseCase
import device.usecases.SetNfcStateUseCase
import device.usecases.SetSystemTimeUseCase
import interactors.ConnectivityInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Connectivity settings over the device use cases, whose class names do not tell their role: the
 * constructor parameter names do (SetSystemTimeUseCase sets Wi-Fi, SetAutoTimeUseCase Bluetooth,
 * SetHardwareParameterUseCase mobile data, GetAutomaticTimeUseCase reads airplane mode).
 */
class ConnectivitySettingsRepository(
    private val useCaseHandler: UseCaseHandler,
    private val getConnectivityDataUseCase: DeviceControlUseCase,
    private val setWifiStateUseCase: SetSystemTimeUseCase,
    private val setMobileDataStateUseCase: SetHardwareParameterUseCase,
    private val setNfcStateUseCase: SetNfcStateUseCase,
    private val setBluetoothStateUseCase: SetAutoTimeUseCase,
    private val setLocationStateUseCase: SetLocationAccuracyUseCase,
    private val getAirplaneModeUseCase: GetAutomaticTimeUseCase,
    private val setAirplaneModeUseCase: SetAirplaneModeUseCase
) : ConnectivityInteractor {

    /**
     * Emits the use case's data list as it is; an error from the use case reaches the subscriber
     * unchanged.
     */
    override fun loadItems(): Single<List<StatusData>> =
        useCaseHandler.execute(getConnectivityDataUseCase, DeviceControlUseCase.DeviceControlRequest())
            .map { it.data }

    /**
     * The Wi-Fi switch goes through SetSystemTimeUseCase's request type; ignoreElement completes
     * when that Single succeeds and discards the value.
     */
    override fun setWifiEnabled(enabled: Boolean): Completable =
        useCaseHandler.execute(setWifiStateUseCase, SetSystemTimeUseCase.RequestValues(enabled)).ignoreElement()

    /**
     * Same shape as the Wi-Fi setter, with the enabled flag as the only request data.
     */
    override fun setMobileDataEnabled(enabled: Boolean): Completable =
        useCaseHandler.execute(setMobileDataStateUseCase, SetHardwareParameterUseCase.SetHardwareParameterRequest(enabled))
            .ignoreElement()

    override fun setNfcEnabled(enabled: Boolean): Completable =
        useCaseHandler.execute(setNfcStateUseCase, SetNfcStateUseCase.RequestValues(enabled)).ignoreElement()

    override fun setBluetoothEnabled(enabled: Boolean): Completable =
        useCaseHandler.execute(setBluetoothStateUseCase, SetAutoTimeUseCase.RequestValues(enabled)).ignoreElement()

    /**
     * Sends only the on/off flag; no LocationMode is chosen on this path.
     */
    override fun setLocationEnabled(enabled: Boolean): Completable =
        useCaseHandler.execute(setLocationStateUseCase, SetLocationAccuracyUseCase.SetLocationAccuracyRequest(enabled))
            .ignoreElement()

    /**
     * Airplane mode on or off.
     */
    override fun observeEnabled(): Single<Boolean> =
        useCaseHandler.execute(getAirplaneModeUseCase, GetAutomaticTimeUseCase.RequestValues()).map { it.enabled }

    /**
     * Writes the value that observeEnabled reads back, both through the airplane-mode use cases.
     */
    override fun setEnabled(enabled: Boolean): Completable =
        useCaseHandler.execute(setAirplaneModeUseCase, SetAirplaneModeUseCase.RequestValues(enabled)).ignoreElement()
}
