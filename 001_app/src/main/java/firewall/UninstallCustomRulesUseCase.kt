/*
 * Uninstalls custom firewall rules through the hardware layer and maps the call's integer result
 * to success or an error. execute defers the work to subscription, the action runs on the io
 * scheduler, and a non-zero return code becomes an UninstallException that fails the Single; on
 * success the marker result is emitted.
 */
package firewall

import javax.inject.Inject
import errors.UninstallException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import app.settings3.SettingsApi
import io.reactivex.rxjava3.schedulers.Schedulers
import domain.UseCase

class UninstallCustomRulesUseCase @Inject constructor(private val hardwareLayer: SettingsApi) : UseCase<UninstallCustomRulesUseCase.UninstallRequestValues, UninstallCustomRulesUseCase.UninstallResultValue>() {

    companion object

    object UninstallRequestValues : RequestValuesMarker

    object UninstallResultValue

    override fun execute(requestValues: UninstallRequestValues): Single<UninstallResultValue> {
        return Single.defer { runUninstall() }
    }

    private fun runUninstall() = buildUninstallCompletable()
            .andThen(Single.just(UninstallResultValue))

    /**
     * subscribeOn moves the blocking hardware call onto the io scheduler, whatever thread
     * subscribes.
     */
    private fun buildUninstallCompletable(): Completable =
            Completable.fromAction { performUninstall() }
                    .subscribeOn(Schedulers.io())

    /**
     * Zero is the only return code taken as success.
     */
    private fun performUninstall() {
        if (hardwareLayer.uninstallCustomRules() != 0) {
            throw UninstallException("Cannot uninstall custom rules")
        }
    }
}
