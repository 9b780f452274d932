package interactors

import io.reactivex.rxjava3.core.Single

/**
 * Display settings: screen brightness and stay-awake (implemented by DisplaySettingsRepository).
 */
interface DisplayInteractor {
    fun getBrightness(): Single<Int>
    fun getStayAwake(): Single<Boolean>
}
