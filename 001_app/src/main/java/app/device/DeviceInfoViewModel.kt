/*
 * Gathers device details for display: each getter reads one source (the telephony service, Build,
 * or the injected CyvanorUseCaseUtils and SettingsApi) into its own MutableLiveData and returns it
 * as read-only LiveData. Values are set synchronously with setValue, so the getters must run on
 * the main thread. Both lateinit fields must be injected before getAppList or getHardwareInfo is
 * called.
 */
package app.device

import javax.inject.Inject
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import app.rx.DisposableBag

class DeviceInfoViewModel : ViewModel() {

    private val eventSource = DisposableBag()
    private val deviceModel = MutableLiveData<String>()
    private val imeiNumbers = MutableLiveData<String>()
    private val deviceIdentifier = MutableLiveData<String>()
    private val hardwareInfo = MutableLiveData<String>()
    private val appList = MutableLiveData<List<Triple<String, String, String>>>()

    @Inject

    lateinit var cyvanorUseCaseUtils: CyvanorUseCaseUtils

    @Inject

    lateinit var hardwareLayer: SettingsApi

    /**
     * Uses getImei on API 26 and above and getDeviceId below it; a SecurityException, as when the
     * phone permission is missing, gives null instead of an error.
     */
    @SuppressLint("HardwareIds")
    fun readImei(telephonyManager: TelephonyManager, slotIndex: Int): String? {
        return try {
            if (Build.VERSION.SDK_INT >= 26) {
                telephonyManager.getImei(slotIndex)
            } else {
                telephonyManager.getDeviceId(slotIndex)
            }
        } catch (ex: SecurityException) {
            null
        }
    }

    fun getAppList(): LiveData<List<Triple<String, String, String>>> {
        val infos = cyvanorUseCaseUtils.cyvanorApps
        val data = mutableListOf<Triple<String, String, String>>()
        infos.forEach { info ->
            data.add(Triple(info.name, info.packageName ?: "", info.versionName ?: ""))
        }
        appList.value = data
        return appList
    }

    fun getImeiNumbers(context: Context): LiveData<String> {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Without a telephony service the LiveData keeps whatever value it already held.
        if (telephonyManager != null) {
            val imeiOne = readImei(telephonyManager, 0)
            val imeiTwo = readImei(telephonyManager, 1)
            val displayed = StringBuilder()
            if (imeiOne != null && imeiOne.isNotEmpty()) {
                displayed.append(imeiOne)
            }
            // The second slot is added only if it is non-empty and differs from the first: 111 and
            // 222 give 111, a comma, a newline, then 222, while 111 in both slots gives just 111.
            if (imeiTwo != null && imeiTwo.isNotEmpty() && imeiOne != imeiTwo) {
                if (displayed.isNotEmpty()) {
                    displayed.append(",\n")
                }
                displayed.append(imeiTwo)
            }
            imeiNumbers.value = displayed.toString()
        }
        return imeiNumbers
    }

    fun getHardwareInfo(): LiveData<String> {
        hardwareInfo.value = hardwareLayer.getFirmwareVersion()
        return hardwareInfo
    }

    fun getDeviceModel(): LiveData<String> {
        deviceModel.value = Build.MODEL
        return deviceModel
    }
}
