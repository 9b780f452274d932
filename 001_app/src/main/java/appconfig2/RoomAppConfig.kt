package appconfig2

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Room entity to store the application configuration.
 *
 * @param uid Database unique ID
 * @param appPack Application package
 * @param appConfig String containing current app config
 */
@Entity(tableName = "appConfig", indices = [Index(value = ["app_package"], unique = true)])
data class RoomAppConfig(
    @PrimaryKey(autoGenerate = true)
    var uid: Int? = null,
    @ColumnInfo(name = "app_package")
    var appPack: String = "",
    @ColumnInfo(name = "app_config")
    var appConfig: String = ""
) {
    /**
     * Empty companion gives extension members a target; the field defaults allow the no-arg
     * construction the mapper uses.
     */
    companion object
}
