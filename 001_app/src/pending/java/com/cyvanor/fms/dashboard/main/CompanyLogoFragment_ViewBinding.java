/*
 * Assigns CompanyLogoFragment's six bound views by id from the inflated layout and wires a tap on
 * the network signal icon to openNetworkSettings.
 */
package com.cyvanor.fms.dashboard.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvanor.fms.R;

public class CompanyLogoFragment_ViewBinding implements Unbinder {
  public CompanyLogoFragment_ViewBinding(final CompanyLogoFragment target, View source) {
    target.mTimeTextView = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'mTimeTextView'", TextView.class);
    target.mBatteryLevelTextView = Utils.findRequiredViewAsType(source, R.id.battery_level_text_view, "field 'mBatteryLevelTextView'", TextView.class);
    target.mSimNetworkTypeTextView = Utils.findRequiredViewAsType(source, R.id.sim_network_type_text_view, "field 'mSimNetworkTypeTextView'", TextView.class);
    target.mBatteryImageView = Utils.findRequiredViewAsType(source, R.id.battery_image_view, "field 'mBatteryImageView'", ImageView.class);
    // One lookup serves both the field and the click handler; castView then checks that it is an
    // ImageView.
    View view = Utils.findRequiredView(source, R.id.network_signal_icon, "field 'mNetworkSignalImageView' and method 'openNetworkSettings'");
    target.mNetworkSignalImageView = Utils.castView(view, R.id.network_signal_icon, "field 'mNetworkSignalImageView'", ImageView.class);
    // The debouncing listener drops clicks that arrive in quick succession before forwarding to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openNetworkSettings();
      }
    });
    // Kept as a plain View, since the fragment only hands it to AgentConfig.applyCompanyLogo.
    target.mCompanyLogoView = Utils.findRequiredView(source, R.id.company_logo_image_view, "field 'mCompanyLogoView'");
  }
}
