package app.settings

import core.awaitResult
import android.content.Intent
import app.settings3.LocationMode
import core.UseCaseHandler
import device.usecases.DeviceControlUseCase
import device.usecases.FakeDevice
import device.usecases.GetAutomaticTimeUseCase
import device.usecases.SetAirplaneModeUseCase
import device.usecases.SetAutoTimeUseCase
import device.usecases.SetHardwareParameterUseCase
import device.usecases.SetLocationAccuracyUseCase
import device.usecases.SetNfcStateUseCase
import device.usecases.SetSystemTimeUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Each connectivity switch reaches the device call its use case stands for (the use case class
 * names do not tell it). The device is a recording stand-in until SystemSettingsManager builds.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectivitySettingsRepositoryTest {

    private val device = FakeDevice()
    private val hardware = device.api
    private val repository = ConnectivitySettingsRepository(
        UseCaseHandler(),
        DeviceControlUseCase(device.store, hardware),
        SetSystemTimeUseCase(hardware),
        SetHardwareParameterUseCase(hardware),
        SetNfcStateUseCase(hardware),
        SetAutoTimeUseCase(hardware),
        SetLocationAccuracyUseCase(hardware),
        GetAutomaticTimeUseCase(hardware),
        SetAirplaneModeUseCase(hardware)
    )

    @Test
    fun everySwitchReachesItsDeviceSetting() {
        repository.setWifiEnabled(true).awaitResult()
        repository.setMobileDataEnabled(false).awaitResult()
        repository.setNfcEnabled(true).awaitResult()
        repository.setBluetoothEnabled(false).awaitResult()
        repository.setLocationEnabled(true).awaitResult()

        // SettingsApi's names are scrambled: setCallsEnabled is Wi-Fi, setAirplaneMode mobile
        // data, setFlag NFC, setRingerSilent Bluetooth.
        assertEquals(listOf(listOf<Any?>(true)), device.called("setCallsEnabled"))
        assertEquals(listOf(listOf<Any?>(false)), device.called("setAirplaneMode"))
        assertEquals(listOf(listOf<Any?>(true)), device.called("setFlag"))
        assertEquals(listOf(listOf<Any?>(false)), device.called("setRingerSilent"))
        assertEquals(listOf(listOf<Any?>(true, LocationMode.HIGH_ACCURACY)), device.called("setLocationMode"))
    }

    @Test
    fun airplaneModeIsWrittenAnnouncedAndReadBack() {
        var airplane = false
        device.answers["setAirplaneModeEnabled"] = { airplane = it[0] as Boolean; null }
        device.answers["isAirplaneMode"] = { airplane }

        repository.setEnabled(true).awaitResult()
        assertTrue(repository.observeEnabled().awaitResult())
        val announced = device.called("sendBroadcastIntent").single()[0] as Intent
        assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, announced.action)
        assertTrue(announced.getBooleanExtra("state", false))

        // Where only system processes may announce it, the written setting stands.
        device.answers["sendBroadcastIntent"] = { throw SecurityException("protected broadcast") }
        repository.setEnabled(false).awaitResult()
        assertEquals(false, repository.observeEnabled().awaitResult())
    }
}
