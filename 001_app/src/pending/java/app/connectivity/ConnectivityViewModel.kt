package app.connectivity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import domain.ConnectivityInteractor

class ConnectivityViewModel() : ViewModel() {
    /**
     * Must be assigned before either method is called, or UninitializedPropertyAccessException is
     * thrown.
     */
    lateinit var connectivityInteractor: ConnectivityInteractor

    private val enabledLiveData = MutableLiveData<Boolean>()

    /**
     * Each call observes the interactor again, but always returns the same LiveData.
     */
    fun observeEnabled(): LiveData<Boolean> {
        val enabled = connectivityInteractor.observeEnabled()
        enabled.s({
                      enabledLiveData.k(it)
                  }, ErrorLogger)

        return enabledLiveData
    }

    fun updateEnabled(enabled: Boolean) {
        // Failures here go to ErrorLoggerForEnable, not ErrorLogger.
        connectivityInteractor.setEnabled(enabled)
                .w({
                       enabledLiveData.k(enabled)
                   }, ErrorLoggerForEnable)

    }
}
