/*
 * Supplies Dagger bindings that wrap use-case objects in interactor, presenter and data-source
 * implementations, and hand each one out under the interface type its method returns. Dagger
 * resolves each parameter from the object graph, calls the provider, and injects the result
 * wherever that interface is requested, so callers never see the concrete classes. Most providers
 * take one UseCaseHandler first and pass it on ahead of the use cases in the order they arrive.
 * The two NTP providers instead build a validation regex from a domain-name fragment, and the
 * date-and-time provider consumes what they produce. No provider carries a scope annotation, so
 * every injection runs the method again and yields a new object.
 */
package app.usecase

import provisioning.ProvisioningInteractor
import accessibility.usecase.DisableAccessibilityServiceUseCase
import accessibility.usecase.EnableAccessibilityServiceUseCase
import accessibility.usecase.PartitionAccessibilityServicesUseCase
import app.config.repository.AppConfigRepositoryImpl
import app.device2.DeviceSettingsUseCase
import app.device2.DeviceStatusUseCase
import app.device2.HardwareInfoUseCase
import app.device2.SaveStepsUseCase
import app.device2.SyncStatusUseCase
import app.geofence.GeofenceRepositoryImpl
import app.lock.CheckAuthorizationUseCase
import app.lock.GetDeviceLockStateUseCase
import app.lock.GetLockWhitelistUseCase
import app.lock.LockDeviceUseCase
import app.lock.UnlockDeviceUseCase
import app.lock.UpdateLockWhitelistUseCase
import app.lock2.DeviceLockRepository
import app.provisioning.ProvisioningRepositoryImpl
import app.push2.PushActionHandler
import app.settings.AutoLaunchSettingsRepository
import app.settings.ConnectivitySettingsRepository
import app.settings.DateTimeSettingsRepository
import app.settings.DisplaySettingsRepository
import app.settings.LocaleSettingsRepository
import app.settings.VolumeSettingsRepository
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import app.sync.source.SyncDataSource
import appconfig.DeleteAppConfig
import appconfig.GetAppConfig
import appconfig.GetAppConfigs
import appconfig.SaveAppConfig
import push.PushActionSource
import app.repository.SyncRepository
import interactors.AudioInteractor
import interactors.AutoLaunchInteractor
import interactors.ConnectivityInteractor
import interactors.DateAndTimeInteractor
import interactors.DisplayInteractor
import interactors.LanguagesInteractor
import device.usecases.AppListUseCase
import device.usecases.ExternalProvisioningUseCase
import device.usecases.GetAirplaneModeUseCase
import device.usecases.GetCurrentVolumeUseCase
import device.usecases.GetDateAndTimeConfigurationUseCase
import device.usecases.GetRingVolumeUseCase
import device.usecases.GetBrightnessUseCase
import device.usecases.DeviceControlUseCase
import device.usecases.GetStayAwakeUseCase
import device.usecases.SetJwsSecureTagUseCase
import device.usecases.GetJwsSecureTagUseCase
import device.usecases.SetNtpEnabledUseCase
import device.usecases.GetNtpEnabledUseCase
import device.usecases.NtpServerSettingUseCase
import device.usecases.NtpServerUseCase
import device.usecases.NtpServersSettingUseCase
import device.usecases.NtpServersUseCase
import device.usecases.GetAutoTimeUseCase
import device.usecases.SetAirplaneModeUseCase
import device.usecases.SetBluetoothStateUseCase
import device.usecases.SetAutoTimeUseCase
import device.usecases.SetDateAndTimeUseCase
import device.usecases.SetExternalProvisioningUseCase
import device.usecases.SetMobileDataStateUseCase
import device.usecases.SetLocaleUseCase
import device.usecases.SetLocationAccuracyUseCase
import device.usecases.SetNfcStateUseCase
import device.usecases.SetWifiStateUseCase
import device.usecases.TimezoneUseCase
import device.usecases.VolumePercentageUseCase
import firewall.ChecksumUseCase
import firewall.SetIntentFirewallCustomRulesUseCase
import firewall.UninstallCustomRulesUseCase
import firewall2.FirewallRulesRepository
import geofence.GeofenceIdUseCase
import geofence.RemoveGeofenceUseCase
import app.accessibility.AccessibilityPresenterImpl
import provisioning.commands.DeviceCommandUseCase
import provisioning.usecase.IsProvisioningEnabledUseCase
import provisioning.usecase.LoadProvisionsUseCase
import provisioning.usecase.ReadConfigurationUseCase
import provisioning.usecase.VerifyProvisionUseCase
import accessibility.AccessibilityPresenter
import appconfig.AppConfigInteractor
import geofence.GeofenceInteractor
import core.UseCaseHandler
import firewall.IntentFirewallInteractor
import lock.LockInteractor
import app.interactor.SyncInteractor
import apps.AppManager
import dagger.Module
import dagger.Provides

