/*
 * Binds AboutFragment's app list text view through Utils.d. It also wires the licences view, found
 * with findRequiredView, to openLicencesActivity. ButterKnife's DebouncingOnClickListener filters
 * out closely repeated clicks, so a quick double tap does not start two activities.
 */
package com.cyvanor.fms.dashboard.deviceinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvanor.fms.R;

public class AboutFragment_ViewBinding implements Unbinder {
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    target.mCyvanorApps = Utils.d(source, R.id.about_cyvanor_app, "field 'mCyvanorApps'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.about_licences_text_view, "method 'openLicencesActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openLicencesActivity();
      }
    });
  }
}
