package device.settings

import app.attrs.SettingsStore
import repository.AppRepository

/**
 * AppRepository over the app's stored settings: the uuid is the stored app_uuid.
 */
class AppRepositoryImpl(private val preferencesHelper: SettingsStore) : AppRepository {
    override fun getUuid(): String = preferencesHelper.appUuid.get()
}
