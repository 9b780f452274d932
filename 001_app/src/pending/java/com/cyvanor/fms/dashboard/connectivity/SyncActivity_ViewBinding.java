/*
 * Fills SyncActivity's three view fields from the inflated layout. The text view and progress bar
 * come from Utils.d, called with each id, a description naming the field and the expected class.
 * The logo comes from ButterKnife's findRequiredView, which fails when the id is absent.
 */
package com.cyvanor.fms.dashboard.connectivity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvanor.fms.R;

public class SyncActivity_ViewBinding implements Unbinder {
  public SyncActivity_ViewBinding(SyncActivity target, View source) {
    target.mProgressTextView = Utils.d(source, R.id.sync_activity_progress_text_view, "field 'mProgressTextView'", TextView.class);
    target.mSyncProgressBar = Utils.d(source, R.id.sync_activity_progress_bar, "field 'mSyncProgressBar'", ProgressBar.class);
    target.mCyvanorLogoView = Utils.findRequiredView(source, R.id.cyvanor_circle_logo, "field 'mCyvanorLogoView'");
  }
}
