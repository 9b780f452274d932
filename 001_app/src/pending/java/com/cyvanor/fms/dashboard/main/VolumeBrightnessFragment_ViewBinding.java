/*
 * Wires the volume/brightness fragment's layout. It stores the brightness layout, the volume
 * layout and the shared seek bar in the fragment's fields. Clicks on either layout go to the same
 * onLayoutClick handler, and each lookup is required to exist.
 */
package com.cyvanor.fms.dashboard.main;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvanor.fms.R;

public final class VolumeBrightnessFragment_ViewBinding implements Unbinder {

    public VolumeBrightnessFragment_ViewBinding(VolumeBrightnessFragment target, View source) {
        View view = Utils.findRequiredView(source, R.id.brightness_layout, "field 'mBrightnessLayout' and method 'onLayoutClick'");
        target.mBrightnessLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through, so the single handler can tell the
                // brightness layout from the volume layout.
                target.onLayoutClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.volume_layout, "field 'mVolumeLayout' and method 'onLayoutClick'");
        target.mVolumeLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLayoutClick(v);
            }
        });

        // This view is cast-checked as a SeekBar; it gets no click listener here.
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.volume_brightness_seek_bar, "field 'mSeekBar'", SeekBar.class);
    }
}
