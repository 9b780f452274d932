package appconfig2

import app.config.AppConfig
import mapping.Mapper

/**
 * Mapper to convert an [AppConfig] into a [RoomAppConfig]
 */
class AppConfigToRoomMapper : Mapper<AppConfig, RoomAppConfig>() {
    override fun map(from: AppConfig): RoomAppConfig {
        // uid stays null, so Room assigns a fresh id when this row is inserted.
        return RoomAppConfig().apply {
            appPack = from.appPackage
            appConfig = from.config
        }
    }
}
