package repository

/**
 * App-level stored values; DeviceStatusUseCase reads the device uuid from it.
 */
interface AppRepository {
    fun getUuid(): String
}
