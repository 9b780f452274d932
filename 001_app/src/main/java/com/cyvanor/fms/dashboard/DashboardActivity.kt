/*
 * Hosts the dashboard screens in one activity and routes between them with the navigation
 * component. onCreate inflates the binding, injects the activity and its SynchronizationViewModel,
 * and then wires the toolbar, the bottom bar, the wide layout's left panel and the status bar to
 * the NavHostFragment's controller. The DashboardScreen enum turns the indexes in a resource array
 * into destination ids, and the destinations it picks become top-level destinations with no up
 * arrow. The lifecycle callbacks switch auto-sync on while the activity is paused and off while it
 * is resumed. Observers and the connectivity receiver added in onCreate are removed again in
 * onDestroy.
 */
package com.cyvanor.fms.dashboard

import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.cyvanor.core.widgets.statusbar.StatusBarController
import com.cyvanor.core.widgets.toolbars.CyvanorToolbar
import com.cyvanor.fms.AgentApplication
import com.cyvanor.fms.R
import com.cyvanor.fms.services.provision.dispatching.activity.QrCodeActivity
import app.binding.screens.DashboardBinding
import app.sync2.SynchronizationViewModel
import app.settings2.ResourceFlags

class DashboardActivity : AppCompatActivity() {

    /**
     * Null until onCreate sets it after setContentView. The views it holds are nullable, so only
     * layout variants that contain them get wired.
     */
    private var binding: DashboardBinding? = null
    /**
     * Assigned in setupNavigation, so onSupportNavigateUp depends on onCreate having run first.
     */
    private lateinit var appBarConfiguration: AppBarConfiguration
    private val viewModel: SynchronizationViewModel by viewModels()

    private fun setupNavigation() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        val ids = resources.getIntArray(R.array.dashboard_top_level_ids)
        // Each array entry goes through fromIndex. For example, entries 0 and 1 give
        // dashboardFragment and synchronizationFragment as top-level destinations. An index
        // outside 0..8 throws from fromIndex.
        val topLevelDestinations = ids.map { DashboardScreen.fromIndex(it).fragmentId }.toSet()
        appBarConfiguration = AppBarConfiguration(topLevelDestinations)

        val activityToolbar = findViewById<CyvanorToolbar>(R.id.activity_toolbar)
        setSupportActionBar(activityToolbar)
        // Registered here and removed in onDestroy. The toolbar is found again by id there.
        lifecycle.addObserver(activityToolbar)

        binding?.bottomNavigation?.let { bottomNav ->
            NavigationUI.setupWithNavController(bottomNav, navController)
            lifecycle.addObserver(bottomNav)
        }
        // The wide layout's left panel sits beside the navigation host, not inside it, so its
        // findNavController() finds the controller through its container.
        binding?.leftNavigation?.let { Navigation.setViewNavController(it, navController) }
        // Uses the support action bar, so it has to run after setSupportActionBar above.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)

        val statusbar = StatusBarController(this)
        binding?.statusBar?.apply {
            attach(this@DashboardActivity, statusbar)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = findNavController(R.id.nav_host_fragment)
        // navigateUp returns false when the current destination is top-level in
        // appBarConfiguration, and the superclass then handles the request.
        return NavigationUI.navigateUp(navController, appBarConfiguration)
                || super.onSupportNavigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!ResourceFlags.isRotationAllowed(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        val newBinding = DashboardBinding.inflate(layoutInflater)
        setContentView(newBinding.root)
        binding = newBinding

        setSupportActionBar(findViewById<Toolbar>(R.id.activity_toolbar))

        // The view model is created by viewModels() on its first access here and is injected
        // before registerConnectivityReceiver is called on it.
        AgentApplication.appComponent.inject(this)
        AgentApplication.appComponent.inject(viewModel)

        setupNavigation()
        viewModel.registerConnectivityReceiver(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.dashboard_activity_menu, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerConnectivityReceiver in onCreate.
        viewModel.unregisterConnectivity(this)
        val activityToolbar = findViewById<CyvanorToolbar>(R.id.activity_toolbar)
        lifecycle.removeObserver(activityToolbar)
        binding?.bottomNavigation?.let { bottomNav -> lifecycle.removeObserver(bottomNav) }
    }

    /**
     * Each index is a value that may appear in dashboard_top_level_ids, and fragmentId is the
     * nav-graph destination it selects.
     */
    enum class DashboardScreen(val index: Int, val fragmentId: Int) {
        Dashboard(0, R.id.dashboardFragment),
        Sync(1, R.id.synchronizationFragment),
        Settings(2, R.id.settingsFragment),
        MdmInfo(3, R.id.fragmentMdmInformation),
        DeviceInfo(4, R.id.fragmentDeviceInformation),
        Connectivity(5, R.id.connectivityFragment),
        DateAndTime(6, R.id.dateAndTimeFragment),
        DisplayAndSound(7, R.id.fragmentDisplaySound),
        AutoLaunch(8, R.id.appAutoLaunchFragment);

        companion object {
            /**
             * first throws NoSuchElementException when no constant has the given index.
             */
            fun fromIndex(index: Int) = DashboardScreen.values().first { it.index == index }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.openBarcodeScanner) {
            startActivity(Intent(this, QrCodeActivity::class.java))
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Auto-sync stays on only while the dashboard is not in the foreground.
        viewModel.enableAutoSync(this@DashboardActivity)
    }

    override fun onResume() {
        super.onResume()
        viewModel.disableAutoSync(this@DashboardActivity)
        // While resumed, the volume keys adjust the ring stream.
        volumeControlStream = AudioManager.STREAM_RING
    }
}
