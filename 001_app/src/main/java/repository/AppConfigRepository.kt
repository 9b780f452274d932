package repository

import app.config.AppConfig
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single

/**
 * Stored per-package app configurations (Room implementation: appconfig2.RoomAppConfigRepository),
 * read and written by the appconfig use cases.
 */
interface AppConfigRepository {
    fun findByPackage(packageName: String): Maybe<AppConfig>
    fun observeAll(): Single<List<AppConfig>>
    fun save(config: AppConfig): Completable
    fun delete(packageName: String): Completable
}
