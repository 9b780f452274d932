/*
 * Runs one remote device command chosen by the push action's command string and wraps it in a
 * Single that emits the data-less CommandResult marker on success. The work is done inside
 * fromCallable, so nothing runs until the Single is subscribed.
 */
package provisioning.commands

import javax.inject.Inject
import crashlytics.CrashlyticsManager
import app.push.PushAction
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import domain.UseCase
import io.reactivex.rxjava3.core.Single

class DeviceCommandUseCase @Inject constructor(
    private val hardwareLayer: SettingsApi,
    private val cyvanorUseCaseUtils: CyvanorUseCaseUtils,
    private val crashlyticsManager: CrashlyticsManager
) : UseCase<DeviceCommandUseCase.PushRequest, DeviceCommandUseCase.CommandResult>() {
    object CommandResult

    class PushRequest(val pushAction: PushAction) : UseCase.RequestValuesMarker

    override fun execute(requestValues: PushRequest): Single<CommandResult> {
        return Single.fromCallable {
            val commandName = requestValues.pushAction.command()

            when (commandName) {
                "reboot" -> {
                    hardwareLayer.rebootDevice()
                }
                "sync" -> {
                    cyvanorUseCaseUtils.broadcastFmsSync()
                }
                "reset" -> {
                    cyvanorUseCaseUtils.reset()
                }
                "crashlytics" -> {
                    val params: Map<String, Any?> = requestValues.pushAction.parameters()
                    // A missing key yields null, and Kotlin's String?.toBoolean() is true only for
                    // "true" ignoring case. So null, "yes" or "1" all disable Crashlytics.
                    val enabled = (params["enabled"] as String?).toBoolean()
                    crashlyticsManager.setEnabled(enabled)
                }
                else -> {
                    // Because this is thrown inside fromCallable, it reaches the subscriber as
                    // onError rather than escaping from execute.
                    throw Exception("Unknown message: $commandName")
                }
            }

            CommandResult
        }
    }
}
