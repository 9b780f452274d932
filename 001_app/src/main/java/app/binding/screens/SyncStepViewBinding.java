/*
 * Holds typed references to the views of the sync-step layout. inflate builds the tree and passes
 * it to bind. bind walks five required child lookups in a fixed order and casts the root into
 * container between the second and third. It then passes everything to the private constructor.
 * The first missing view aborts with a NullPointerException naming its resource id. A returned
 * holder therefore has all six public fields non-null.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvanor.fms.R;

import androidx.viewbinding.ViewBindings;

public final class SyncStepViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSyncStatus;

  @NonNull
  public final TextView syncStepDescription;

  /**
   * The root cast by bind; this public field is the only outside reference to the root, as
   * rootView is private.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ProgressBar syncStepProgress;

  @NonNull
  public final TextView syncStepTitle;

  @NonNull
  public final TextView syncTime;

  /**
   * The parameters are positional, and three of them are TextView. Swapping description, title or
   * time in the call from bind would still compile but would bind the wrong views.
   */
  private SyncStepViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSyncStatus,
      @NonNull TextView syncStepDescription, @NonNull ConstraintLayout container,
      @NonNull ProgressBar syncStepProgress, @NonNull TextView syncStepTitle,
      @NonNull TextView syncTime) {
    this.rootView = rootView;
    this.ivSyncStatus = ivSyncStatus;
    this.syncStepDescription = syncStepDescription;
    this.container = container;
    this.syncStepProgress = syncStepProgress;
    this.syncStepTitle = syncStepTitle;
    this.syncTime = syncTime;
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is called. The inflater is
   * always asked not to attach, so the view is added at most once.
   */
  @NonNull
  public static SyncStepViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sync_step_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncStepViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This id is also used in the sync-log item layout. The lookup only searches under this
      // rootView, so the two layouts do not interfere.
      id = R.id.iv_sync_status;
      ImageView ivSyncStatus = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivSyncStatus == null) {
        break missingId;
      }

      id = R.id.sync_step_description;
      TextView syncStepDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncStepDescription == null) {
        break missingId;
      }

      // The root is cast after two successful lookups. A root of another class therefore fails
      // with ClassCastException only if the status icon and the description are both present.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.sync_step_progress;
      // The ProgressBar cast means a view with this id of a different class throws
      // ClassCastException and is not reported as missing.
      ProgressBar syncStepProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (syncStepProgress == null) {
        break missingId;
      }

      id = R.id.sync_step_title;
      TextView syncStepTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncStepTitle == null) {
        break missingId;
      }

      id = R.id.sync_time;
      TextView syncTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncTime == null) {
        break missingId;
      }

      return new SyncStepViewBinding((ConstraintLayout) rootView, ivSyncStatus, syncStepDescription,
          container, syncStepProgress, syncStepTitle, syncTime);
    }
    // If both sync_step_title and sync_time are absent, the message names only sync_step_title,
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
