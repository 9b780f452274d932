/*
 * Exposes two display readings by running each injected use case through useCaseHandler with an
 * empty request and mapping the response: getBrightness returns the code field of a
 * DeviceCodeUseCase response, and getStayAwake returns the enabled field of a HardwareFlagUseCase
 * response.
 */
package app.settings

import device.usecases.DeviceCodeUseCase
import device.usecases.HardwareFlagUseCase
import interactors.DisplayInteractor
import io.reactivex.rxjava3.core.Single
import core.UseCaseHandler

class DisplaySettingsRepository(
    private val useCaseHandler: UseCaseHandler,
    private val getBrightnessUseCase: DeviceCodeUseCase,
    private val getStayAwakeUseCase: HardwareFlagUseCase
) : DisplayInteractor {

    override fun getBrightness(): Single<Int> =
        useCaseHandler.execute(getBrightnessUseCase, DeviceCodeUseCase.DeviceCodeRequest()).map(DeviceCodeUseCase.DeviceCodeResponse::code)

    override fun getStayAwake(): Single<Boolean> = useCaseHandler.execute(getStayAwakeUseCase, HardwareFlagUseCase.HardwareFlagRequest()).map(HardwareFlagUseCase.HardwareFlagResponse::enabled)
}
