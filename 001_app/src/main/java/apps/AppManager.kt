package apps

import component.PackageComponentName
import io.reactivex.rxjava3.core.Completable

/**
 * Keeps the accessibility services of the tracked apps (provider.ActionObject.actions) in step with
 * what is installed, for FmsAgentBroadcastReceiver: addApp enables one service (after its
 * certificate check), removeApp disables one, checkApps enables the listed services that are
 * installed and disables the others. Implemented by app.accessibility.AccessibilityPresenterImpl.
 */
interface AppManager {
    fun addApp(app: PackageComponentName): Completable
    fun removeApp(app: PackageComponentName): Completable
    fun checkApps(apps: List<PackageComponentName>): Completable
}
