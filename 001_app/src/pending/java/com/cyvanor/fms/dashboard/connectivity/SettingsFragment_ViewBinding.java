/*
 * Binds the fragment's view fields to the views of an inflated layout and wires their click
 * handlers, as ButterKnife does when the fragment calls ButterKnife.bind. Plain fields are filled
 * straight from the root view. Each clickable view is first fetched with findRequiredView, then
 * stored on the fragment, then given a DebouncingOnClickListener that forwards a tap to one
 * fragment method. The six toggles get no listener here; the fragment attaches and removes those
 * itself in onResume and onPause. Taps on the mobile data, NFC, Bluetooth and GPS rows run the
 * same methods as their labels.
 */
package com.cyvanor.fms.dashboard.connectivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvanor.fms.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Runs during onCreateView, so every field assigned here is in place before setupAdapters and
   * onResume use it.
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    View view;
    target.mWifiImageView = Utils.d(source, R.id.wifi_icon, "field 'mWifiImageView'", ImageView.class);
    target.mMobileDataImageView = Utils.d(source, R.id.mobile_data_icon, "field 'mMobileDataImageView'", ImageView.class);
    target.mNfcImageView = Utils.d(source, R.id.nfc_icon, "field 'mNfcImageView'", ImageView.class);
    target.mBluetoothImageView = Utils.d(source, R.id.bluetooth_icon, "field 'mBluetoothImageView'", ImageView.class);
    target.mGpsImageView = Utils.d(source, R.id.gps_icon, "field 'mGpsImageView'", ImageView.class);
    target.mAutoTimeImageView = Utils.d(source, R.id.auto_time_icon, "field 'mAutoTimeImageView'", ImageView.class);
    // findRequiredView returns the view used both for the field and for the listener; the
    // description string names the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.settings_camera_icon, "field 'mCameraImageView' and method 'startProvisionCamera'");
    target.mCameraImageView = Utils.b(view, R.id.settings_camera_icon, "field 'mCameraImageView'", ImageView.class);
    // ButterKnife's debouncing listener drops a repeated tap that arrives before the first one is
    // handled, so a double tap does not open the QR activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startProvisionCamera();
      }
    });
    // The Wi-Fi label always opens Wi-Fi settings, unlike the Wi-Fi row below, which does so only
    // while blocked.
    view = Utils.findRequiredView(source, R.id.wifi_text_view, "field 'mWifiTextView' and method 'openWifiSettings'");
    target.mWifiTextView = Utils.b(view, R.id.wifi_text_view, "field 'mWifiTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openWifiSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.mobile_data_text_view, "field 'mMobileDataTextView' and method 'openMobileDataSettings'");
    target.mMobileDataTextView = Utils.b(view, R.id.mobile_data_text_view, "field 'mMobileDataTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMobileDataSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.nfc_text_view, "field 'mNfcTextView' and method 'openNfcSettings'");
    target.mNfcTextView = Utils.b(view, R.id.nfc_text_view, "field 'mNfcTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openNfcSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.bluetooth_text_view, "field 'mBluetoothTextView' and method 'openBluetoothSettings'");
    target.mBluetoothTextView = Utils.b(view, R.id.bluetooth_text_view, "field 'mBluetoothTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openBluetoothSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.gps_text_view, "field 'mGpsTextView' and method 'openGpsSettings'");
    target.mGpsTextView = Utils.b(view, R.id.gps_text_view, "field 'mGpsTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openGpsSettings();
      }
    });
    // The auto-time label gets no click handler, so tapping it does nothing; the time-zone label
    // below is the clickable part.
    target.mAutoTimeTextView = Utils.d(source, R.id.auto_time_text_view, "field 'mAutoTimeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_zone_name_text_view, "field 'mTimeZoneTextView' and method 'changeTimeZone'");
    target.mTimeZoneTextView = Utils.b(view, R.id.time_zone_name_text_view, "field 'mTimeZoneTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeTimeZone();
      }
    });
    // The toggles are only stored here; their check listener comes from the fragment's
    // enableToggleAction on resume.
    target.mWifiToggleButton = Utils.d(source, R.id.wifi_toggle_button, "field 'mWifiToggleButton'", ToggleButton.class);
    target.mMobileDataToggleButton = Utils.d(source, R.id.mobile_data_toggle_button, "field 'mMobileDataToggleButton'", ToggleButton.class);
    target.mNfcToggleButton = Utils.d(source, R.id.nfc_toggle_button, "field 'mNfcToggleButton'", ToggleButton.class);
    target.mBluetoothToggleButton = Utils.d(source, R.id.bluetooth_toggle_button, "field 'mBluetoothToggleButton'", ToggleButton.class);
    target.mGpsToggleButton = Utils.d(source, R.id.gps_toggle_button, "field 'mGpsToggleButton'", ToggleButton.class);
    target.mAutoTimeToggleButton = Utils.d(source, R.id.auto_time_toggle_button, "field 'mAutoTimeToggleButton'", ToggleButton.class);
    // Row containers are kept as plain View and forward taps to the same method as their label, so
    // tapping anywhere in the row opens the matching settings screen. A row the fragment sets to
    // GONE gets no taps.
    view = Utils.findRequiredView(source, R.id.mobile_data_layout, "field 'mMobileDataLayout' and method 'openMobileDataSettings'");
    target.mMobileDataLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMobileDataSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.nfc_layout, "field 'mNfcLayout' and method 'openNfcSettings'");
    target.mNfcLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openNfcSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.bluetooth_layout, "field 'mBluetoothLayout' and method 'openBluetoothSettings'");
    target.mBluetoothLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openBluetoothSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.gps_layout, "field 'mGpsLayout' and method 'openGpsSettings'");
    target.mGpsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openGpsSettings();
      }
    });
    // The Wi-Fi row goes to openWifiSettingsWhenBlocked, which does nothing unless the fragment
    // has marked Wi-Fi as blocked.
    view = Utils.findRequiredView(source, R.id.wifi_layout, "field 'mWifiRelativeLayout' and method 'openWifiSettingsWhenBlocked'");
    target.mWifiRelativeLayout = Utils.b(view, R.id.wifi_layout, "field 'mWifiRelativeLayout'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openWifiSettingsWhenBlocked();
      }
    });
    // Uses the same six IDs, in the same order, as the fragment's @BindViews list, so the index
    // passed to the toggle actions follows this order: Wi-Fi, mobile data, NFC, Bluetooth, GPS,
    // auto time.
    target.mToggleButtons = Utils.f(new ToggleButton[]{Utils.d(source, R.id.wifi_toggle_button, "field 'mToggleButtons'", ToggleButton.class), Utils.d(source, R.id.mobile_data_toggle_button, "field 'mToggleButtons'", ToggleButton.class), Utils.d(source, R.id.nfc_toggle_button, "field 'mToggleButtons'", ToggleButton.class), Utils.d(source, R.id.bluetooth_toggle_button, "field 'mToggleButtons'", ToggleButton.class), Utils.d(source, R.id.gps_toggle_button, "field 'mToggleButtons'", ToggleButton.class), Utils.d(source, R.id.auto_time_toggle_button, "field 'mToggleButtons'", ToggleButton.class)});
  }

}
