package autolaunch

import javax.inject.Inject
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.AppAutoLaunchEntity
import app.model.AutoLaunchEntity
import interactors.AutoLaunchInteractor
import app.settings2.DashboardSettings
import io.reactivex.rxjava3.disposables.CompositeDisposable
import logging.Logger

/**
 * The auto-launch page: the header (an app is set to launch at start-up, and whether the user may
 * change it) and the launchable apps, read from [autoLaunchInteractor]; the choice is stored as the
 * dashboard setting "auto.launch" (one package, empty for none).
 */
class AppAutoLaunchViewModel : ViewModel() {

    /** Must be set before loadApps. */
    @Inject
    lateinit var autoLaunchInteractor: AutoLaunchInteractor

    private val disposables = CompositeDisposable()
    private val state = MutableLiveData<AutoLaunchEntity>()
    private val apps = MutableLiveData<List<AppAutoLaunchEntity>>()

    val autoLaunchState: LiveData<AutoLaunchEntity> get() = state
    val autoLaunchApps: LiveData<List<AppAutoLaunchEntity>> get() = apps

    /** Reads the header and the apps again; a failure is logged and leaves the page as it was. */
    fun loadApps(context: Context) {
        disposables.add(autoLaunchInteractor.getAutoLaunchStatus().subscribe({
            state.value = it.header
            apps.value = it.apps
        }, { Logger.error(it) }))
    }

    /**
     * Turning it off clears the stored app; turning it on makes the rows checkable so the user
     * can pick the app, which is stored only then.
     */
    fun setAutoLaunchEnabled(context: Context?, enabled: Boolean) {
        if (context == null) return
        if (!enabled) {
            DashboardSettings.setAutoLaunch(context, "")
            loadApps(context)
            return
        }
        val checkable = state.value?.checkable ?: false
        state.value = AutoLaunchEntity(true, checkable)
        apps.value = apps.value?.map { it.copy(isCheckable = checkable && it.application.packageName != null) }
    }

    /** Checking stores the app; unchecking the stored app clears it. A null package does nothing. */
    fun setAppAutoLaunch(context: Context, packageName: String?, checked: Boolean) {
        if (packageName == null) return
        DashboardSettings.setAutoLaunch(context, if (checked) packageName else "")
        loadApps(context)
    }

    /** Drops the running reads; loadApps starts again. */
    fun release() {
        disposables.clear()
    }
}
