/*
 * Turns a stream of SyncStep events into UI state and a saved log of each sync run. emitStep
 * pushes steps into a BehaviorSubject that starts with SyncIdle. Its subscriber republishes every
 * step as LiveData, resets the step list and start time when a run starts, and merges progress
 * steps into the list by action. On success or failure it saves a SyncLogEntity with the collected
 * steps through the interactor. The step list and lastSyncTime are shared by the subscriber, the
 * save callback and clearEntries.
 */
package app.sync3

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.sync4.SyncLogEntity
import app.sync4.SyncStepEntity
import app.interactor.SyncInteractor
import java.time.Instant
import java.util.Calendar

class SyncViewModel(private val synchronizationInteractor:  SyncInteractor) {
    companion object {
    }
    /**
     * Start time of the current run in epoch milliseconds. A value of 0 means no run is being
     * tracked.
     */
    private var lastSyncTime: Long = 0L

    /**
     * Instant needs API 26, so older devices fall back to Calendar. Both paths give epoch
     * milliseconds.
     */
    private fun timeNow(): Long {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Instant.now().toEpochMilli()
        } else {
            Calendar.getInstance().timeInMillis
        }
    }

    private val entries = ArrayList<SyncStepEntity>()
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    // Created before the subject, which may deliver its initial step while subscribing
    private val entriesLiveDataSource: MutableLiveData<List<SyncStepEntity>> = MutableLiveData()
    private val stepLiveDataSource: MutableLiveData<SyncStep> = MutableLiveData()

    private val stepSubject = io.reactivex.rxjava3.subjects.BehaviorSubject.create<SyncStep>().apply {
        onNext(SyncIdle())
        subscribe ({
            // postValue delivers on the main thread. If several steps arrive before that,
            // observers see only the latest one.
            stepLiveDataSource.postValue(it)
            when (it) {
                is SyncStartedResult -> {
                    entries.clear()
                    lastSyncTime = timeNow()
                }
                is SyncSucceeded -> {
                    startSync(it.endTime, true)
                }
                is SyncFailed -> {
                    startSync(it.endTime, false)
                }
                is SyncProgressStep -> {
                    // Entries are matched by action title. For example, two progress steps with
                    // the same action leave one entry that holds the later description, duration
                    // and status.
                    val existingEntry = entries.firstOrNull { entry -> entry.title == it.action }

                    // Update existing or add new entry
                    if (existingEntry != null) {
                        // Update existing entry
                        existingEntry.description = it.description
                        existingEntry.duration = it.duration
                        existingEntry.status = it.isSuccess()
                    } else {
                        // Add new entry
                        entries.add(
                            SyncStepEntity(
                                title = it.action,
                                stepID = it.stepId,
                                status = it.isSuccess(),
                                description = it.description,
                                duration = it.duration
                            )
                        )
                    }
                    // Posts a copy, so observers never hold the list that this subscriber keeps
                    // changing.
                    entriesLiveDataSource.postValue(entries.toList())
                }
                else -> {
                }
            }
        }, { logging.Logger.error(it) })
    }

    val entriesLiveData: LiveData<List<SyncStepEntity>>
        get() = entriesLiveDataSource

    val stepLiveData: LiveData<SyncStep>
        get() = stepLiveDataSource

    private fun startSync(endTime: Long, success: Boolean) {
        // On failure, steps without a result are marked as failed
        if (!success) {
            entries.filter { it.status == null }.forEach {
                it.status = false
            }
            entriesLiveDataSource.postValue(entries.toList())
        }

        // Captures this run's start time so the finally block can tell whether a newer run has
        // since begun.
        val runStartTime = lastSyncTime
        val syncLog =
            SyncLogEntity(
                startTime = lastSyncTime,
                endTime = endTime,
                isSuccessful = success,
            )
        // Disposes any save still pending from an earlier run before this one starts.
        disposables.clear()
        val disp =
            synchronizationInteractor.saveSyncLog(syncLog, entries)
                .doFinally({
                    // Example: a run started at 1000 captures 1000. If a new SyncStartedResult
                    // sets 2000 before this save finishes, the check fails and the new run's time
                    // is kept.
                    if (lastSyncTime == runStartTime) {
                        lastSyncTime = 0
                    }
                })
                .subscribe({
                    onSyncComplete()
                }, { logging.Logger.error(it) })
        disposables.add(disp)
    }

    private fun onSyncComplete() {
    }

    fun emitStep(step: SyncStep) {
        stepSubject.onNext(step)
    }
    /**
     * Empties the list and posts the empty copy, so observers clear their rows too.
     */
    fun clearEntries() {
        entries.clear()
        entriesLiveDataSource.postValue(entries.toList())
    }
}
