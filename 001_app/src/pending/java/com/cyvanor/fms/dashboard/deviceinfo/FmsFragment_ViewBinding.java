/*
 * Assigns FmsFragment's organization, fleet and profile text view fields from the inflated view.
 * Each call passes Utils.d the layout id, a description naming the field and the TextView class.
 */
package com.cyvanor.fms.dashboard.deviceinfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvanor.fms.R;

public class FmsFragment_ViewBinding implements Unbinder {
  public FmsFragment_ViewBinding(FmsFragment target, View source) {
    target.mOrganizationNameTextView = Utils.d(source, R.id.fms_organization_text_view, "field 'mOrganizationNameTextView'", TextView.class);
    target.mFleetNameTextView = Utils.d(source, R.id.fms_fleet_text_view, "field 'mFleetNameTextView'", TextView.class);
    target.mProfileNameTextView = Utils.d(source, R.id.fms_profile_text_view, "field 'mProfileNameTextView'", TextView.class);
  }
}
