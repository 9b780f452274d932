/*
 * Applies device-owner policies once the app is an active admin. onCreate prepares the
 * DevicePolicyManager, the owner component and a background HandlerThread. onStartCommand queues
 * eight tasks on that single thread, so they run in order off the main thread: auto-grant
 * permissions, disable the status bar, pin a launcher, hide system apps, and disable the keyguard.
 * It then disables screen capture on two models, enables kiosk mode, and posts "Activation done".
 * Progress strings go over the EventBus to ActivationActivity, whose "done" check closes it.
 */
package com.cyvanor.fms.services.deviceowner

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import app.provider.AppFilter
import org.greenrobot.eventbus.EventBus
import app.network.DeviceAdminHelper

class DeviceActivationService : Service() {
    @SuppressLint("NewApi")
    private var requiredPermissions = arrayOf(
        Manifest.permission.GET_ACCOUNTS,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CAMERA,
        Manifest.permission.RECEIVE_SMS,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )
    private lateinit var mPolicyManager: DevicePolicyManager
    private lateinit var mOwnerComponent: ComponentName
    /**
     * Single worker thread; tasks posted to mHandler run one at a time in the order they were
     * posted.
     */
    private lateinit var mHandlerThread: HandlerThread
    private lateinit var mHandler: Handler


    @SuppressLint("NewApi")
    private fun hideUnwantedApps() {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // Only activities with a launcher entry are considered, so system apps without an icon
        // stay visible.
        val apps = packageManager.queryIntentActivities(intent, 0)
        // Hide launchable system apps that are not allowed
        for (info in apps) {
            val activityInfo = info.activityInfo
            val packageName = activityInfo.packageName
            val isSystemApp = (activityInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
            // A launchable system app is hidden only if it is in none of the three AppFilter
            // lists. E.g. a preinstalled app absent from all three is hidden, while a
            // user-installed app is never hidden here.
            if (isSystemApp &&
                !AppFilter.allowedPackages.contains(packageName) &&
                !AppFilter.restrictedPackages.contains(packageName) &&
                !AppFilter.isProtectedApp(packageName)
            ) {
                mPolicyManager.setApplicationHidden(mOwnerComponent, packageName, true)
            }
        }
    }

    @SuppressLint("NewApi")
    private fun disableScreenCapture() {
        val model = Build.MODEL
        // Applied only when Build.MODEL matches one of these two strings exactly; other devices
        // keep screen capture.
        if (model == "K10pro" || model == "K10-Pro") {
            mPolicyManager.setScreenCaptureDisabled(mOwnerComponent, true)
        }
    }

    @SuppressLint("NewApi")
    private fun disableKeyguard() {
        EventBus.getDefault().post("Disable lock screen swipe")
        mPolicyManager.setKeyguardDisabled(mOwnerComponent, true)
    }

    @SuppressLint("NewApi")
    private fun disableStatusBar()  {
        EventBus.getDefault().post("Disable Status bar")
        mPolicyManager.setStatusBarDisabled(mOwnerComponent, true)
    }

    /**
     * Unlike the other steps, the status message is posted after the helper call.
     */
    private fun enableKiosk()  {
        DeviceAdminHelper.enableKiosk(baseContext)
        EventBus.getDefault().post("Enabling Kiosk")
    }

    @SuppressLint("NewApi")
    private fun enablePermissions()  {
        EventBus.getDefault().post("Enable Permissions")
        // AUTO_GRANT covers future permission requests; the loop below also sets each listed
        // permission to granted for the given package.
        mPolicyManager.setPermissionPolicy(
            mOwnerComponent,
            DevicePolicyManager.PERMISSION_POLICY_AUTO_GRANT
        )
        for (perm in requiredPermissions) {
            mPolicyManager.setPermissionGrantState(
                mOwnerComponent,
                "com.cyvanor.fms",
                perm,
                DevicePolicyManager.PERMISSION_GRANT_STATE_GRANTED
            )
        }
    }

    @SuppressLint("NewApi")
    private fun setDefaultLauncher()  {
        EventBus.getDefault().post("Set default launcher")
        // Matches HOME intents. With the persistent preferred activity, pressing home opens the
        // given launcher component without a chooser.
        val filter = IntentFilter(Intent.ACTION_MAIN)
        filter.addCategory(Intent.CATEGORY_DEFAULT)
        filter.addCategory(Intent.CATEGORY_HOME)
        val activity =
            ComponentName("com.cyvanor.launcher", "com.cyvanor.launcher.LauncherActivity")
        mPolicyManager.addPersistentPreferredActivity(
            mOwnerComponent,
            filter,
            activity
        )
    }

    override fun onBind(intent: Intent?): IBinder {
        TODO("not implemented")
    }

    override fun onCreate() {
        super.onCreate()
        mPolicyManager = getSystemService(DEVICE_POLICY_SERVICE) as DevicePolicyManager
        // The owner component must be set here before onStartCommand checks admin state.
        mOwnerComponent = DeviceAdminHelper.getOwnerComponent()
        //Prepare to work with the DPM
        mHandlerThread = HandlerThread("")
        mHandlerThread.start()
        mHandler = Handler(mHandlerThread.looper)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the looper; any tasks still queued are discarded.
        mHandlerThread.quit()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // If the component is not an active admin, nothing is posted. No "Activation done"
        // arrives, and ActivationActivity keeps its current status text.
        if (mPolicyManager.isAdminActive(mOwnerComponent)) {
            mHandler.post { enablePermissions() }
            mHandler.post { disableStatusBar() }
            mHandler.post { setDefaultLauncher() }
            mHandler.post { hideUnwantedApps() }
            mHandler.post { disableKeyguard() }
            mHandler.post { disableScreenCapture() }
            mHandler.post { enableKiosk() }
            // Last in the queue, so it is posted only after every earlier task has returned.
            mHandler.post { EventBus.getDefault().post("Activation done") }
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
