/*
 * Declares the Dagger component that builds the app's shared object graph from the listed modules
 * and hands its bindings to objects that Dagger does not construct itself. Each method is a
 * members-injection method. Given an instance that already exists, the generated implementation
 * fills that instance's @Inject fields and calls its @Inject methods from the graph. The
 * application, services, receivers, view models, fragments, activities, provisioning actions and
 * sync classes all reach the graph this way. Since nothing is set until the call runs, a caller
 * must invoke its inject method before it reads any injected member.
 */
package app.component;

import ui.connectivity.ConnectivityViewModel;

import timezone.TimeZoneViewModel;

import app.action.ApnAction;
import app.action.BluetoothAction;
import app.action.BootAnimationAction;
import app.action.ChangeLocaleAction;
import app.action.ChangeVolumeAction;
import app.action.CustomIdPolicyAction;
import app.action.DataAction;
import app.action.DefaultStateAction;
import app.action.DevModeAction;
import app.action.DevModeToggleAction;
import app.action.DeviceRegistrationAction;
import app.action.DisableGpsAction;
import app.action.HotspotAction;
import app.action.InstallAppAction;
import app.action.KeyboardAction;
import app.action.LocationAction;
import app.action.LockAppsWhitelistAction;
import app.action.LockScreenAction;
import app.action.LookAndFeelAction;
import app.action.NfcAction;
import app.action.NtpConfigAction;
import app.action.PairBluetoothDeviceAction;
import app.action.AirplaneModeAction;
import app.action.ProvisionMediaAction;
import app.action.RoamingAction;
import app.action.ScreenTimeoutAction;
import app.action.SecureTokenAction;
import app.action.SetAutoTimeAction;
import app.action.SetAutoTimezoneAction;
import app.action.SetExternalProvisioningAction;
import app.action.SetIntentFirewallAction;
import app.action.SetLocationPolicyAction;
import app.action.StayAwakeAction;
import app.action.StorageGcAction;
import app.action.ToggleBeamAction;
import app.action.UninstallAppAction;
import app.action.WifiAction;

import app.device.DeviceInfoViewModel;

import app.sync2.SynchronizationViewModel;

import app.sync3.RemoteSyncClient;
import app.sync3.SyncAdapter;
import app.sync3.SyncController;

import app.download2.DownloadManager;

import app.connectivity.InputDialogFragment;


import connectivity.NetworkStatusViewModel;

import app.volume.VolumeViewModel;

import com.cyvanor.fms.AgentApplication;
import com.cyvanor.fms.FmsAgentService;
import com.cyvanor.fms.dashboard.DashboardActivity;
import com.cyvanor.fms.dashboard.main.BarcodeActivity;
import com.cyvanor.fms.dashboard.main.connectivity.ConnectivityFragment;
import com.cyvanor.fms.dashboard.main.deviceInfo.DeviceInfoFragment;
import com.cyvanor.fms.services.appchecker.GarriRenService;
import com.cyvanor.fms.services.appconfig.AppConfigDispatcherService;
import com.cyvanor.fms.services.geofence.GeofenceService;
import com.cyvanor.fms.services.location.LocationLoggingService;
import com.cyvanor.fms.services.lock.LockDeviceService;
import com.cyvanor.fms.services.provision.execution.ExecutorService;
import com.cyvanor.fms.services.style.LookAndFeelService;
import com.cyvanor.fms.utils.CyvanorMessagingBroadcastReceiver;
import com.cyvanor.fms.utils.android.FmsAgentBroadcastReceiver;

import app.action.AppConfigAction;
import app.action.CleanerAction;
import app.action.GeofenceAction;
import app.action.PushAction;
import app.di3.ConnectorModule;
import app.di3.CyvanorUtilsModule;
import app.di3.DataModule;
import app.di3.GeofenceModule;
import app.di3.InstallerModule;
import app.di3.LockWhitelistModule;
import app.di3.NetworkModule;
import app.di3.RestModule;
import app.di3.ServiceModule;
import app.di3.SyncModule;
import app.sync3.SyncHandler;
import app.usecase.UseCaseFactory;
import autolaunch.AppAutoLaunchViewModel;
import dagger.Component;
import javax.inject.Singleton;
import provisioning.service.ProvisioningService;

@Singleton
@Component(modules = {ServiceModule.class, DataModule.class, GeofenceModule.class, LockWhitelistModule.class,
        NetworkModule.class, RestModule.class, SyncModule.class, InstallerModule.class, CyvanorUtilsModule.class,
        ConnectorModule.class, UseCaseFactory.class})
public interface AppComponent {
    // Dagger picks the overload by the argument's declared type. Passing a subclass through a
    // superclass overload fills only the superclass's @Inject members, so each concrete class
    // needs its own method here.
    void inject(AppConfigDispatcherService appConfigDispatcherService);

    void inject(GeofenceService geofenceService);

    // The application's injected fields stay unset until this call returns, so anything that reads
    // them must run after it.
    void inject(AgentApplication agentApplication);

    void inject(FmsAgentService fmsAgentService);

    void inject(LocationLoggingService locationLoggingService);

    void inject(ExecutorService executorService);

    void inject(GarriRenService garriRenService);

    void inject(LookAndFeelService lookAndFeelService);

    void inject(LockDeviceService lockDeviceService);

    // Every receiver instance the platform creates is a new object and needs its own call before
    // it uses injected members.
    void inject(FmsAgentBroadcastReceiver fmsAgentBroadcastReceiver);