/**
 * The module has no fields, so its providers share no state and depend only on their parameters.
 */
@Module
class UseCaseFactory {
    /**
     * The provideAppManager binding at the end of the module reuses this result for AppManager
     * requests. Because both bindings are unscoped, an AppManager and an AccessibilityPresenter
     * that are injected separately are two distinct AccessibilityPresenterImpl instances.
     */
    @Provides
    fun createAccessibilityPresenter(
        useCaseHandler: UseCaseHandler,
        enableAccessibilityServiceUseCase: EnableAccessibilityServiceUseCase,
        disableAccessibilityServiceUseCase: DisableAccessibilityServiceUseCase,
        checkAccessibilityServicesUseCase: PartitionAccessibilityServicesUseCase
    ): AccessibilityPresenter {
        // Arguments go in by position, in the same order as the parameters, so a new use case must
        // be added both to the parameter list and to this call.
        return AccessibilityPresenterImpl(useCaseHandler, enableAccessibilityServiceUseCase, disableAccessibilityServiceUseCase, checkAccessibilityServicesUseCase)
    }

    @Provides
    fun createAppConfigPresenter(
        useCaseHandler: UseCaseHandler,
        getAppConfig: GetAppConfig,
        saveAppConfig: SaveAppConfig,
        deleteAppConfig: DeleteAppConfig,
        getAppsConfig: GetAppConfigs
    ): AppConfigInteractor {
        // The object is exposed only as AppConfigInteractor, so consumers can reach only what that
        // interface declares.
        return AppConfigRepositoryImpl(
            useCaseHandler, getAppConfig, saveAppConfig, deleteAppConfig, getAppsConfig
        )
    }

    /**
     * Dagger matches parameters by type alone. The parameter named getMaxVolumeUseCase therefore
     * receives whatever binding exists for GetRingVolumeUseCase, whatever its name suggests.
     */
    @Provides
    fun createVolumePresenter(
        useCaseHandler: UseCaseHandler,
        getCurrentVolumeUseCase: GetCurrentVolumeUseCase,
        getMaxVolumeUseCase: GetRingVolumeUseCase,
        getVolumePercentageUseCase: VolumePercentageUseCase
    ): AudioInteractor {
        return VolumeSettingsRepository(useCaseHandler, getCurrentVolumeUseCase, getMaxVolumeUseCase, getVolumePercentageUseCase)
    }

    /**
     * This provider needs only the handler and an AppListUseCase. The returned
     * AutoLaunchInteractor gets nothing else from this module.
     */
    @Provides
    fun createAutoLaunchPresenter(
        useCaseHandler: UseCaseHandler,
        getAutoLaunchStatusUseCase: AppListUseCase
    ): AutoLaunchInteractor {
        return AutoLaunchSettingsRepository(useCaseHandler, getAutoLaunchStatusUseCase)
    }

    /**
     * The connectivity interactor gets one general connectivity use case and a getter and setter
     * for airplane mode. It also gets one setter each for Wi-Fi, mobile data, NFC, Bluetooth and
     * location accuracy.
     */
    @Provides
    fun createConnectivityPresenter(
        useCaseHandler: UseCaseHandler,
        getConnectivityDataUseCase: DeviceControlUseCase,
        setWifiStateUseCase: SetWifiStateUseCase,
        setMobileDataStateUseCase: SetMobileDataStateUseCase,
        setNfcStateUseCase: SetNfcStateUseCase,
        setBluetoothStateUseCase: SetBluetoothStateUseCase,
        setLocationStateUseCase: SetLocationAccuracyUseCase,
        getAirplaneModeUseCase: GetAirplaneModeUseCase,
        setAirplaneModeUseCase: SetAirplaneModeUseCase
    ): ConnectivityInteractor {
        // All nine parameters are forwarded unchanged and positionally, in declaration order.
        return ConnectivitySettingsRepository(
            useCaseHandler, getConnectivityDataUseCase, setWifiStateUseCase, setMobileDataStateUseCase, setNfcStateUseCase, setBluetoothStateUseCase,
            setLocationStateUseCase, getAirplaneModeUseCase, setAirplaneModeUseCase
        )
    }

