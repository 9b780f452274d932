package app.push

/**
 * A command sent to the device by push (DeviceCommandUseCase runs it): its name (`reboot`, `sync`,
 * `reset`, `crashlytics`) and its parameters as text (`enabled` for crashlytics).
 */
interface PushAction {

    fun command(): String?

    fun parameters(): Map<String, Any?>
}
