/*
 * Assigns DeviceFragment's four text view fields from the inflated view: device id, custom id, OS
 * version and product version. Each call passes Utils.d the layout id, a description naming the
 * field and the TextView class.
 */
package com.cyvanor.fms.dashboard.deviceinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvanor.fms.R;

public class DeviceFragment_ViewBinding implements Unbinder {
  public DeviceFragment_ViewBinding(DeviceFragment target, View source) {
    target.mCyvanorIdTextView = Utils.d(source, R.id.device_cyvanor_id_text_view, "field 'mCyvanorIdTextView'", TextView.class);
    target.mCustomIdTextView = Utils.d(source, R.id.device_custom_id_text_view, "field 'mCustomIdTextView'", TextView.class);
    target.mOsVersionTextView = Utils.d(source, R.id.device_os_version_text_view, "field 'mOsVersionTextView'", TextView.class);
    target.mProductVersionTextView = Utils.d(source, R.id.device_product_version_text_view, "field 'mProductVersionTextView'", TextView.class);
  }
}
