package app.settings

import android.content.Context
import android.media.AudioManager
import android.provider.Settings
import app.action.ChangeLocaleAction
import app.action.ChangeVolumeAction
import app.action.Command
import app.settings2.DashboardSettings
import app.volume.VolumeViewModel
import com.cyvanor.fms.AgentApplication
import core.awaitResult
import core.testOnMainLooper
import device.settings.ShadowLocalePicker
import errors.UnknownLocaleException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Locale

/**
 * Volume, display and locale through the app's interactors, as the display and sound screen and
 * the locale action get them, over the device's audio, settings and locale switch.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingsRepositoriesTest {

    private val context = RuntimeEnvironment.getApplication()
    private val screen = VolumeViewModel().also { AgentApplication.appComponent.inject(it) }

    @Test
    fun volumeIsReportedAsAPercentageOfTheRingMaximum() {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // 4 of Robolectric's ring maximum 7 rounds to 57 %.
        audio.setStreamVolume(AudioManager.STREAM_RING, 4, 0)
        assertEquals(57, screen.audioInteractor.getVolume().awaitResult())

        // At the level of the configured percentage (50 % of 7 rounds to 4), that percentage is
        // reported as is.
        DashboardSettings.setVolumePercentage(context, "50")
        assertEquals(50, screen.audioInteractor.getVolume().awaitResult())
        audio.setStreamVolume(AudioManager.STREAM_RING, 7, 0)
        assertEquals(100, screen.audioInteractor.getVolume().awaitResult())
    }

    @Test
    fun changeVolumeRaisesTheRingVolumeUpToItsMaximum() {
        val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.setStreamVolume(AudioManager.STREAM_RING, 2, 0)

        // 3 doubled is 6, below Robolectric's ring maximum 7.
        ChangeVolumeAction(context, Command("setprop", mapOf("volume" to "3"))).execute()
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_RING))
        // A percentage is of the maximum, not of the current level.
        ChangeVolumeAction(context, Command("setprop", mapOf("volume_percentage" to "100"))).execute()
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_RING))
    }

    @Test
    fun brightnessAndStayAwakeAreReadFromTheDevice() {
        Settings.System.putInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128)
        Settings.Global.putInt(context.contentResolver, Settings.Global.STAY_ON_WHILE_PLUGGED_IN, 3)
        assertEquals(128, screen.displayInteractor.getBrightness().awaitResult())
        assertTrue(screen.displayInteractor.getStayAwake().awaitResult())
    }

    @Test
    @Config(shadows = [ShadowLocalePicker::class])
    fun unknownLocaleFallsBackToUsEnglishAndIsReported() {
        val languages = ChangeLocaleAction(context, Command("setprop", mapOf("locale" to "fr_FR"))).languagesInteractor

        languages.setLocale("fr_FR").awaitResult()
        assertEquals(Locale.FRANCE, ShadowLocalePicker.lastLocale)
        languages.setLocale("xx_YY").testOnMainLooper()
            .assertError { it is UnknownLocaleException && it.message == "Unknown locale value xx-YY" }
        assertEquals(Locale.US, ShadowLocalePicker.lastLocale)
    }
}
