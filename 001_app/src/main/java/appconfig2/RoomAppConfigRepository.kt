package appconfig2

import app.config.AppConfig
import com.cyvanor.fms.clean.interactormodule.appConfigurator.room.RoomAppConfigDB
import hu.akarnokd.rxjava3.bridge.RxJavaBridge
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import repository.AppConfigRepository

/**
 * Room implementation of [AppConfigRepository]
 */
class RoomAppConfigRepository(
    database: RoomAppConfigDB,
    private val toEntity: RoomToAppConfigMapper,
    private val toRoom: AppConfigToRoomMapper
): AppConfigRepository {

    /**
     * The DAO is fetched once here and reused by every call.
     */
    private val dao = database.appConfigDao()

    /**
     * Reads the [RoomAppConfig] by its package name and returns its [AppConfig].
     *
     * @param packageName The package name
     * @return The found app config implemented to [Maybe], it completes with an empty result
     * otherwise
     */
    override fun findByPackage(packageName: String): Maybe<AppConfig> =
        RxJavaBridge.toV3Maybe(dao.findByPackage(packageName).map { toEntity.map(it) })

    /**
     * Reads the [RoomAppConfig] collection and returns their [AppConfig].
     *
     * @return All persisted app configs
     */
    override fun observeAll(): Single<List<AppConfig>> = Single.fromCallable {
        // Runs on each subscription and emits one list; later table changes are not pushed.
        dao.observeAll().map { entity ->
            toEntity.map(entity)
        }
    }

    /**
     * Inserts the [RoomAppConfig] entity.
     *
     * @param config The application configuration to store in the persistence layer
     * @return A completable type implementation
     */
    override fun save(config: AppConfig): Completable = Completable.fromAction {
        // Runs only on subscription; each insert gets a generated uid, so duplicates depend on the
        // DAO's conflict strategy.
        dao.insert(toRoom.map(config))
    }

    /**
     * Removes a [RoomAppConfig] entry by its package name.
     *
     * @param packageName The package to remove app config
     */
    override fun delete(packageName: String): Completable = Completable.fromAction {
        // Deferred until subscription; rows are matched by package name, not uid.
        dao.delete(packageName)
    }

}
