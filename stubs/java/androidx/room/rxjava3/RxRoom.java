/*
 * Stand-in for androidx.room:room-rxjava3 (not served by the registry this build uses): the one
 * member the project's hand-written DAOs call, with the behaviour of room-rxjava3 2.6.1.
 */
package androidx.room.rxjava3;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Single;

/**
 * Rx helpers for Room queries (stand-in for room-rxjava3's RxRoom).
 */
public final class RxRoom {

    private RxRoom() {
    }

    /**
     * A Single that runs the query on subscription and emits its result; an
     * {@link EmptyResultSetException} thrown by the query becomes the Single's error.
     */
    public static <T> Single<T> createSingle(final Callable<? extends T> callable) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(callable.call());
            } catch (EmptyResultSetException e) {
                emitter.tryOnError(e);
            }
        });
    }
}
