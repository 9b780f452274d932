/*
 * Exposes three strings read from DashboardSettings, each through its own LiveData. Each load
 * method refills its field and returns that field.
 */
package app.info

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.settings2.DashboardSettings

class InfoViewModel : ViewModel() {

    private val primaryInfo = MutableLiveData<String>()
    private val secondaryInfo = MutableLiveData<String>()
    private val tertiaryInfo = MutableLiveData<String>()

    /**
     * The value is read synchronously and assigned with value=, which LiveData allows only on the
     * main thread. Repeated calls return the same LiveData instance, so existing observers receive
     * each refreshed value.
     */
    fun loadSecondaryInfo(context: Context): LiveData<String> {
        secondaryInfo.value = DashboardSettings.getFleetName(context)
        return secondaryInfo
    }

    fun loadPrimaryInfo(context: Context): LiveData<String> {
        primaryInfo.value = DashboardSettings.getOrganizationName(context)
        return primaryInfo
    }
    fun loadTertiaryInfo(context: Context): LiveData<String> {
        tertiaryInfo.value = DashboardSettings.getProfileName(context)
        return tertiaryInfo
    }
}
