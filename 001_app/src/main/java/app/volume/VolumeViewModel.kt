/*
 * A ViewModel that moves integer levels between the interactors, the settings layer and the UI.
 * Reading volume or ringVolume starts a lazy subscription that copies interactor values into
 * LiveData. startObserving must run before emitVolume and emitRingVolume, because the subjects
 * only pass values on to subscribers they already have. Values go to the hardware throttled, and a
 * system volume-change broadcast pushes the current ring volume back out.
 */
package app.volume

import javax.inject.Inject
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import interactors.AudioInteractor
import interactors.DisplayInteractor
import logging.Logger
import broadcast.BroadcastObservable
import app.rx.DisposableBag
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.settings3.AudioStream
import app.settings3.SettingsApi
import app.settings3.CyvanorUseCaseUtils
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class VolumeViewModel : ViewModel() {

    @Inject
    lateinit var displayInteractor: DisplayInteractor
    @Inject
    lateinit var audioInteractor: AudioInteractor
    @Inject
    lateinit var hardwareLayer: SettingsApi
    @Inject
    lateinit var useCaseUtils: CyvanorUseCaseUtils

    /**
     * Holds every subscription, including the lazy ones, so clearDisposables stops them all.
     */
    private val disposables = DisposableBag()

    private val volumeSubject: PublishSubject<Int> = PublishSubject.create()
    private val ringVolumeSubject: PublishSubject<Int> = PublishSubject.create()

    /**
     * The lazy block runs once, so after clearDisposables this LiveData gets no more updates.
     */
    private val volumeLazy by lazy { MutableLiveData<Int>().also { observeDisplayVolume() } }
    private val ringVolumeLazy by lazy { MutableLiveData<Int>().also { observeAudioVolume() } }

    /**
     * Exceptions are logged and swallowed, so a failed call does not end the subscription that
     * called it.
     */
    private fun setVolumeSafely(streamVolume: Int, sendSetting: Boolean, streams: Set<AudioStream>?) {
        try {
            useCaseUtils.setVolume(streamVolume, sendSetting, streams)
        } catch (e: Exception) {
            Logger.error(e)
        }
    }

    private fun Throwable.log() = Logger.error(this)

    private fun observeDisplayVolume() {
        disposables += displayInteractor
            .getBrightness()
            .subscribe({ volumeLazy.value = it }, { it.log() })
    }

    private fun observeAudioVolume() {
        disposables += audioInteractor
            .getVolume()
            .subscribe({ ringVolumeLazy.value = it }, { it.log() })
    }

    fun clearDisposables() = disposables.clear()

    val volume: LiveData<Int> get() = volumeLazy
    val ringVolume: LiveData<Int> get() = ringVolumeLazy

    fun startObserving(context: Context) {
        // The first value is applied at once, then at most the latest one per 500 ms window. For
        // example, 10, 20 and 30 sent within 100 ms apply 10 at once and 30 at 500 ms. The true
        // flag also delivers a pending value when the stream completes.
        disposables += volumeSubject
            .toFlowable(BackpressureStrategy.LATEST)
            .onBackpressureLatest()
            .throttleLatest(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread(), true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ hardwareLayer.setScreenBrightness(it) }, { it.log() })

        disposables += ringVolumeSubject
            .toFlowable(BackpressureStrategy.LATEST)
            .onBackpressureLatest()
            .throttleLatest(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread(), true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setVolumeSafely(it, true, null) }, { it.log() })

        val filter = IntentFilter()
        filter.addAction("android.media.VOLUME_CHANGED_ACTION")
        // The volume in the broadcast extra is replaced by audioInteractor.getVolume().
        // Repeats of the same value are skipped.
        disposables += BroadcastObservable(context, filter)
            .toFlowable(BackpressureStrategy.LATEST)
            .observeOn(AndroidSchedulers.mainThread())
            .map { intent: Intent -> intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0) }
            .flatMapSingle { audioInteractor.getVolume() }
            .distinctUntilChanged { it }
            .subscribe({
                // Applies the value to the ring stream only, then mirrors it into the LiveData.
                setVolumeSafely(it, true, setOf(AudioStream.RING))
                ringVolumeLazy.value = it
            }, { it.log() })
    }

    /**
     * A value sent before startObserving has no subscriber and is lost.
     */
    fun emitVolume(value: Int) = volumeSubject.onNext(value)
    fun emitRingVolume(value: Int) = ringVolumeSubject.onNext(value)
}
