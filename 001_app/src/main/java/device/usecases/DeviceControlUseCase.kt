/*
 * Builds the status rows for the device control screen each time it is subscribed. It reads the
 * provisioned flag and five "controlled" flags from the dashboard settings provider, pairs each
 * with a hardware reading, and passes them through computeControlState to get each row's state.
 * Rows are added in a fixed order: Wi-Fi, mobile network, NFC, Bluetooth, location. Every row
 * except mobile network is added only when its hardware is supported.
 */
package device.usecases

import javax.inject.Inject
import app.model.BluetoothData
import app.model.LocationData
import app.model.MobileNetworkData
import app.model.NfcData
import app.model.AutoLaunchState
import app.model.StatusData
import app.model.WifiData
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import io.reactivex.rxjava3.core.Single
import domain.UseCase

class DeviceControlUseCase @Inject constructor(private val utils: CyvanorUseCaseUtils, private val hardware: SettingsApi) : UseCase<DeviceControlUseCase.DeviceControlRequest, DeviceControlUseCase.DeviceControlResponse>() {
    override fun buildUseCaseSingle(requestValues: DeviceControlRequest): Single<DeviceControlResponse> {
        return Single
                .create { e ->
                    val provisioned = isProvisioned
                    val wifiControlled = isControlled("device_controlled_wifi")
                    val mobileControlled = isControlled("device_controlled_mobile_data")
                    val nfcControlled = isControlled("device_controlled_nfc")
                    val bluetoothControlled = isControlled("device_controlled_bluetooth")
                    val locationControlled = isControlled("device_controlled_location")
                    // usbConnected holds isWifiEnabled(), bootCompleted below holds
                    // isMobileDataEnabled() and screenOn holds isNfcEnabled(). Each of these feeds
                    // its own row's state and also usbUpdatable.
                    val usbConnected = hardware.isWifiEnabled()
                    val wifiVisible = provisioned || wifiControlled
                    val wifiState = computeControlState(wifiControlled, usbConnected, provisioned)
                    val bootCompleted = hardware.isMobileDataEnabled()
                    val mobileNetworkVisible = provisioned || mobileControlled
                    val mobileNetworkState = computeControlState(mobileControlled, bootCompleted, provisioned)
                    val screenOn = hardware.isNfcEnabled()
                    val nfcVisible = provisioned || nfcControlled
                    val nfcState = computeControlState(nfcControlled, screenOn, provisioned)
                    val bluetoothEnabled = hardware.isBluetoothEnabled()
                    val bluetoothVisible = provisioned || bluetoothControlled
                    val bluetoothState = computeControlState(bluetoothControlled, bluetoothEnabled, provisioned)
                    val locationEnabled = hardware.isLocationEnabled()
                    // batteryLow is true below API level 29. Because && binds tighter than ||,
                    // location is visible below 29 when the device is provisioned or location is
                    // controlled, and from 29 upward only when it is provisioned.
                    val batteryLow = hardware.getApiLevel() < 29
                    val locationVisible = provisioned || batteryLow && locationControlled
                    val locationState = computeControlState(locationControlled, locationEnabled, provisioned)
                    val locationSettingOn = hardware.isSimPresent()
                    // This is wifiVisible, or else none of: provisioned, usbConnected,
                    // locationSettingOn together with bootCompleted, or screenOn. For example, an
                    // unprovisioned device with Wi-Fi not controlled, Wi-Fi off, no SIM and NFC
                    // off gives true, and turning NFC on makes it false.
                    val usbUpdatable = wifiVisible || !(provisioned || usbConnected || locationSettingOn && bootCompleted || screenOn)
                    val statusData = ArrayList<StatusData>()
                    // The Wi-Fi row passes usbUpdatable as both its second and third arguments,
                    // not wifiVisible.
                    if (hardware.isWifiSupported()) statusData.add(WifiData(wifiState, usbUpdatable, usbUpdatable))
                    statusData.add(MobileNetworkData(mobileNetworkState, mobileNetworkVisible, mobileNetworkVisible))
                    // The NFC row passes provisioned as its second argument and nfcVisible as its
                    // third, while the other rows repeat one value.
                    if (hardware.isNfcSupported()) statusData.add(NfcData(nfcState, provisioned, nfcVisible))
                    if (hardware.isBluetoothSupported()) statusData.add(BluetoothData(bluetoothState, bluetoothVisible, bluetoothVisible))
                    if (hardware.isGpsSupported()) statusData.add(LocationData(locationState, locationVisible, locationVisible))
                    e.onSuccess(DeviceControlResponse(statusData))
                }
    }

    // Settings that are neither provisioned nor locally controlled are reported as set by the MDM
    private fun computeControlState(controlled: Boolean, controlValue: Boolean, provisioned: Boolean): AutoLaunchState {
        // For example, a setting that is on, unprovisioned and not controlled gives
        // ENABLED_BY_MDM, and making it controlled gives ENABLED.
        if (controlValue) {
            return if (provisioned || controlled) AutoLaunchState.ENABLED else AutoLaunchState.ENABLED_BY_MDM
        }
        return if (provisioned || controlled) AutoLaunchState.DISABLED else AutoLaunchState.DISABLED_BY_MDM
    }

    private fun isControlled(key: String): Boolean {
        // Reads the key from the dashboard settings provider with false as the default argument,
        // once on each call.
        return utils.getSettingAsBoolean(key, "content://com.cyvanor.fms.dashboard.provider/settings", false)
    }

    private val isProvisioned: Boolean
        get() = utils.isAdbEnabled()

    class DeviceControlRequest : RequestValuesMarker
    class DeviceControlResponse(val data: List<StatusData>)
}
