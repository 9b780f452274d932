/*
 * Implements LockInteractor by sending each call through useCaseHandler to one lock-related use
 * case and reducing the response to what the interface returns. Reads pass the response through a
 * private Function object that extracts one field. Lock and unlock are two-step chains: the
 * authorization check for the caller package runs first, and flatMap starts the lock or unlock use
 * case only after the check emits its flag. An error from either step ends the chain, because
 * RxJava propagates it through map and flatMap. Writes end in ignoreElement, so callers see only
 * completion or an error.
 */
package app.lock2

import app.lock.CheckAuthorizationUseCase
import app.lock.GetDeviceLockStateUseCase
import app.lock.GetLockWhitelistUseCase
import app.lock.LockDeviceUseCase
import app.lock.UnlockDeviceUseCase
import app.lock.UpdateLockWhitelistUseCase
import lock.LockInteractor
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import core.UseCaseHandler
import app.model.LockWhitelistEntry

/**
 * Each injected use case is run only through useCaseHandler.execute, never called directly, so the
 * handler governs how every request is executed.
 */
class DeviceLockRepository(
    private val useCaseHandler: UseCaseHandler,
    private val lockDeviceUseCase: LockDeviceUseCase,
    private val unlockDeviceUseCase: UnlockDeviceUseCase,
    private val lockStateUseCase: GetDeviceLockStateUseCase,
    private val setLockWhitelistUseCase: UpdateLockWhitelistUseCase,
    private val getLockWhitelistUseCase: GetLockWhitelistUseCase,
    private val isAuthorizedToLockUseCase: CheckAuthorizationUseCase
) : LockInteractor {

    override fun fetchWhitelist(): Single<List<LockWhitelistEntry>> {

        // The whitelist list is returned as the use case supplied it; an empty list passes through
        // unchanged rather than becoming an error.
        return useCaseHandler
            .execute(getLockWhitelistUseCase, GetLockWhitelistUseCase.RequestValues())
            .map(ToWhitelistList)
    }

    override fun isDeviceLocked(requester: String): Single<Boolean> {

        // The requester string is forwarded unchanged in the request, and ToLockStateResult
        // reduces the response to its locked flag.
        return useCaseHandler
            .execute(lockStateUseCase, GetDeviceLockStateUseCase.RequestValues(requester))
            .map(ToLockStateResult)
    }

    override fun unlockDevice(callPackageName: String): Completable {

        // The unlock use case runs whether the flag is true or false; the flag only travels inside
        // its request values.
        return useCaseHandler
            .execute(
                isAuthorizedToLockUseCase,
                CheckAuthorizationUseCase.RequestValues(callPackageName)
            )
            .map(ToAuthorizedCheckResult)
            .flatMap(object : Function<Boolean, SingleSource<out UnlockDeviceUseCase.ResponseValue>> {
                // Called once, with the single flag the authorization check emits, and only after
                // that check succeeds.
                override fun apply(authorized: Boolean): SingleSource<out UnlockDeviceUseCase.ResponseValue> {
                    return useCaseHandler
                        .execute(
                            unlockDeviceUseCase,
                            UnlockDeviceUseCase.RequestValues(callPackageName, authorized)
                        )
                }
            })
            .ignoreElement()
    }

    override fun setWhitelist(json: String): Completable {
        // The JSON string is handed to the use case unparsed, and the response value is discarded,
        // so the caller learns only success or failure.
        return useCaseHandler
            .execute(
                setLockWhitelistUseCase,
                UpdateLockWhitelistUseCase.RequestValues(json)
            )
            .ignoreElement()
    }

    /**
     * Same two-step shape as unlockDevice. Title, message and unlockTime travel with the flag to the
     * second use case.
     */
    override fun lockDevice(
        callPackageName: String,
        title: String?,
        message: String?,
        unlockTime: Long
    ): Completable {

        return useCaseHandler
            .execute(
                isAuthorizedToLockUseCase,
                CheckAuthorizationUseCase.RequestValues(callPackageName)
            )
            .map(ToAuthorizedResult)
            .flatMap(object : Function<Boolean, SingleSource<out LockDeviceUseCase.ResponseValue>> {
                // As in unlockDevice, authorization is forwarded here, not enforced.
                override fun apply(authorized: Boolean): SingleSource<out LockDeviceUseCase.ResponseValue> {
                    // All five inputs go into a single request, so the lock use case receives the
                    // caller's text and timing together with the authorization flag.
                    return useCaseHandler
                        .execute(
                            lockDeviceUseCase,
                            LockDeviceUseCase.RequestValues(
                                callPackageName,
                                authorized,
                                title,
                                message,
                                unlockTime
                            )
                        )
                }
            })
            .ignoreElement()
    }

    /**
     * The mapper objects hold no state, so one instance of each is reused across every call and
     * subscription.
     */
    private object ToWhitelistList : Function<
            GetLockWhitelistUseCase.ResponseValue,
            List<LockWhitelistEntry>
            > {
        override fun apply(response: GetLockWhitelistUseCase.ResponseValue): List<LockWhitelistEntry> {
            return response.whitelist
        }
    }

    private object ToLockStateResult : Function<
            GetDeviceLockStateUseCase.ResponseValue,
            Boolean
            > {
        override fun apply(response: GetDeviceLockStateUseCase.ResponseValue): Boolean {
            return response.locked
        }
    }

    private object ToAuthorizedResult : Function<
            CheckAuthorizationUseCase.ResponseValue,
            Boolean
            > {
        // Used by lockDevice to reduce the authorization response to its isAuthorized flag.
        override fun apply(response: CheckAuthorizationUseCase.ResponseValue): Boolean {
            return response.isAuthorized
        }
    }

    /**
     * Same mapping as ToAuthorizedResult; unlockDevice uses this one.
     */
    private object ToAuthorizedCheckResult : Function<
            CheckAuthorizationUseCase.ResponseValue,
            Boolean
            > {
        override fun apply(
            response: CheckAuthorizationUseCase.ResponseValue
        ): Boolean {
            return response.isAuthorized
        }
    }
}
