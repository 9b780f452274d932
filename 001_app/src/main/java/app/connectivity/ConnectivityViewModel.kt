/*
 * Bridges an Rx connectivity interactor to LiveData. observeEnabled subscribes to the interactor's
 * stream and posts each value, and updateEnabled posts the requested flag once setEnabled
 * succeeds. connectivityInteractor must be injected before either call.
 */
package app.connectivity

import javax.inject.Inject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import interactors.ConnectivityInteractor

class ConnectivityViewModel() : ViewModel() {
    @Inject
    lateinit var connectivityInteractor: ConnectivityInteractor

    private val enabledLiveData = MutableLiveData<Boolean>()

    fun observeEnabled(): LiveData<Boolean> {
        val enabled = connectivityInteractor.observeEnabled()
        enabled.subscribe({
                      enabledLiveData.postValue(it)
                  }, ErrorLogger)

        return enabledLiveData
    }

    fun updateEnabled(enabled: Boolean) {
        connectivityInteractor.setEnabled(enabled)
                .subscribe({
                       // Posts the requested value, not one read back from the interactor.
                       enabledLiveData.postValue(enabled)
                   }, ErrorLoggerForEnable)

    }
}
