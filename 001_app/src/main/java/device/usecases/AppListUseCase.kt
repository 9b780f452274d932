/*
 * Builds the auto-launch app picker each time it is subscribed. It reads the stored auto-launch
 * package and the isAdbEnabled flag once, then walks hardware.launcherApps and makes one row per
 * app. It emits those rows together with a header that describes the auto-launch switch.
 */
package device.usecases

import javax.inject.Inject
import app.model.AppAutoLaunchEntity
import app.model.AppEntity
import app.model.AutoLaunchEntity
import app.provider.AppFilter
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import io.reactivex.rxjava3.core.Single
import res.R
import domain.UseCase

class AppListUseCase @Inject constructor(private val utils: CyvanorUseCaseUtils, private val hardware: SettingsApi) : UseCase<AppListUseCase.AppListRequest, AppListUseCase.AppListResponse>() {
    override fun buildUseCaseSingle(requestValues: AppListRequest): Single<AppListResponse> {
        return Single.create<AppListResponse> { emitter ->
            val apps = ArrayList<AppAutoLaunchEntity>()
            val autoLaunch = AutoLaunchEntity(false, false)
            val autoLaunchPackage = utils.getAutoLaunchPackage()
            // An empty stored package means no auto-launch app is chosen, and then every row is
            // emitted as non-checkable.
            val autoLaunchSet = autoLaunchPackage.isNotEmpty()
            val autoLaunchEnabled = utils.isAdbEnabled()
            for (item in hardware.launcherApps) {
                // Packages in AppFilter.allowedPackages are skipped, so they never appear as rows.
                if (AppFilter.allowedPackages.contains(item.packageName)) continue
                val isChecked = autoLaunchPackage == item.packageName
                apps.add(AppAutoLaunchEntity(item, isChecked, autoLaunchEnabled && autoLaunchSet))
            }
            // If every launcher app was filtered out, or there were none, one non-checkable
            // placeholder row with a null package carries the no_apps text, so the list is never
            // empty.
            if (apps.isEmpty()) {
                apps.add(AppAutoLaunchEntity(AppEntity(null, utils.getString(R.string.no_apps), false), isChecked = false, isCheckable = false))
            }
            autoLaunch.enabled = autoLaunchSet
            autoLaunch.checkable = autoLaunchEnabled
            emitter.onSuccess(AppListResponse(autoLaunch, apps))
        }
    }

    class AppListRequest : RequestValuesMarker
    class AppListResponse(val header: AutoLaunchEntity, val apps: List<AppAutoLaunchEntity>)
}
