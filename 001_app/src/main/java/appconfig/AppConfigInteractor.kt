package appconfig

import app.config.AppConfig
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

/**
 * Per-package app configs served to other apps (implemented by AppConfigRepositoryImpl).
 */
interface AppConfigInteractor {
    fun deleteAppConfig(packageName: String): Completable
    fun getAppConfig(packageName: String): Maybe<AppConfig>
    fun saveAppConfig(appConfig: AppConfig): Completable
    fun getAll(): Single<List<AppConfig>>
}
