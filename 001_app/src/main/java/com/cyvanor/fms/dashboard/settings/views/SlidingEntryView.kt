/*
 * Shows one settings row with a label, two icons and a seek bar, and reports the bar's position to
 * a SlideListener. The view listens to its own seek bar, and the update mode decides which
 * seek-bar callback forwards the position: every user move, touch start, or touch release.
 * Lifecycle start and resume are passed on to the seek bar. Callers should set the listener and
 * the mode before the user touches the bar.
 */
package com.cyvanor.fms.dashboard.settings.views

import android.content.Context
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.binding.screens.SlidingEntryBinding
import app.ui.SlideListener
import update.UpdateMethod as UpdateEvent

class SlidingEntryView(context: Context) :
    ConstraintLayout(context), SeekBar.OnSeekBarChangeListener, DefaultLifecycleObserver {

    private var binding: SlidingEntryBinding? = null
    /**
     * Until setUpdateEventMethod is called, every user-driven change is reported.
     */
    private var updateMode = UpdateEvent.ALWAYS
    private var slideListener: SlideListener? = null

    init {
        this.binding = SlidingEntryBinding.inflate(LayoutInflater.from(context), this, true)
        layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Events reach no one until setSlideListener is called, because the listener field starts
        // null.
        binding?.seekBar?.setOnSeekBarChangeListener(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        binding?.seekBar?.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        binding?.seekBar?.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onProgressChanged(seekBar: SeekBar?, i: Int, fromUser: Boolean) {
        // The fromUser check keeps setProgress from reporting back: setProgress(5) arrives here
        // with fromUser false, so onSlide is not called.
        if (updateMode === UpdateEvent.ALWAYS && fromUser) {
            slideListener?.onSlide(i)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        if (updateMode === UpdateEvent.BEGIN) {
            // If the seek bar is null, the reported position is 0.
            slideListener?.onSlide(seekBar?.progress ?: 0)
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // In release mode the listener gets only the final position, once for each drag.
        if (updateMode === UpdateEvent.RELEASE) {
            slideListener?.onSlide(seekBar?.progress ?: 0)
        }
    }

    fun setIdentifier(identifier: String) {
        // The tag is set on the inflated root layout, not on this view itself.
        binding?.rootLayout?.tag = identifier
    }

    fun setLabel(label: String) {
        binding?.label?.text = label
    }

    fun setLeftIcon(iconId: Int) {
        binding?.leftIcon?.setImageResource(iconId)
    }

    fun setMax(max: Int) {
        binding?.seekBar?.max = max
    }

    fun setProgress(progress: Int) {
        binding?.seekBar?.progress = progress
    }

    fun setRightIcon(iconId: Int) {
        binding?.rightIcon?.setImageResource(iconId)
    }

    fun setSlideListener(listener: SlideListener) {
        slideListener = listener
    }

    fun setUpdateEventMethod(method: Int) {
        // The integer is mapped by UpdateEvent.fromValue.
        updateMode = UpdateEvent.fromValue(method)
    }
}
