package com.cyvanor.fms.dashboard

import android.app.AlertDialog
import android.content.DialogInterface
import android.media.AudioManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.settings2.DashboardSettings
import com.cyvanor.fms.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The dashboard opened from its launcher entry, with the device state and the dashboard
 * provider's values shown on each top-level screen.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    private val syncData = "content://com.cyvanor.fms.dashboard.provider/syncdata"
    private val app = RuntimeEnvironment.getApplication()
    private val graph by lazy { DashboardTestGraph(app).also { it.install() } }

    /** Opens what the launcher opens, over the test graph or the app's own. */
    private fun launch(ownGraph: Boolean = false): ActivityController<DashboardActivity> {
        if (!ownGraph) graph
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(DashboardActivity::class.java.name, intent.component?.className)
        val controller = Robolectric.buildActivity(DashboardActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun DashboardActivity.open(menuId: Int) {
        findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = menuId
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun RecyclerView.clickRow(position: Int) {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        val clickable = generateSequence(listOf(row)) { views -> views.flatMap { (it as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
            .flatten().firstOrNull { it.hasOnClickListeners() } ?: row
        clickable.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun RecyclerView.texts(): List<String> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView) out += v.text.toString()
            if (v is android.view.ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(this)
        return out
    }

    @Test
    fun legacyEntryForwardsToTheDashboard() {
        val legacy = Robolectric.buildActivity(com.cyvanor.fms.dashboard.main.DashboardActivity::class.java).setup().get()
        assertEquals(DashboardActivity::class.java.name, shadowOf(legacy).nextStartedActivity.component?.className)
        assertTrue(legacy.isFinishing)
    }

    @Test
    fun dashboardShowsTheDeviceCardAndConfirmsLeavingAirplaneMode() {
        DashboardSettings.setSetting(graph.app, "customId", "Front desk 3", syncData)
        graph.airplaneMode = true
        val activity = launch().get()

        assertEquals(activity.getString(R.string.title_dashboard_screen), activity.supportActionBar?.title?.toString())
        assertEquals(3, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.size())
        assertEquals("CYV-0042-1234", activity.findViewById<TextView>(R.id.device_info_cyvanor_id_text_view).text.toString())
        assertEquals("Front desk 3", activity.findViewById<TextView>(R.id.device_info_owner_name_text_view).text.toString())

        val banner = activity.findViewById<View>(R.id.airplaneBanner)
        val switch = activity.findViewById<SwitchCompat>(R.id.airplaneSwitch)
        assertEquals(View.VISIBLE, banner.visibility)
        assertTrue(switch.isChecked)

        // Cancel puts the switch back and asks nothing of the device.
        switch.isChecked = false
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(switch.isChecked)
        assertTrue(graph.airplaneRequests.isEmpty())

        // OK turns airplane mode off and the banner goes away.
        switch.isChecked = false
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false), graph.airplaneRequests)
        assertEquals(View.GONE, banner.visibility)
    }

    @Test
    fun barcodeShowsTheDeviceIdAsQrCode() {
        val activity = launch().get()
        activity.findViewById<View>(R.id.cyvanor_id_layout).performClick()
        val started = shadowOf(activity).nextStartedActivity
        val barcode = Robolectric.buildActivity(com.cyvanor.fms.dashboard.main.BarcodeActivity::class.java, started).setup().get()
        assertEquals("CYV-0042-1234", barcode.findViewById<TextView>(R.id.barcode_text_view).text.toString())
        assertNotNull((barcode.findViewById<android.widget.ImageView>(R.id.barcode_image_view).drawable as android.graphics.drawable.BitmapDrawable).bitmap)
        barcode.findViewById<View>(R.id.barcode_close_btn).performClick()
        assertTrue(barcode.isFinishing)
    }

    @Test
    fun mdmInformationPageShowsTheOrganisationFromTheProvider() {
        DashboardSettings.setSetting(graph.app, "organizationName", "Northwind Logistics", syncData)
        DashboardSettings.setSetting(graph.app, "fleetName", "Vans", syncData)
        val activity = launch().get()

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
    fun forceSyncWhileOfflineOnlyTellsTheUserAndOnlineAsksForASync() {
        graph.addSyncLog(7, successful = true, endTime = 1_700_000_000_000)
        val activity = launch().get()
        activity.open(R.id.synchronizationFragment)
        val button = activity.findViewById<View>(R.id.btn_force_sync)
        assertTrue(button.isEnabled)

        assertEquals(activity.getString(R.string.sync_successful),
            activity.findViewById<TextView>(R.id.sync_status_text_view).text.toString())
        assertEquals(activity.resources.getQuantityString(R.plurals.sync_available_logs, 1, 1),
            activity.findViewById<TextView>(R.id.tv_available_logs).text.toString())

        // The network drops: a click before the connectivity broadcast only shows the message.
        graph.online = false
        button.performClick()
        assertEquals(activity.getString(R.string.msg_device_not_connected), ShadowToast.getTextOfLatestToast())
        val app = shadowOf(graph.app)
        assertTrue(app.broadcastIntents.none { it.action == "com.cyvanor.intent.action.FMS_SYNC" })
        assertEquals(R.id.synchronizationFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)

        // The broadcast disables the button until the network is back.
        @Suppress("DEPRECATION")
        graph.app.sendBroadcast(android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(button.isEnabled)
        graph.online = true
        @Suppress("DEPRECATION")
        graph.app.sendBroadcast(android.content.Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(button.isEnabled)
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sync = app.broadcastIntents.single { it.action == "com.cyvanor.intent.action.FMS_SYNC" }
        assertEquals("dashboard", sync.getStringExtra("com.cyvanor.intent.sync.extra_SOURCE"))
        assertEquals(R.id.onGoingSyncFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
    }

    @Test
    fun timeZoneDialogSetsTheChosenZone() {
        val activity = launch().get()
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.dateAndTimeFragment)
        shadowOf(Looper.getMainLooper()).idle()

        activity.findViewById<RecyclerView>(R.id.dateTimeRecyclerView).clickRow(0)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val ids = java.util.TimeZone.getAvailableIDs()
        val paris = ids.indexOf("Europe/Paris")
        dialog.listView.performItemClick(null, paris, paris.toLong())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("Europe/Paris"), graph.zonesSet)
    }

    @Test
    fun customIdentificationDialogSavesTheNameShownOnTheCard() {
        DashboardSettings.setSetting(graph.app, "customId", "Front desk 3", syncData)
        val activity = launch().get()
        activity.findViewById<View>(R.id.custom_identification_layout).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.findFragmentByTag("owner_name_dialog") as androidx.fragment.app.DialogFragment
        val input = dialog.requireView().findViewById<android.widget.EditText>(R.id.device_owner_name_edit_text)
        assertEquals("Front desk 3", input.text.toString())
        input.setText("  Loading bay 7 ")
        dialog.requireView().findViewById<View>(R.id.owner_name_save_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Loading bay 7", DashboardSettings.getCustomId(graph.app))
        assertEquals("Loading bay 7", activity.findViewById<TextView>(R.id.device_info_owner_name_text_view).text.toString())
    }

    @Test
    fun deviceInformationPageShowsTheDeviceAndOpensTheLicences() {
        val activity = launch().get()
        activity.open(R.id.settingsFragment)
        activity.findViewById<RecyclerView>(R.id.settingsRecyclerView).clickRow(1)
        val list = activity.findViewById<RecyclerView>(R.id.deviceInformationRecyclerView)
        val texts = list.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Device model", android.os.Build.MODEL, "OS version", "Android 14", "Licenses")))

        list.clickRow(4)
        val started = shadowOf(activity).nextStartedActivity
        val licences = Robolectric.buildActivity(com.cyvanor.fms.dashboard.settings.deviceInformation.licenses.LicensesActivity::class.java, started).setup().get()
        val container = licences.findViewById<android.view.ViewGroup>(R.id.activity_licences)
        assertTrue(container.getChildAt(0) is android.webkit.WebView)
        assertTrue(shadowOf(container.getChildAt(0) as android.webkit.WebView).lastLoadDataWithBaseURL.data.contains("Open source licences"))
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp-land")
    fun wideLayoutListsEveryScreenInTheLeftPanel() {
        DashboardSettings.setSetting(graph.app, "organizationName", "Northwind Logistics", syncData)
        val activity = launch().get()
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)

        val panel = activity.findViewById<View>(R.id.leftNavigation).findViewById<RecyclerView>(R.id.settingsRecyclerView)
        val texts = panel.texts()
        assertEquals(9, panel.adapter!!.itemCount)
        assertEquals(listOf("Dashboard", "Synchronization", "MDM information"), texts.take(3))

        panel.clickRow(2)
        assertEquals(R.id.fragmentMdmInformation, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        assertTrue(activity.findViewById<RecyclerView>(R.id.mdmInformationRecyclerView).texts().contains("Northwind Logistics"))
    }

    /** Runs the main looper until the condition holds, while the device answers on its own threads. */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun dateAndTimePageSetsTheChosenZoneAndShowsIt() {
        Settings.Global.putInt(app.contentResolver, Settings.Global.AUTO_TIME_ZONE, 0)
        val activity = launch(ownGraph = true).get()
        activity.open(R.id.settingsFragment)
        activity.findViewById<RecyclerView>(R.id.settingsRecyclerView).clickRow(3)
        val list = activity.findViewById<RecyclerView>(R.id.dateTimeRecyclerView)
        waitFor { list.adapter!!.itemCount > 0 }

        list.clickRow(0)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val tokyo = java.util.TimeZone.getAvailableIDs().indexOf("Asia/Tokyo")
        dialog.listView.performItemClick(null, tokyo, tokyo.toLong())
        waitFor { list.texts().any { it.startsWith("Asia/Tokyo") } }

        assertEquals("Asia/Tokyo", java.util.TimeZone.getDefault().id)
        assertTrue(list.texts().toString(), list.texts().any { it.startsWith("Asia/Tokyo") })
    }

    @Test
    fun displayAndSoundPageShowsBrightnessAndRingVolume() {
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 120)
        val audio = app.getSystemService(AudioManager::class.java)
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_RING)
        audio.setStreamVolume(AudioManager.STREAM_RING, max, 0)
        val activity = launch(ownGraph = true).get()
        activity.open(R.id.settingsFragment)
        activity.findViewById<RecyclerView>(R.id.settingsRecyclerView).clickRow(4)

        val list = activity.findViewById<RecyclerView>(R.id.displaySoundRecyclerView)
        fun sliders() = list.texts().let { (0 until list.childCount).map { list.getChildAt(it).findViewById<SeekBar>(R.id.sliding_entry_bar).progress } }
        waitFor { sliders() == listOf(120, 100) }
        assertEquals(listOf(120, 100), sliders())
    }

    @Test
    fun synchronizationPageShowsASuccessfulLastSync() {
        DashboardSettings.setSetting(app, "lastSyncSuccessful", "true", syncData)
        val activity = launch(ownGraph = true).get()
        activity.open(R.id.synchronizationFragment)
        val status = activity.findViewById<TextView>(R.id.sync_status_text_view)
        waitFor { status.text.toString() == activity.getString(R.string.sync_successful) }

        assertEquals(activity.getString(R.string.sync_successful), status.text.toString())
    }
}