    /**
     * When this module is installed, Dagger fills setNtpPrimaryServerUseCase from
     * createSingleItemValidator and setNtpSecondaryServersUseCase from createListValidator below.
     * Every date-and-time repository therefore gets its own NTP use cases, each carrying a freshly
     * built pattern string.
     */
    @Provides
    fun createDateTimePresenter(
        useCaseHandler: UseCaseHandler,
        getDateAndTimeConfigurationUseCase: GetDateAndTimeConfigurationUseCase,
        setAutoTimeZoneUseCase: TimezoneUseCase,
        setNtpPrimaryServerUseCase: NtpServerUseCase,
        setNtpSecondaryServersUseCase: NtpServersUseCase,
        getNtpPrimaryServerUseCase: NtpServerSettingUseCase,
        getNtpSecondaryServersUseCase: NtpServersSettingUseCase,
        isNtpMdmControlledUseCase: GetNtpEnabledUseCase,
        setNtpMdmControlledUseCase: SetNtpEnabledUseCase,
        setAutoTimeUseCase: SetAutoTimeUseCase,
        getAutoTimeUseCase: GetAutoTimeUseCase,
        setDateAndTimeUseCase: SetDateAndTimeUseCase
    ): DateAndTimeInteractor {
        // All twelve parameters, the handler plus eleven use cases, are passed straight through in
        // declaration order with no adaptation.
        return DateTimeSettingsRepository(
            useCaseHandler, getDateAndTimeConfigurationUseCase, setAutoTimeZoneUseCase, setNtpPrimaryServerUseCase, setNtpSecondaryServersUseCase,
            getNtpPrimaryServerUseCase, getNtpSecondaryServersUseCase, isNtpMdmControlledUseCase, setNtpMdmControlledUseCase, setAutoTimeUseCase, getAutoTimeUseCase,
            setDateAndTimeUseCase
        )
    }

    /**
     * Only two use cases are supplied here, for brightness and stay-awake, and no setter reaches
     * the DisplayInteractor from this provider.
     */
    @Provides
    fun createBrightnessPresenter(
        useCaseHandler: UseCaseHandler,
        getBrightnessUseCase: GetBrightnessUseCase,
        getStayAwakeUseCase: GetStayAwakeUseCase
    ): DisplayInteractor {
        return DisplaySettingsRepository(useCaseHandler, getBrightnessUseCase, getStayAwakeUseCase)
    }

    /**
     * Matching is by type, so the first slot receives the GeofenceIdUseCase binding and the second
     * receives the RemoveGeofenceUseCase binding, regardless of the get and set parameter names.
     */
    @Provides
    fun createGeofencePresenter(
        useCaseHandler: UseCaseHandler,
        getGeofenceUseCase: GeofenceIdUseCase,
        setGeofenceUseCase: RemoveGeofenceUseCase
    ): GeofenceInteractor {
        return GeofenceRepositoryImpl(useCaseHandler, getGeofenceUseCase, setGeofenceUseCase)
    }

    /**
     * This provider groups three use cases behind one IntentFirewallInteractor: one sets custom
     * rules, one uninstalls them and one computes a checksum.
     */
    @Provides
    fun createIntentFirewallPresenter(
        useCaseHandler: UseCaseHandler,
        setIntentFirewallCustomRulesUseCase: SetIntentFirewallCustomRulesUseCase,
        unsetIntentFirewallCustomRulesUseCase: UninstallCustomRulesUseCase,
        getIntentFirewallCustomRulesChecksumUseCase: ChecksumUseCase
    ): IntentFirewallInteractor {
        return FirewallRulesRepository(useCaseHandler, setIntentFirewallCustomRulesUseCase, unsetIntentFirewallCustomRulesUseCase, getIntentFirewallCustomRulesChecksumUseCase)
    }

    /**
     * The smallest provider here: a LanguagesInteractor built from the handler and one
     * SetLocaleUseCase.
     */
    @Provides
    fun createLocalePresenter(
        useCaseHandler: UseCaseHandler,
        setLocaleUseCase: SetLocaleUseCase
    ): LanguagesInteractor {
        return LocaleSettingsRepository(useCaseHandler, setLocaleUseCase)
    }

    /**
     * The lock repository receives seven arguments. They are the handler, the lock and unlock
     * actions, a lock-state query, the whitelist update and read, and an authorization check.
     */
    @Provides
    fun createDeviceLockPresenter(
        useCaseHandler: UseCaseHandler,
        lockDeviceUseCase: LockDeviceUseCase,
        unlockDeviceUseCase: UnlockDeviceUseCase,
        getDeviceLockStateUseCase: GetDeviceLockStateUseCase,
        setLockWhitelistUseCase: UpdateLockWhitelistUseCase,
        getLockWhitelistUseCase: GetLockWhitelistUseCase,
        isAuthorizedToLockUseCase: CheckAuthorizationUseCase
    ): LockInteractor {
        return DeviceLockRepository(useCaseHandler, lockDeviceUseCase, unlockDeviceUseCase, getDeviceLockStateUseCase, setLockWhitelistUseCase, getLockWhitelistUseCase, isAuthorizedToLockUseCase)
    }

