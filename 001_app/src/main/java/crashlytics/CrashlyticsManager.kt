package crashlytics

/**
 * Crash reporting switch and sink: AgentApplication applies it at start, DeviceCommandUseCase turns
 * it on or off, and CrashlyticsTree hands it the throwables of logged errors.
 */
interface CrashlyticsManager {
    fun apply()
    fun setEnabled(value: Boolean)
    fun onError(throwable: Throwable)
    fun recordException(throwable: Throwable)
}
