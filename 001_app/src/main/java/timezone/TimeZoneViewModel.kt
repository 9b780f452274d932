/*
 * Holds the time zone list for the UI and reloads it whenever the list is first read, auto time
 * zone is refreshed, a zone is set or a time broadcast arrives. Every reload subscribes to the
 * interactor again, overwrites the items copy and pushes the list into liveData. All subscriptions
 * go into one CompositeDisposable, so clearDisposables stops pending loads and the broadcast
 * listener together. dateTimeInteractor must be injected before any method that uses it is called.
 */
package timezone

import javax.inject.Inject
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import broadcast.BroadcastObservable
import interactors.DateAndTimeInteractor
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.disposables.CompositeDisposable
import logging.Logger
import app.model.Entry
import app.model.SwitchAndButtonEntry
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.TimeZone

class TimeZoneViewModel : ViewModel() {

    /**
     * Copy of the latest list emitted by getTimeZones(); each emission replaces it completely.
     */
    private val items: MutableList<SwitchAndButtonEntry> = ArrayList()
    /**
     * clear() disposes all held subscriptions but leaves the container usable, so work can be
     * added again afterwards.
     */
    private val disposables = CompositeDisposable()
    /**
     * Minute ticks, time zone changes and manual time changes all trigger a reload through
     * observeTimeChanges.
     */
    private val timeChangeFilter: IntentFilter = IntentFilter().apply {
        addAction(Intent.ACTION_TIME_TICK)
        addAction(Intent.ACTION_TIMEZONE_CHANGED)
        addAction(Intent.ACTION_TIME_CHANGED)
    }

    // Loading starts when getTimeZones() is read while no list is held yet (not from a lazy
    // initializer, which re-entered itself when the interactor answered at once).
    private val liveData = MutableLiveData<List<Entry>>()

    /**
     * Reading it before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dateTimeInteractor: DateAndTimeInteractor

    private fun logError(e: Throwable) {
        e.printStackTrace()
        Logger.error(e)
    }

    /**
     * Errors are only logged, so liveData keeps its previous value, which stays null if no load
     * has succeeded yet.
     */
    private fun loadTimeZones() {
        disposables.add(dateTimeInteractor.getTimeZones()
                .subscribe({
                    items.clear()
                    items.addAll(it)
                    liveData.value = it
                }, {
                    logError(it)
                }))
    }

    private fun onRefreshComplete(forceRefresh: Boolean) {
        loadTimeZones()
    }

    private fun onTimeZoneSet(timezone: TimeZone) {
        loadTimeZones()
    }

    fun clearDisposables() {
        disposables.clear()
    }

    /**
     * A null context leaves time changes unobserved. LATEST keeps only the newest broadcast when
     * the subscriber falls behind.
     */
    fun observeTimeChanges(context: Context?) {
        if (context != null) {
            disposables.add(BroadcastObservable(context, timeChangeFilter)
                    .toFlowable(BackpressureStrategy.LATEST)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        loadTimeZones()
                    }, {
                        logError(it)
                    }))
        }
    }

    /**
     * The first read, with no value yet, starts a load and later reads return the same LiveData
     * without reloading. After a failed load the value is still null, so the next read tries
     * again.
     */
    fun getTimeZones(): LiveData<List<Entry>> = liveData.also { if (it.value == null) loadTimeZones() }

    /**
     * The time zone list is reloaded only after setAutoTimeZone completes successfully.
     */
    fun refresh(forceRefresh: Boolean) {
        disposables.add(dateTimeInteractor.setAutoTimeZone(forceRefresh, null, false)
                .subscribe({
                    onRefreshComplete(forceRefresh)
                }, {
                    logError(it)
                }))
    }

    /**
     * The zone is passed by its id, and the list is reloaded once the interactor completes.
     */
    fun setTimeZone(timezone: TimeZone) {
        disposables.add(dateTimeInteractor.setTimeZone(timezone.id, true)
                .subscribe({
                    onTimeZoneSet(timezone)
                }, {
                    logError(it)
                }))
    }

}
