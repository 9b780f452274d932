package app.config.repository

import app.config.AppConfig
import appconfig.DeleteAppConfig
import appconfig.GetAppConfig
import appconfig.GetAppConfigs
import appconfig.SaveAppConfig
import appconfig.AppConfigInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import core.UseCaseHandler

/**
 * Implements AppConfigInteractor by running each use case through useCaseHandler and adapting the
 * result to the Rx type callers expect.
 */
class AppConfigRepositoryImpl internal constructor(
    private val useCaseHandler: UseCaseHandler,
    private val getAppConfig: GetAppConfig,
    private val saveAppConfig: SaveAppConfig,
    private val deleteAppConfig: DeleteAppConfig,
    private val getAppsConfig: GetAppConfigs
) : AppConfigInteractor {

    override fun deleteAppConfig(packageName: String): Completable {
        // ignoreElement drops the response, so callers see only completion or the error.
        return useCaseHandler.execute(
            deleteAppConfig, DeleteAppConfig.Request(packageName)
        ).ignoreElement()
    }

    override fun getAppConfig(packageName: String): Maybe<AppConfig> {
        // A null appConfig becomes an empty Maybe, so a missing entry completes without a value
        // instead of failing.
        return useCaseHandler.execute(getAppConfig, GetAppConfig.Request(packageName))
            .flatMapMaybe { it.appConfig?.let { Maybe.just(it) } ?: Maybe.empty() }
    }

    override fun saveAppConfig(appConfig: AppConfig): Completable {
        return useCaseHandler.execute(saveAppConfig, SaveAppConfig.Request(appConfig))
            .ignoreElement()
    }

    override fun getAll(): Single<List<AppConfig>> {
        return useCaseHandler.execute(getAppsConfig, GetAppConfigs.Request())
            .map(AppConfigListMapper)
    }

    /**
     * Stateless mapper shared by every getAll call; it returns the response's list as is.
     */
    private object AppConfigListMapper :
        Function<GetAppConfigs.Response, List<AppConfig>> {
        override fun apply(t: GetAppConfigs.Response): List<AppConfig> = t.appConfigs
    }

}
