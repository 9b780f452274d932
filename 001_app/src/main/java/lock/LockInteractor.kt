package lock

import app.model.LockWhitelistEntry
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * Device lock and its whitelist of packages allowed to lock (implemented by
 * DeviceLockRepository).
 */
interface LockInteractor {
    fun fetchWhitelist(): Single<List<LockWhitelistEntry>>
    fun isDeviceLocked(requester: String): Single<Boolean>
    fun lockDevice(callPackageName: String, title: String?, message: String?, unlockTime: Long): Completable
    fun setWhitelist(json: String): Completable
    fun unlockDevice(callPackageName: String): Completable
}