    /**
     * External-provisioning flags, configuration reading, file loading, enablement and
     * verification checks, and the JWS secure-tag setter and getter all feed one
     * ProvisioningInteractor.
     */
    @Provides
    fun createProvisioningPresenter(
        useCaseHandler: UseCaseHandler,
        setExternalProvisioningUseCase: SetExternalProvisioningUseCase,
        getExternalProvisioningUseCase: ExternalProvisioningUseCase,
        extractProvisionUseCase: ReadConfigurationUseCase,
        extractFileProvisionUseCase: LoadProvisionsUseCase,
        isProvisionEnabledUseCase: IsProvisioningEnabledUseCase,
        verifyProvisionUseCase: VerifyProvisionUseCase,
        setSecureTokenEnabledUseCase: SetJwsSecureTagUseCase,
        isSecureTokenEnabledUseCase: GetJwsSecureTagUseCase
    ): ProvisioningInteractor {
        return ProvisioningRepositoryImpl(
            useCaseHandler, setExternalProvisioningUseCase, getExternalProvisioningUseCase, extractProvisionUseCase, extractFileProvisionUseCase,
            isProvisionEnabledUseCase, verifyProvisionUseCase, setSecureTokenEnabledUseCase, isSecureTokenEnabledUseCase
        )
    }

    /**
     * Push actions flow into a PushActionHandler built from the handler and a
     * DeviceCommandUseCase, exposed to callers only as PushActionSource.
     */
    @Provides
    fun createPushActionPresenter(
        useCaseHandler: UseCaseHandler,
        processPushAction: DeviceCommandUseCase
    ): PushActionSource {
        return PushActionHandler(useCaseHandler, processPushAction)
    }

    /**
     * The fragment from utils.getDomainNamePattern() is inserted into the regex as is. Any regex
     * metacharacters it contains keep their meaning.
     */
    @Provides
    fun createSingleItemValidator(utils: CyvanorUseCaseUtils, hardwareLayer: SettingsApi): NtpServerUseCase {
        // Anchored at both ends, so the whole input must be one or more repeats of the fragment.
        // The atomic group gives back nothing it matched, so a failing input is refused without
        // backtracking. The + applies only to the fragment's last atom unless the fragment is a
        // single group or character class.
        val ntpServerPattern = "^((?>" + utils.getDomainNamePattern() + "+))$"
        // The pattern is rebuilt as a plain string on each call and handed to NtpServerUseCase
        // together with the injected utils and hardwareLayer.
        return NtpServerUseCase(utils, hardwareLayer, ntpServerPattern)
    }

    /**
     * This provider parallels createSingleItemValidator but accepts a comma-separated list of
     * servers. It builds a different pattern from the same domain-name fragment.
     */
    @Provides
    fun createListValidator(utils: CyvanorUseCaseUtils, hardwareLayer: SettingsApi): NtpServersUseCase {
        // Each pass of the outer group atomically matches one or more fragment repeats followed by
        // an optional comma. The outer plus lets passes repeat until the anchored end. Taking the
        // fragment [a-z.] purely as an illustration, "x.org,y.org" matches in two passes. "x.org,"
        // also matches, because the comma is optional in every pass. ",x.org" fails, because each
        // pass must start with at least one fragment match. Only the inner part of a pass is
        // atomic, so the outer repetition can still backtrack between passes.
        val ntpServerPattern = "^((?>" + utils.getDomainNamePattern() + "+,?))+$"
        // The list pattern goes to NtpServersUseCase with the same utils and hardwareLayer that
        // the single-server provider uses.
        return NtpServersUseCase(utils, hardwareLayer, ntpServerPattern)
    }

    /**
     * Unlike the other presenter providers, this one also takes a SyncRepository directly, besides
     * use cases, and passes it as the constructor's fourth argument.
     */
    @Provides
    fun createSyncLogPresenter(
        useCaseHandler: UseCaseHandler,
        isLastSyncSuccessfulUseCase: SyncStatusUseCase,
        saveLogSyncUseCase: SaveStepsUseCase,
        repository: SyncRepository,
        getDeviceSettingsUseCase: DeviceSettingsUseCase,
        getUserPropertiesUseCase: DeviceStatusUseCase,
        getSystemPropertiesUseCase: HardwareInfoUseCase
    ): SyncInteractor {
        // The sync-status, log-saving, device-settings, device-status and hardware-info use cases
        // all reach SyncDataSource through this one call. It is exposed as SyncInteractor.
        return SyncDataSource(useCaseHandler, isLastSyncSuccessfulUseCase, saveLogSyncUseCase, repository, getDeviceSettingsUseCase, getUserPropertiesUseCase, getSystemPropertiesUseCase)
    }


    /** FmsAgentBroadcastReceiver's AppManager is the accessibility presenter. */
    @Provides
    fun provideAppManager(presenter: AccessibilityPresenter): AppManager = presenter
}
