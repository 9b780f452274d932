package app.settings

import core.awaitResult
import core.testOnMainLooper
import app.settings3.AudioStream
import core.UseCaseHandler
import device.usecases.DeviceCodeUseCase
import device.usecases.FakeDevice
import device.usecases.GetCurrentVolumeUseCase
import device.usecases.GetRingVolumeUseCase
import device.usecases.HardwareFlagUseCase
import device.usecases.SetLocaleUseCase
import device.usecases.VolumePercentageUseCase
import errors.UnknownLocaleException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/**
 * Volume, display and locale settings through their repositories and the device use cases. The
 * device is a recording stand-in until SystemSettingsManager builds.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingsRepositoriesTest {

    private val device = FakeDevice()
    private val handler = UseCaseHandler()

    @Test
    fun volumeIsReportedAsAPercentageOfTheRingMaximum() {
        var ring = 8
        device.answers["getStreamVolume"] = { if (it[0] == AudioStream.RING) ring else 0 }
        device.answers["getStreamMaxVolume"] = { if (it[0] == AudioStream.RING) 15 else 0 }
        val volume = VolumeSettingsRepository(
            handler, GetCurrentVolumeUseCase(device.api), GetRingVolumeUseCase(device.api), VolumePercentageUseCase(device.store)
        )
        // 8 of 15 rounds to 53 %.
        assertEquals(53, volume.getVolume().awaitResult())

        // At the level of the configured percentage (50 % of 15 rounds to 8), that percentage is
        // reported as is.
        device.answers["readSetting"] = { if (it[0] == "volume_percentage") "50" else null }
        assertEquals(50, volume.getVolume().awaitResult())
        ring = 15
        assertEquals(100, volume.getVolume().awaitResult())
    }

    @Test
    fun brightnessAndStayAwakeAreReadFromTheDevice() {
        device.answers["getStatusCode"] = { 128 }
        device.answers["isPending"] = { true }
        val display = DisplaySettingsRepository(handler, DeviceCodeUseCase(device.api), HardwareFlagUseCase(device.api))
        assertEquals(128, display.getBrightness().awaitResult())
        assertTrue(display.getStayAwake().awaitResult())
    }

    @Test
    fun unknownLocaleFallsBackToUsEnglishAndIsReported() {
        device.answers["getEnabledRules"] = { listOf("en-US", "fr-FR") }
        val locale = LocaleSettingsRepository(handler, SetLocaleUseCase(device.api))

        locale.setLocale("fr_FR").awaitResult()
        locale.setLocale("xx_YY").testOnMainLooper()
            .assertError { it is UnknownLocaleException && it.message == "Unknown locale value xx-YY" }
        assertEquals(listOf(listOf<Any?>(Locale("fr", "FR")), listOf<Any?>(Locale.US)), device.called("setLocale"))
    }
}
