package appconfig2

import javax.inject.Inject
import app.config.AppConfig
import mapping.Mapper

/**
 * Mapper to convert a [RoomAppConfig] into an [AppConfig].
 */
class RoomToAppConfigMapper @Inject constructor() : Mapper<RoomAppConfig, AppConfig>() {
    /**
     * The database uid is dropped; only package and config text carry over.
     */
    override fun map(from: RoomAppConfig): AppConfig =
        AppConfig(from.appPack, from.appConfig)
}
