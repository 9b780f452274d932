/*
 * Gathers the views of the synchronization screen layout into one holder with typed final fields.
 * inflate creates the tree and calls bind. bind performs eighteen id lookups in a fixed order and
 * casts the root into container after the first one. It hands all nineteen views plus the root to
 * the private constructor. The first lookup that returns null stops the walk with a
 * NullPointerException naming that resource id, so callers never see a holder with an unset field.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvanor.core.widgets.buttons.CyvanorButton;
import com.cyvanor.fms.R;

import androidx.viewbinding.ViewBindings;

public final class SynchronizationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CyvanorButton btnForceSync;

  /**
   * This is filled from the cast root, not from a lookup, so it is the same object as rootView and
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivLastSync;

  @NonNull
  public final ImageView ivLogsDetails;

  @NonNull
  public final ImageView ivSyncDetails;

  @NonNull
  public final ConstraintLayout layoutLastSync;

  @NonNull
  public final ConstraintLayout layoutNextSync;

  @NonNull
  public final ConstraintLayout layoutSyncInterval;

  @NonNull
  public final ConstraintLayout layoutSyncLogs;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView syncIntervalTextView;

  @NonNull
  public final TextView syncIntervalTitle;

  @NonNull
  public final TextView syncLastSyncTextView;

  @NonNull
  public final TextView syncNextSyncTextView;

  @NonNull
  public final TextView syncNextSyncTitle;

  @NonNull
  public final TextView syncStatusTextView;

  /**
   * This is a separate ConstraintLayout found by the synchronizationContainer id. It is a distinct
   * field from container, which is the root.
   */
  @NonNull
  public final ConstraintLayout synchronizationContainer;

  /**
   * The field name does not follow its id, tv_available_logs. Renaming either side must be
   * mirrored here by hand.
   */
  @NonNull
  public final TextView availableLogsTextView;

  /**
   * This comes from the id tv_sync_logs_label, not from an id named after the field.
   */
  @NonNull
  public final TextView syncLogsLabel;

  /**
   * Twenty positional parameters, with eight TextViews, six ConstraintLayouts after the root, and
   * three ImageViews. The call in bind must keep this exact order, because a swapped pair of the
   * same type compiles and silently binds the wrong view.
   */
  private SynchronizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull CyvanorButton btnForceSync, @NonNull ConstraintLayout container,
      @NonNull ImageView ivLastSync, @NonNull ImageView ivLogsDetails,
      @NonNull ImageView ivSyncDetails, @NonNull ConstraintLayout layoutLastSync,
      @NonNull ConstraintLayout layoutNextSync, @NonNull ConstraintLayout layoutSyncInterval,
      @NonNull ConstraintLayout layoutSyncLogs, @NonNull ScrollView scrollView,
      @NonNull TextView syncIntervalTextView, @NonNull TextView syncIntervalTitle,
      @NonNull TextView syncLastSyncTextView, @NonNull TextView syncNextSyncTextView,
      @NonNull TextView syncNextSyncTitle, @NonNull TextView syncStatusTextView,
      @NonNull ConstraintLayout synchronizationContainer,
      @NonNull TextView availableLogsTextView, @NonNull TextView syncLogsLabel) {
    this.rootView = rootView;
    this.btnForceSync = btnForceSync;
    this.container = container;
    this.ivLastSync = ivLastSync;
    this.ivLogsDetails = ivLogsDetails;
    this.ivSyncDetails = ivSyncDetails;
    this.layoutLastSync = layoutLastSync;
    this.layoutNextSync = layoutNextSync;
    this.layoutSyncInterval = layoutSyncInterval;
    this.layoutSyncLogs = layoutSyncLogs;
    this.scrollView = scrollView;
    this.syncIntervalTextView = syncIntervalTextView;
    this.syncIntervalTitle = syncIntervalTitle;
    this.syncLastSyncTextView = syncLastSyncTextView;
    this.syncNextSyncTextView = syncNextSyncTextView;
    this.syncNextSyncTitle = syncNextSyncTitle;
    this.syncStatusTextView = syncStatusTextView;
    this.synchronizationContainer = synchronizationContainer;
    this.availableLogsTextView = availableLogsTextView;
    this.syncLogsLabel = syncLogsLabel;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is always told not to attach. The view is added to parent only when
   * attachToParent is true, and that path requires parent to be non-null.
   */
  @NonNull
  public static SynchronizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_synchronization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SynchronizationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This lookup runs before the root cast, so a missing button is reported ahead of a root of
      // the wrong class.
      id = R.id.btn_force_sync;
      CyvanorButton btnForceSync = (CyvanorButton) ViewBindings.findChildViewById(rootView, id);
      if (btnForceSync == null) {
        break missingId;
      }

      // The cast comes after one successful lookup. A root that is not a ConstraintLayout raises
      // ClassCastException only when btn_force_sync exists.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.iv_last_sync;
      ImageView ivLastSync = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLastSync == null) {
        break missingId;
      }

      // Each cast targets the field's declared class. A view found with this id but of a different
      // class throws ClassCastException and is not reported as missing.
      id = R.id.iv_logs_details;
      ImageView ivLogsDetails = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLogsDetails == null) {
        break missingId;
      }

      // This id and sync_status_text_view also occur in the sync-log item layout. Each lookup only
      // searches under this rootView.
      id = R.id.iv_sync_details;
      ImageView ivSyncDetails = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSyncDetails == null) {
        break missingId;
      }

      id = R.id.layout_last_sync;
      ConstraintLayout layoutLastSync = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutLastSync == null) {
        break missingId;
      }

      id = R.id.layout_next_sync;
      ConstraintLayout layoutNextSync = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutNextSync == null) {
        break missingId;
      }

      id = R.id.layout_sync_interval;
      ConstraintLayout layoutSyncInterval =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSyncInterval == null) {
        break missingId;
      }

      id = R.id.layout_sync_logs;
      ConstraintLayout layoutSyncLogs = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutSyncLogs == null) {
        break missingId;
      }

      // The cast to ScrollView requires the view with this id to be a ScrollView or a subclass of
      // it.
      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sync_interval_text_view;
      TextView syncIntervalTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncIntervalTextView == null) {
        break missingId;
      }

      id = R.id.sync_interval_title;
      TextView syncIntervalTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncIntervalTitle == null) {
        break missingId;
      }

      id = R.id.sync_last_sync_text_view;
      TextView syncLastSyncTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncLastSyncTextView == null) {
        break missingId;
      }

      id = R.id.sync_next_sync_text_view;
      TextView syncNextSyncTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncNextSyncTextView == null) {
        break missingId;
      }

      id = R.id.sync_next_sync_title;
      TextView syncNextSyncTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncNextSyncTitle == null) {
        break missingId;
      }

      // The lookups stop at the first null. If several views are missing, the one checked earliest
      // in this sequence is named.
      id = R.id.sync_status_text_view;
      TextView syncStatusTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncStatusTextView == null) {
        break missingId;
      }

      id = R.id.synchronizationContainer;
      ConstraintLayout synchronizationContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (synchronizationContainer == null) {
        break missingId;
      }

      // The id is tv_available_logs while the local and field are availableLogsTextView. A missing
      // view is reported by its id name.
      id = R.id.tv_available_logs;
      TextView availableLogsTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (availableLogsTextView == null) {
        break missingId;
      }

      id = R.id.tv_sync_logs_label;
      TextView syncLogsLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncLogsLabel == null) {
        break missingId;
      }

      // The argument list must line up position by position with the constructor; container and
      // the cast root are the same object passed twice.
      return new SynchronizationBinding((ConstraintLayout) rootView, btnForceSync, container,
          ivLastSync, ivLogsDetails, ivSyncDetails, layoutLastSync, layoutNextSync,
          layoutSyncInterval, layoutSyncLogs, scrollView, syncIntervalTextView, syncIntervalTitle,
          syncLastSyncTextView, syncNextSyncTextView, syncNextSyncTitle, syncStatusTextView,
          synchronizationContainer, availableLogsTextView, syncLogsLabel);
    }
    // For example, if only tv_sync_logs_label is missing, all seventeen earlier lookups succeed
    // and the message ends in id/tv_sync_logs_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
