/*
 * Stand-in for com.github.akarnokd:rxjava3-bridge (not served by the registry this build uses):
 * the two members the project calls, turning an RxJava 2 source into an RxJava 3 one. Each
 * subscription subscribes to the RxJava 2 source, forwards its signals and disposes it with the
 * RxJava 3 subscriber.
 */
package hu.akarnokd.rxjava3.bridge;

/**
 * Converts RxJava 2 sources into RxJava 3 ones (stand-in for rxjava3-bridge's RxJavaBridge).
 */
public final class RxJavaBridge {

    private RxJavaBridge() {
    }

    /** An RxJava 3 Observable that relays every signal of the RxJava 2 source. */
    public static <T> io.reactivex.rxjava3.core.Observable<T> toV3Observable(
            final io.reactivex.ObservableSource<T> source) {
        return io.reactivex.rxjava3.core.Observable.create(emitter ->
                source.subscribe(new io.reactivex.Observer<T>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        emitter.setCancellable(d::dispose);
                    }

                    @Override
                    public void onNext(T t) {
                        emitter.onNext(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.tryOnError(e);
                    }

                    @Override
                    public void onComplete() {
                        emitter.onComplete();
                    }
                }));
    }

    /** An RxJava 3 Maybe that relays the success, completion or error of the RxJava 2 source. */
    public static <T> io.reactivex.rxjava3.core.Maybe<T> toV3Maybe(
            final io.reactivex.MaybeSource<T> source) {
        return io.reactivex.rxjava3.core.Maybe.create(emitter ->
                source.subscribe(new io.reactivex.MaybeObserver<T>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        emitter.setCancellable(d::dispose);
                    }

                    @Override
                    public void onSuccess(T t) {
                        emitter.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        emitter.tryOnError(e);
                    }

                    @Override
                    public void onComplete() {
                        emitter.onComplete();
                    }
                }));
    }
}
