/*
 * Assigns AutoLaunchFragment's radio group, toggle button and no-apps text view from the inflated
 * view. Each call passes Utils.d the layout id, a description naming the field and the expected
 * class. No listeners are wired here; the fragment attaches its own in populateApps.
 */
package com.cyvanor.fms.dashboard.deviceinfo;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvanor.fms.R;

public class AutoLaunchFragment_ViewBinding implements Unbinder {
  public AutoLaunchFragment_ViewBinding(AutoLaunchFragment target, View source) {
    target.mAppsRadioGroup = Utils.d(source, R.id.auto_launch_radio_group, "field 'mAppsRadioGroup'", RadioGroup.class);
    target.mAutoLaunchToggleButton = Utils.d(source, R.id.auto_launch_toggle_button, "field 'mAutoLaunchToggleButton'", ToggleButton.class);
    target.mNoAppsTextView = Utils.d(source, R.id.auto_launch_no_apps_text_view, "field 'mNoAppsTextView'", TextView.class);
  }
}
