/*
 * Reacts to system and agent broadcasts: boot, package install, data clear and removal,
 * self-update, wifi config changes, Bluetooth pairing, setting changes and failure notices.
 * onReceive first injects the lazy dependencies and stores the context and intent in fields, which
 * the private handlers then read, so each handler depends on that assignment having run for the
 * current broadcast. Package events are matched against ActionObject.actions, the package-to-class
 * map that also drives the full app sync, and turned into AppManager add or remove Completables.
 * Activation queries services that answer an ACTIVATE or ACTIVATE_REBOOT action and starts each
 * one explicitly.
 */
package com.cyvanor.fms.utils.android;

import javax.inject.Inject;

import android.accounts.Account;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.Toast;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.FmsAgentService;
import com.cyvanor.fms.services.appchecker.GarriRenService;
import com.cyvanor.fms.services.observer.ConfigObserverService;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.network.DeviceAdminHelper;
import app.network.ProvisionServiceStarter;
import apps.AppManager;
import component.PackageComponentName;
import app.settings2.DashboardSettings;
import dagger.Lazy;
import app.location.LocationPollingScheduler;
import logging.Logger;
import provider.ActionObject;
import app.settings3.CyvanorUseCaseUtils;
import app.sync3.SyncIntervalStore;
import app.sync3.SyncAccountKt;
import app.util.ToastKt;
import wifi.DistributorResolver;

public class FmsAgentBroadcastReceiver extends BroadcastReceiver {

    /**
     * Lazy wrappers defer creating each dependency until get() is called; they stay null until the
     * injection at the top of onReceive.
     */
    @Inject
    Lazy<LocationPollingScheduler> syncManager;
    @Inject
    Lazy<CyvanorUseCaseUtils> deviceManager;
    @Inject
    Lazy<AppManager> appManager;

    /**
     * Per-broadcast state, overwritten on every onReceive and read by the helpers, so the helpers
     * must only run from inside onReceive after these are set.
     */
    private PackageManager packageManager;
    private Intent intent;
    private Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Injection has to come first because the branches below may reach deviceManager,
        // appManager or syncManager.
        AgentApplication.appComponent.inject(this);
        Logger.info("onReceive: intent = " + intent);

        this.intent = intent;
        this.context = context;

        // Built before the switch for the boot and self-update branches; the "auto" trigger extra
        // marks these starts as automatic.
        final Intent serviceIntent = new Intent(context, FmsAgentService.class).putExtra("trigger", "auto");
        final Intent configObserverIntent = new Intent(context, ConfigObserverService.class);
        this.packageManager = context.getPackageManager();

        final String action = intent.getAction();
        // Broadcasts without an action are ignored.
        if (action == null) {
            return;
        }

