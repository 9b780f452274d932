package appconfig2

import javax.inject.Inject
import app.config.AppConfig
import mapping.Mapper

/**
 * Mapper to convert an [AppConfig] into a [RoomAppConfig]
 */
class AppConfigToRoomMapper @Inject constructor() : Mapper<AppConfig, RoomAppConfig>() {
    override fun map(from: AppConfig): RoomAppConfig {
        // uid stays null, so Room assigns a fresh id when this row is inserted.
        return RoomAppConfig().apply {
            appPack = from.appPackage
            appConfig = from.config
        }
    }
}
