/*
 * Exposes two display readings by running each use case through the shared UseCaseHandler and
 * mapping its response to a single value.
 */
package app.settings

import device.usecases.GetBrightnessUseCase
import device.usecases.GetStayAwakeUseCase
import interactors.DisplayInteractor
import io.reactivex.rxjava3.core.Single
import core.UseCaseHandler

class DisplaySettingsRepository(
    private val useCaseHandler: UseCaseHandler,
    private val getBrightnessUseCase: GetBrightnessUseCase,
    private val getStayAwakeUseCase: GetStayAwakeUseCase
) : DisplayInteractor {

    /**
     * Brightness is the code field of the response, emitted as an Int.
     */
    override fun getBrightness(): Single<Int> =
        useCaseHandler.execute(getBrightnessUseCase, GetBrightnessUseCase.DeviceCodeRequest()).map(GetBrightnessUseCase.DeviceCodeResponse::code)

    /**
     * The stay-awake state is the enabled flag of the hardware-flag response, and errors pass
     * through unchanged.
     */
    override fun getStayAwake(): Single<Boolean> = useCaseHandler.execute(getStayAwakeUseCase, GetStayAwakeUseCase.HardwareFlagRequest()).map(GetStayAwakeUseCase.HardwareFlagResponse::enabled)
}