        switch (action) {
            // Activation services start first, then the app list is synced and the agent services
            // started. Failing to make the fms_ APN preferred is only logged and does not stop
            // boot handling.
            case Intent.ACTION_BOOT_COMPLETED:
                activateReboot();
                syncAppList();
                context.startService(serviceIntent);
                context.startService(configObserverIntent);
                try {
                    deviceManager.get().selectFmsPreferredApn();
                } catch (Exception e) {
                    Logger.error("Cannot select fms default apn: %s", e.toString());
                }
                break;

            // No break: an added package is also activated and recorded, a data-cleared package is
            // activated and re-added, and a removal only reaches handlePackageEvent.
            case Intent.ACTION_PACKAGE_ADDED:
                startCleanerService();
                if (DeviceAdminHelper.isActive(context)){
                    DeviceAdminHelper.activate(context);
                }
            case Intent.ACTION_PACKAGE_DATA_CLEARED:
                activatePackage();
            case Intent.ACTION_PACKAGE_REMOVED:
                handlePackageEvent(intent);
                break;

            case "com.cyvanor.intent.action.PERMISSION_NOT_GRANTED":
            case "com.cyvanor.intent.action.MISSING_FEATURE":
                showMissingFeatureToast();
                break;

            case "com.cyvanor.intent.action.APP_FAIL_INSTALL":
            case "com.cyvanor.intent.action.APP_FAIL_DELETE":
                handleAppInstallFailure(action);
                break;

            case "com.cyvanor.intent.action.SETTING_CHANGED":
                // Only a change to the sync interval key rebuilds the sync; other setting keys are
                // ignored.
                if (this.intent.getStringExtra("com.cyvanor.intent.action.extra_SETTING_KEY").equals("fms.sync.interval"))
                    triggerSync();
                break;

            case "android.net.wifi.CONFIGURED_NETWORKS_CHANGE":
                int changeReason = intent.getIntExtra("changeReason", -1);
                WifiConfiguration config = intent.getParcelableExtra("wifiConfiguration");
                // Without the configuration there is no SSID to compare, so the broadcast is
                // dropped.
                if (config == null) {
                    return;
                }
                // 1: network removed, 2: network configuration changed
                if (changeReason == 1) {
                    handleSsidRemoved(config);
                }
                else if (changeReason == 2) {
                    handleWifiConfigChange(config);
                }
                break;

            case BluetoothDevice.ACTION_PAIRING_REQUEST:
                pairBluetoothDevice();
                break;

            // No break: after resyncing and restarting the services, a self-update also runs the
            // cleaner just like an ADB change.
            case Intent.ACTION_MY_PACKAGE_REPLACED:
                syncAppList();
                context.startService(serviceIntent);
                context.startService(configObserverIntent);

            case "com.cyvanor.intent.action.ADB_CHANGED":
                startCleanerService();
        }
    }

    /**
     * Answers a pairing request only for the device whose MAC matches the stored one, setting the
     * stored PIN and confirming the pairing through reflective calls to setPin and
     * setPairingConfirmation; any failure, including a missing method, is only logged.
     */
    private void pairBluetoothDevice() {
        SharedPreferences sharedPref = context.getSharedPreferences("fms_agent_shared_preferences", Context.MODE_PRIVATE);
        String currentPIN = sharedPref.getString("bluetooth.pin", "");
        String currentMAC = sharedPref.getString("bluetooth.mac", "");

        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        if (currentMAC.equals(device.getAddress())) {
            try {
                Method m = device.getClass().getMethod("setPin", new Class[] { byte[].class });
                Object arg = deviceManager.get().convertPinToBytes(currentPIN);
                m.invoke(device, arg);
                Logger.info("Success to add the PIN.");
                m = device.getClass().getMethod("setPairingConfirmation", new Class[] { boolean.class });
                m.invoke(device, true);
                Logger.info("Success to setPairingConfirmation.");

            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
        else
            Logger.info("MAC address doesn't match the tag");
    }

    /**
     * Adds or removes an AppManager record for packages listed in ActionObject.actions; unlisted
     * packages and API levels up to M are ignored.
     */
    private void handlePackageEvent(Intent intent) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
            return;

        String packageName = intent.getData().getSchemeSpecificPart();
        if (packageName == null || packageName.length() == 0) {
            // they sent us a broken intent
            return;
        }

        // True when a removal is part of an update; such a REMOVED broadcast falls into default
        // and returns, so the app record is kept across reinstalls.
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

        final String className = ActionObject.actions.get(packageName);

        if (className == null) return;

        PackageComponentName packageComponentName = new PackageComponentName(packageName, className);
        Completable completable;
        Action onSuccess;
        Consumer<Throwable> onError;

        switch (intent.getAction()) {
            case Intent.ACTION_PACKAGE_ADDED:
            case Intent.ACTION_PACKAGE_DATA_CLEARED:
                completable = appManager.get().addApp(packageComponentName);
                onSuccess = () -> Logger.info("successfully added!");
                onError = Logger::error;
                break;

            case Intent.ACTION_PACKAGE_REMOVED:
                if (!replacing) {
                    completable = appManager.get().removeApp(packageComponentName);
                    onSuccess = () -> Logger.info("successfully removed!");
                    onError = Logger::error;
                    break;
                }
            default:
                return;
        }
        // The Completable does nothing until subscribed here; both outcomes are only logged.
        completable.subscribe(onSuccess, onError);
    }

    /**
     * Hands every package-to-class pair in ActionObject.actions to checkApps, so the app manager
     * sees the full expected list at boot and after a self-update.
     */
    private void syncAppList() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
            return;

        List<PackageComponentName> packageApps = new ArrayList<>();
        for (Map.Entry<String, String> entry : ActionObject.actions.entrySet()) {
            packageApps.add(new PackageComponentName(entry.getKey(), entry.getValue()));
        }
        appManager.get().checkApps(packageApps).subscribe(() -> {
            Logger.info("check success!");
        }, error -> Logger.error(error));
    }

    private void handleSsidRemoved(WifiConfiguration config) {
        try {
            String networkName = config.SSID;
            if (networkName == null)
                return;

            // WifiConfiguration.SSID holds a quoted name, so dropping the first and last character
            // turns "Office" with quotes into Office to match the stored SSID; a name shorter than
            // two characters throws and is logged below.
            String formatedNetworkName = networkName.substring(1, networkName.length() - 1);
            if (DashboardSettings.getWifiSsid(context).equals(formatedNetworkName))
                DashboardSettings.clearWifiConfig(context);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Clears the stored dashboard wifi config when the network it names has been changed.
     */
    private void handleWifiConfigChange(WifiConfiguration config) {
        if (config == null)
            return;

        try {
            String networkName = config.SSID;
            if (networkName == null) {
                // With no SSID in the broadcast, the name is looked up by network id, and a match
                // clears the config without checking which package made the change.
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                String name = DistributorResolver.getSsidForNetwork(wifiManager, config.networkId);
                String formatedNetworkName = name.substring(1, name.length() - 1);

                if (DashboardSettings.getWifiSsid(context).equals(formatedNetworkName))
                    DashboardSettings.clearWifiConfig(context);
                return;
            }

            String formatedNetworkName = networkName.substring(1, networkName.length() - 1);
            // lastUpdateName is read by reflection; if the field is missing, the exception is
            // caught and logged and nothing is cleared.
            String lastUpdate = (String) config.getClass().getDeclaredField("lastUpdateName").get(config);

            // Changes recorded under com.cyvanor.fms leave the stored config in place, so only
            // edits by other packages clear it.
            if (DashboardSettings.getWifiSsid(context).equals(formatedNetworkName)
                    && !lastUpdate.equals("com.cyvanor.fms"))
                DashboardSettings.clearWifiConfig(context);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void handleAppInstallFailure(String action) {
        // Install failures map the code through getInstallErrorName and delete failures through
        // getUninstallErrorName, e.g. "FMS can't install application : com.example.app <result>".
        int resultCode = intent.getIntExtra("result_code", 0);
        String message = intent.getStringExtra("package_name");

        // A missing package name becomes empty, so the message still builds.
        if (message == null)
            message = "";

        String result;
        String process;

        if (action.equals("com.cyvanor.intent.action.APP_FAIL_INSTALL")) {
            result = deviceManager.get().getInstallErrorName(resultCode);
            process = "install";
        }
        else {
            result = deviceManager.get().getUninstallErrorName(resultCode);
            process = "delete";
        }

        String errorMsg = "FMS can't " + process + " application : " + message + " " + result;
        // Shown only when toasts are enabled, unlike the missing-feature toast, which always
        // shows.
        ToastKt.showToastIfEnabled(context, errorMsg);
    }

    private void showMissingFeatureToast() {
        // PERMISSION_NOT_GRANTED is the only other action routed here, so anything other than
        // MISSING_FEATURE is reported as an ungranted permission.
        String missingType = intent.getAction().equals("com.cyvanor.intent.action.MISSING_FEATURE") ? " missing feature" : " system permission not granted";
        String actionName = intent.getStringExtra("action_name");
        String errorMsg = "Cant execute action " + actionName + missingType;
        Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
    }

    private void startServicesFor(Intent intent) {
        // The matching services are listed before the loop, so setting the intent's class name for
        // each entry below does not change which services are found.
        List<ResolveInfo> services = packageManager.queryIntentServices(intent, 0);
        if (services == null)
            return;

        for (ResolveInfo service : services) {
            if (service == null)
                continue;

            ServiceInfo serviceInfo = service.serviceInfo;

            if (serviceInfo == null || serviceInfo.applicationInfo == null)
                continue;

            Logger.info("Starting service: " + serviceInfo.name);
            // The same intent is made explicit for each service in turn, so each start targets
            // exactly one component.
            intent.setClassName(serviceInfo.packageName, serviceInfo.name);
            ProvisionServiceStarter.start(context, intent);
        }
    }

    private void triggerSync() {
        // Rebuilds the periodic sync on an account named after the device id, with the stored sync
        // interval in seconds, then restarts polling.
        SyncAccountKt.replacePeriodicSync(new Account(deviceManager.get().getDeviceId(), "com.cyvanor.fms.sync.account"), SyncIntervalStore.getSyncPeriod(context));
        syncManager.get().startPolling();
    }

    /**
     * Starts the GarriRenService with the clean action
     */
    private void startCleanerService() {
        Intent i = new Intent(context, GarriRenService.class);
        i.setAction("com.cyvanor.intent.clean");
        context.startService(i);
    }

    private void activatePackage() {
        if (intent.getData() == null)
            return;
        // Limits the ACTIVATE query to the package named in the broadcast data, e.g.
        // package:com.example.app gives com.example.app.
        String packageName = intent.getData().getEncodedSchemeSpecificPart();
        Intent activateIntent = new Intent("com.cyvanor.intent.action.ACTIVATE");
        activateIntent.setPackage(packageName);
        startServicesFor(activateIntent);
    }

    /**
     * Start services that have declared an "com.cyvanor.intent.action.ACTIVATE_REBOOT" intent filter,
     * including those of stopped packages
     */
    private void activateReboot(){
        Intent activateIntent = new Intent("com.cyvanor.intent.action.ACTIVATE_REBOOT");
        activateIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        startServicesFor(activateIntent);
    }
}
