package applist

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.DrawableButtonEntry
import app.model.Entry
import app.network.PackageUtils
import app.provider.ActionObject

/**
 * Exposes installed privileged apps as button entries.
 */
class AppListViewModel : ViewModel() {

    private val mutableItems = MutableLiveData<List<Entry>>()
    val items: LiveData<List<Entry>> = mutableItems

    /**
     * Creates an item from a given package name.
     *
     * @return an [Entry]
     */
    private fun createAppItem(context: Context, appPackage: String): Entry? {
        // Read app label and icon, return null if application not found despite the package
        // has been retrieved from privileges utils
        return PackageUtils.getAppLabel(context, appPackage)?.let {
            // Launcher icon size in pixels; toInt truncates any fraction.
            val iconSize = context.resources.getDimension(android.R.dimen.app_icon_size).toInt()
            val icon = PackageUtils.getAppIcon(context, appPackage, iconSize)
            DrawableButtonEntry(
                id = 0L,
                tag = appPackage,
                label = it,
                packageName = appPackage,
                icon = icon
            )
        }
    }

    /**
     * Trigger the application list loading
     */
    fun loadInstalledApps(context: Context) {
        // postValue allows calling off the main thread; apps whose label can't be read are dropped
        // by mapNotNull.
        mutableItems.postValue(ActionObject.getPrivilegeSet().mapNotNull {
            createAppItem(context, it.key)
        })
    }
}
