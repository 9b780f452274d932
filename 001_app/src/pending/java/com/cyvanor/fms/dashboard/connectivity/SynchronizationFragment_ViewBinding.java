/*
 * Assigns SynchronizationFragment's four text view fields from the inflated view. Each call passes
 * Utils.d the source view, the field's layout id, a description naming the field and the TextView
 * class. It only assigns fields and attaches no listeners.
 */
package com.cyvanor.fms.dashboard.connectivity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvanor.fms.R;

public class SynchronizationFragment_ViewBinding implements Unbinder {
  public SynchronizationFragment_ViewBinding(SynchronizationFragment target, View source) {
    target.mLastSyncTextView = Utils.d(source, R.id.sync_last_sync_text_view, "field 'mLastSyncTextView'", TextView.class);
    target.mSyncStatusTextView = Utils.d(source, R.id.sync_status_text_view, "field 'mSyncStatusTextView'", TextView.class);
    target.mNextSyncTextView = Utils.d(source, R.id.sync_next_sync_text_view, "field 'mNextSyncTextView'", TextView.class);
    target.mSyncIntervalTextView = Utils.d(source, R.id.sync_interval_text_view, "field 'mSyncIntervalTextView'", TextView.class);
  }
}
