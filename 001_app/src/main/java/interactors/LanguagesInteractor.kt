package interactors

import io.reactivex.rxjava3.core.Completable

/**
 * Sets the device locale (implemented by LocaleSettingsRepository).
 */
interface LanguagesInteractor {
    fun setLocale(localCode: String): Completable
}
