package app.rx

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Holds a view model's RxJava 3 subscriptions: `+=` adds one, clear() disposes all held so far and
 * keeps the bag usable.
 */
class DisposableBag {
    private val disposables = CompositeDisposable()

    operator fun plusAssign(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun clear() = disposables.clear()
}
