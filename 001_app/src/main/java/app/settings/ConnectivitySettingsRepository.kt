package app.settings

import app.model.StatusData
import core.UseCaseHandler
import device.usecases.DeviceControlUseCase
import device.usecases.GetAirplaneModeUseCase
import device.usecases.SetAirplaneModeUseCase
import device.usecases.SetBluetoothStateUseCase
import device.usecases.SetMobileDataStateUseCase
import device.usecases.SetLocationAccuracyUseCase
import device.usecases.SetNfcStateUseCase
import device.usecases.SetWifiStateUseCase
import interactors.ConnectivityInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Connectivity settings over the device use cases, whose class names do not tell their role: the
 * constructor parameter names do (SetWifiStateUseCase sets Wi-Fi, SetBluetoothStateUseCase Bluetooth,
 * SetMobileDataStateUseCase mobile data, GetAirplaneModeUseCase reads airplane mode).
 */
class ConnectivitySettingsRepository(
    private val useCaseHandler: UseCaseHandler,
    private val getConnectivityDataUseCase: DeviceControlUseCase,
    private val setWifiStateUseCase: SetWifiStateUseCase,
    private val setMobileDataStateUseCase: SetMobileDataStateUseCase,
    private val setNfcStateUseCase: SetNfcStateUseCase,
    private val setBluetoothStateUseCase: SetBluetoothStateUseCase,
    private val setLocationStateUseCase: SetLocationAccuracyUseCase,
    private val getAirplaneModeUseCase: GetAirplaneModeUseCase,
    private val setAirplaneModeUseCase: SetAirplaneModeUseCase
) : ConnectivityInteractor {

    override fun loadItems(): Single<List<StatusData>> =
        useCaseHandler.execute(getConnectivityDataUseCase, DeviceControlUseCase.DeviceControlRequest())
            .map { it.data }

    override fun setWifiEnabled(enabled: Boolean): Completable =
        useCaseHandler.execute(setWifiStateUseCase, SetWifiStateUseCase.RequestValues(enabled)).ignoreElement()

    override fun setMobileDataEnabled(enabled: Boolean): Completable =
        useCaseHandler.execute(setMobileDataStateUseCase, SetMobileDataStateUseCase.SetHardwareParameterRequest(enabled))
            .ignoreElement()

    override fun setNfcEnabled(enabled: Boolean): Completable =
        useCaseHandler.execute(setNfcStateUseCase, SetNfcStateUseCase.RequestValues(enabled)).ignoreElement()

    override fun setBluetoothEnabled(enabled: Boolean): Completable =
        useCaseHandler.execute(setBluetoothStateUseCase, SetBluetoothStateUseCase.RequestValues(enabled)).ignoreElement()

    override fun setLocationEnabled(enabled: Boolean): Completable =
        useCaseHandler.execute(setLocationStateUseCase, SetLocationAccuracyUseCase.SetLocationAccuracyRequest(enabled))
            .ignoreElement()

    /**
     * Airplane mode on or off.
     */
    override fun observeEnabled(): Single<Boolean> =
        useCaseHandler.execute(getAirplaneModeUseCase, GetAirplaneModeUseCase.RequestValues()).map { it.enabled }

    override fun setEnabled(enabled: Boolean): Completable =
        useCaseHandler.execute(setAirplaneModeUseCase, SetAirplaneModeUseCase.RequestValues(enabled)).ignoreElement()
}