    // ViewModel
    void inject(DeviceInfoViewModel deviceInfoViewModel);

    // This overload takes ui.connectivity.ConnectivityViewModel. The next one takes the
    // app.connectivity class with the same simple name, written fully qualified because only one
    // of the two can be imported.
    void inject(ConnectivityViewModel connectivityViewModel);

    void inject(app.connectivity.ConnectivityViewModel connectivityViewModel);

    // Despite the parameter name, this overload injects NetworkStatusViewModel. Dagger ignores
    // parameter names and matches only on the type.
    void inject(NetworkStatusViewModel connectivityViewModel);

    void inject(SynchronizationViewModel synchronizationViewModel);

    void inject(VolumeViewModel volumeViewModel);

    void inject(TimeZoneViewModel timeZoneViewModel);

    // Fragment
    void inject(DeviceInfoFragment deviceInfoFragment);

    void inject(InputDialogFragment  inputDialogFragment);

    void inject(ConnectivityFragment connectivityFragment);

    // Activity
    void inject(DashboardActivity dashboardActivity);

    void inject(BarcodeActivity barcodeActivity);

    // Misc

    void inject(DefaultStateAction defaultStateAction);

    // This takes app.download2.DownloadManager, as imported, not the platform class with the same
    // simple name.
    void inject(DownloadManager downloadManager);

    void inject(CyvanorMessagingBroadcastReceiver cyvanorMessagingBroadcastReceiver);

    /**
     * Actions
     */
    void inject(InstallAppAction installAppAction);

    void inject(UninstallAppAction uninstallAppAction);

    void inject(RoamingAction roamingAction);

    void inject(DataAction dataAction);

    void inject(WifiAction wifiAction);

    void inject(StorageGcAction storageGcAction);

    void inject(ToggleBeamAction toggleBeamAction);

    void inject(ChangeVolumeAction changeVolumeAction);

    void inject(AirplaneModeAction airplaneModeAction);

    void inject(CustomIdPolicyAction customIdPolicyAction);

    // The sync3 controller is injected from the same graph as the actions around it. Where a
    // method sits in this interface has no effect on the generated code.
    void inject(SyncController syncController);

    void inject(LookAndFeelAction lookAndFeelAction);

    void inject(HotspotAction hotspotAction);

    void inject(LocationAction locationAction);

    void inject(ApnAction apnAction);

    void inject(KeyboardAction keyboardAction);

    void inject(NfcAction nfcAction);

    void inject(SetAutoTimeAction setAutoTimeAction);

    void inject(NtpConfigAction ntpConfigAction);

    void inject(SetAutoTimezoneAction setAutoTimezoneAction);

    void inject(StayAwakeAction stayAwakeAction);

    void inject(BootAnimationAction bootAnimationAction);

    void inject(DisableGpsAction disableGpsAction);

    void inject(ProvisionMediaAction provisionMediaAction);

    void inject(ChangeLocaleAction changeLocaleAction);

    void inject(ScreenTimeoutAction screenTimeoutAction);

    void inject(DeviceRegistrationAction deviceRegistrationAction);

    void inject(SecureTokenAction secureTokenAction);

    void inject(PairBluetoothDeviceAction pairBluetoothDeviceAction);

    void inject(BluetoothAction bluetoothAction);

    void inject(SetIntentFirewallAction setIntentFirewallAction);

    void inject(SetExternalProvisioningAction setExternalProvisioningAction);

    // Sync 3
    void inject(RemoteSyncClient remoteSyncClient);

    // The sync adapter receives the same singleton-scoped bindings as RemoteSyncClient above, so
    // both share any SyncModule object scoped to this component.
    void inject(SyncAdapter syncAdapter);

    void inject(DevModeAction devModeAction);

    // The generic parameter name on this and the following methods does not matter. Each overload
    // is still chosen by its type alone.
    void inject(DevModeToggleAction action);

    void inject(LockAppsWhitelistAction action);

    void inject(LockScreenAction action);

    void inject(SetLocationPolicyAction action);

    void inject(CleanerAction action);

    void inject(AppConfigAction action);

    void inject(GeofenceAction action);

    void inject(PushAction action);

    void inject(SyncHandler syncHandler);

    // ProvisioningService comes from the provisioning.service package, not from the app's services
    // packages, yet it draws on the same graph.
    void inject(ProvisioningService provisioningService);

    void inject(AppAutoLaunchViewModel appAutoLaunchViewModel);

    // This injects the same members as inject(app.connectivity.ConnectivityViewModel). Dagger
    // treats any single-argument void method as members injection, whatever its name, so either
    // call fills the same fields.
    void injectConnectivityViewModel(app.connectivity.ConnectivityViewModel connectivityViewModel);

    // This does the same work as inject(ConnectivityFragment). Calling both sets the fields twice
    // from the same graph.
    void injectConnectivityFragment(ConnectivityFragment connectivityFragment);

    // This is equivalent to inject(GarriRenService). Only the method name differs, and the name
    // plays no part in the generated injection.
    void injectGarriRenService(GarriRenService garriRenService);

    // This is equivalent to inject(AppConfigDispatcherService). Any new injectable class needs a
    // method like this one here, or Dagger will not generate code that fills its fields.
    void injectAppConfigDispatcherService(AppConfigDispatcherService appConfigDispatcherService);
}
