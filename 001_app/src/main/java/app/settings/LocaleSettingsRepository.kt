/*
 * Sets the device locale by wrapping the given code in a SetLocaleRequest, running it through
 * useCaseHandler and discarding the response, so callers see only completion or error.
 */
package app.settings

import device.usecases.SetLocaleUseCase
import interactors.LanguagesInteractor
import io.reactivex.rxjava3.core.Completable
import core.UseCaseHandler

class LocaleSettingsRepository(private val useCaseHandler: UseCaseHandler,
                               private val setLocaleUseCase: SetLocaleUseCase) : LanguagesInteractor {

    override fun setLocale(localCode: String): Completable = useCaseHandler.execute(setLocaleUseCase, SetLocaleUseCase.SetLocaleRequest(localCode)).ignoreElement()
}
