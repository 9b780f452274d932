/*
 * Binds the sync-log item layout to a holder with typed fields. inflate creates the tree and
 * forwards it to bind. bind casts the root into container, then finds two ImageViews and two
 * TextViews in a fixed order and passes them, with the root, to the private constructor. The first
 * missing view aborts the walk with a NullPointerException that names its resource id, so a
 * returned holder always has all five fields set.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvanor.fms.R;

import androidx.viewbinding.ViewBindings;

public final class LogSyncItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root cast by bind, the same object as rootView and getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivSyncDetails;

  @NonNull
  public final ImageView ivSyncStatus;

  @NonNull
  public final TextView syncStatusTextView;

  @NonNull
  public final TextView syncTimeTextView;

  /**
   * The arguments are positional, and the two ImageViews and the two TextViews each share a type.
   * The order of these two pairs must match what bind passes, or fields would silently point at
   * the wrong views.
   */
  private LogSyncItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivSyncDetails,
      @NonNull ImageView ivSyncStatus, @NonNull TextView syncStatusTextView,
      @NonNull TextView syncTimeTextView) {
    this.rootView = rootView;
    this.container = container;
    this.ivSyncDetails = ivSyncDetails;
    this.ivSyncStatus = ivSyncStatus;
    this.syncStatusTextView = syncStatusTextView;
    this.syncTimeTextView = syncTimeTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater never attaches; addView runs only when attachToParent is true, which then
   * requires a non-null parent.
   */
  @NonNull
  public static LogSyncItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_log_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogSyncItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast comes before every lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even if all children exist.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The checks run in the order details icon, status icon, status text, time text. If the
      // first and last are both missing, only iv_sync_details is reported.
      id = R.id.iv_sync_details;
      ImageView ivSyncDetails = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSyncDetails == null) {
        break missingId;
      }

      id = R.id.iv_sync_status;
      ImageView ivSyncStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSyncStatus == null) {
        break missingId;
      }

      id = R.id.sync_status_text_view;
      TextView syncStatusTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncStatusTextView == null) {
        break missingId;
      }

      id = R.id.sync_time_text_view;
      TextView syncTimeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncTimeTextView == null) {
        break missingId;
      }

      return new LogSyncItemBinding((ConstraintLayout) rootView, container, ivSyncDetails, ivSyncStatus,
          syncStatusTextView, syncTimeTextView);
    }
    // A missing sync_time_text_view yields a message ending in id/sync_time_text_view, taken from
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
