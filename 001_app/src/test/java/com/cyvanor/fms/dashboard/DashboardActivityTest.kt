package com.cyvanor.fms.dashboard

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.device.DeviceInfoViewModel
import app.settings2.DashboardSettings
import app.sync2.SynchronizationViewModel
import app.sync4.SyncLogEntity
import app.sync4.SyncStepEntity
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import core.awaitResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The dashboard opened from its launcher entry after the app's start, with the device state and
 * the dashboard provider's values shown on each screen.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    private val syncData = "content://com.cyvanor.fms.dashboard.provider/syncdata"
    private val app = RuntimeEnvironment.getApplication()

    /** Opens what the launcher opens. */
    private fun launch(): DashboardActivity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(DashboardActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(DashboardActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The device id as the app reads it from the device. */
    private fun deviceId() = DeviceInfoViewModel().also { AgentApplication.appComponent.inject(it) }.cyvanorUseCaseUtils.normalizedId

    private fun DashboardActivity.open(menuId: Int) {
        findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = menuId
        idle()
    }

    private fun View.all(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).all() } } ?: emptySequence())

    private fun RecyclerView.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    private fun RecyclerView.clickRow(position: Int) {
        val row = laidOut().findViewHolderForAdapterPosition(position)!!.itemView
        (row.all().firstOrNull { it.hasOnClickListeners() } ?: row).performClick()
        idle()
    }

    private fun RecyclerView.texts() = laidOut().all().filterIsInstance<TextView>().map { it.text.toString() }.toList()

    /** Runs the main looper until the value is the one expected, while the device answers on its own threads. */
    private fun <T> waitFor(expected: T, actual: () -> T) {
        val end = System.currentTimeMillis() + 5_000
        while (actual() != expected && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        assertEquals(expected, actual())
    }

    @Test
    fun legacyEntryForwardsToTheDashboard() {
        val legacy = Robolectric.buildActivity(com.cyvanor.fms.dashboard.main.DashboardActivity::class.java).setup().get()
        assertEquals(DashboardActivity::class.java.name, shadowOf(legacy).nextStartedActivity.component?.className)
        assertTrue(legacy.isFinishing)
    }

    @Test
    fun dashboardShowsTheDeviceCardAndConfirmsLeavingAirplaneMode() {
        Settings.Global.putInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        val activity = launch()

        assertEquals(activity.getString(R.string.title_dashboard_screen), activity.supportActionBar?.title?.toString())
        assertEquals(3, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.size())
        assertEquals(deviceId(), activity.findViewById<TextView>(R.id.device_info_cyvanor_id_text_view).text.toString())

        val banner = activity.findViewById<View>(R.id.airplaneBanner)
        val switch = activity.findViewById<SwitchCompat>(R.id.airplaneSwitch)
        waitFor(View.VISIBLE) { banner.visibility }
        assertTrue(switch.isChecked)

        // Cancel puts the switch back and leaves airplane mode on.
        switch.isChecked = false
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(switch.isChecked)
        assertEquals(1, Settings.Global.getInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON))

        // OK turns airplane mode off and the banner goes away.
        switch.isChecked = false
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor(View.GONE) { banner.visibility }
        assertEquals(0, Settings.Global.getInt(app.contentResolver, Settings.Global.AIRPLANE_MODE_ON))
    }

    @Test
    fun barcodeShowsTheDeviceIdAsQrCode() {
        val activity = launch()
        activity.findViewById<View>(R.id.cyvanor_id_layout).performClick()
        val barcode = Robolectric.buildActivity(com.cyvanor.fms.dashboard.main.BarcodeActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(deviceId(), barcode.findViewById<TextView>(R.id.barcode_text_view).text.toString())
        assertNotNull((barcode.findViewById<android.widget.ImageView>(R.id.barcode_image_view).drawable as android.graphics.drawable.BitmapDrawable).bitmap)
        barcode.findViewById<View>(R.id.barcode_close_btn).performClick()
        assertTrue(barcode.isFinishing)
    }

    @Test
    fun mdmInformationPageShowsTheOrganisationFromTheProvider() {
        DashboardSettings.setSetting(app, "organizationName", "Northwind Logistics", syncData)
        DashboardSettings.setSetting(app, "fleetName", "Vans", syncData)
        val activity = launch()

        activity.open(R.id.settingsFragment)
        val list = activity.findViewById<RecyclerView>(R.id.settingsRecyclerView)
        assertEquals(7, list.adapter!!.itemCount)
        list.clickRow(0)

        assertEquals(R.id.fragmentMdmInformation, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        val texts = activity.findViewById<RecyclerView>(R.id.mdmInformationRecyclerView).texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Organization", "Northwind Logistics", "Fleet", "Vans", "Profile",
            activity.getString(R.string.unknown))))
    }

    @Test
    fun synchronizationPageShowsTheLastSyncAndForcesASyncOnlyOnline() {
        DashboardSettings.setSetting(app, "lastSyncSuccessful", "true", syncData)
        SynchronizationViewModel().also { AgentApplication.appComponent.inject(it) }.syncInteractor.saveSyncLog(
            SyncLogEntity(startTime = 1_699_999_999_000, endTime = 1_700_000_000_000, isSuccessful = true),
            listOf(SyncStepEntity(title = "Send device state", description = "Device state sent", stepID = 1, status = true, duration = 1200))).awaitResult()
        val activity = launch()
        activity.open(R.id.synchronizationFragment)
        waitFor(activity.getString(R.string.sync_successful)) { activity.findViewById<TextView>(R.id.sync_status_text_view).text.toString() }
        waitFor(activity.resources.getQuantityString(R.plurals.sync_available_logs, 1, 1)) { activity.findViewById<TextView>(R.id.tv_available_logs).text.toString() }
        val button = activity.findViewById<View>(R.id.btn_force_sync)
        assertTrue(button.isEnabled)

        // The network drops: a click before the connectivity broadcast only shows the message.
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val connected = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        button.performClick()
        assertEquals(activity.getString(R.string.msg_device_not_connected), ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == "com.cyvanor.intent.action.FMS_SYNC" })
        assertEquals(R.id.synchronizationFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)

        // The broadcast disables the button until the network is back.
        @Suppress("DEPRECATION")
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertFalse(button.isEnabled)
        shadowOf(manager).setActiveNetworkInfo(connected)
        @Suppress("DEPRECATION")
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
        assertTrue(button.isEnabled)
        button.performClick()
        idle()
        val sync = shadowOf(app).broadcastIntents.single { it.action == "com.cyvanor.intent.action.FMS_SYNC" }
        assertEquals("dashboard", sync.getStringExtra("com.cyvanor.intent.sync.extra_SOURCE"))
        assertEquals(R.id.onGoingSyncFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
    }

    @Test
    fun customIdentificationDialogSavesTheNameShownOnTheCard() {
        DashboardSettings.setSetting(app, "customId", "Front desk 3", syncData)
        val activity = launch()
        val card = activity.findViewById<TextView>(R.id.device_info_owner_name_text_view)
        assertEquals("Front desk 3", card.text.toString())
        activity.findViewById<View>(R.id.custom_identification_layout).performClick()
        idle()

        val dialog = activity.supportFragmentManager.findFragmentByTag("owner_name_dialog") as androidx.fragment.app.DialogFragment
        val input = dialog.requireView().findViewById<android.widget.EditText>(R.id.device_owner_name_edit_text)
        assertEquals("Front desk 3", input.text.toString())
        input.setText("  Loading bay 7 ")
        dialog.requireView().findViewById<View>(R.id.owner_name_save_button).performClick()
        idle()

        assertEquals("Loading bay 7", DashboardSettings.getCustomId(app))
        assertEquals("Loading bay 7", card.text.toString())
    }

    @Test
    fun deviceInformationPageShowsTheDeviceAndOpensTheLicences() {
        val activity = launch()
        activity.open(R.id.settingsFragment)
        activity.findViewById<RecyclerView>(R.id.settingsRecyclerView).clickRow(1)
        val list = activity.findViewById<RecyclerView>(R.id.deviceInformationRecyclerView)
        val texts = list.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Device model", Build.MODEL, "OS version", Build.DISPLAY, "Licenses")))

        list.clickRow(4)
        val licences = Robolectric.buildActivity(com.cyvanor.fms.dashboard.settings.deviceInformation.licenses.LicensesActivity::class.java,
            shadowOf(activity).nextStartedActivity).setup().get()
        val page = licences.findViewById<ViewGroup>(R.id.activity_licences).getChildAt(0) as android.webkit.WebView
        assertTrue(shadowOf(page).lastLoadDataWithBaseURL.data.contains("Open source licences"))
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp-land")
    fun wideLayoutListsEveryScreenInTheLeftPanel() {
        DashboardSettings.setSetting(app, "organizationName", "Northwind Logistics", syncData)
        val activity = launch()
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)

        val panel = activity.findViewById<View>(R.id.leftNavigation).findViewById<RecyclerView>(R.id.settingsRecyclerView)
        assertEquals(9, panel.adapter!!.itemCount)
        assertEquals(listOf("Dashboard", "Synchronization", "MDM information"), panel.texts().take(3))

        panel.clickRow(2)
        assertEquals(R.id.fragmentMdmInformation, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        assertTrue(activity.findViewById<RecyclerView>(R.id.mdmInformationRecyclerView).texts().contains("Northwind Logistics"))
    }

    @Test
    fun dateAndTimePageSetsTheChosenZoneAndShowsIt() {
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 0)
        val activity = launch()
        activity.open(R.id.settingsFragment)
        activity.findViewById<RecyclerView>(R.id.settingsRecyclerView).clickRow(3)
        val list = activity.findViewById<RecyclerView>(R.id.dateTimeRecyclerView)
        waitFor(true) { list.adapter!!.itemCount > 0 }

        list.clickRow(0)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val tokyo = java.util.TimeZone.getAvailableIDs().indexOf("Asia/Tokyo")
        dialog.listView.performItemClick(null, tokyo, tokyo.toLong())
        waitFor(true) { list.texts().any { it.startsWith("Asia/Tokyo") } }
        assertEquals("Asia/Tokyo", java.util.TimeZone.getDefault().id)
    }

    @Test
    fun displayAndSoundPageShowsBrightnessAndRingVolume() {
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 120)
        val audio = app.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_RING, audio.getStreamMaxVolume(AudioManager.STREAM_RING), 0)
        val activity = launch()
        activity.open(R.id.settingsFragment)
        activity.findViewById<RecyclerView>(R.id.settingsRecyclerView).clickRow(4)

        val list = activity.findViewById<RecyclerView>(R.id.displaySoundRecyclerView)
        waitFor(listOf(120, 100)) { list.laidOut().all().filterIsInstance<SeekBar>().map { it.progress }.toList() }
    }
}
