/*
 * Binds the ongoing-sync layout to a holder whose one typed child is the RecyclerView of sync
 * steps. inflate produces the tree and hands it to bind. bind casts the root, looks up the list,
 * and stores both. A missing list results in a NullPointerException carrying its resource name,
 * and no holder is returned.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanor.fms.R;

import androidx.viewbinding.ViewBindings;

public final class OngoingSyncBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root itself after bind's cast, so it is identical to getRoot's result.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView syncStepsRecyclerView;

  private OngoingSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView syncStepsRecyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.syncStepsRecyclerView = syncStepsRecyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The view is added to parent only when attachToParent is true. In that case parent cannot be
   * null, since addView is called on it directly.
   */
  @NonNull
  public static OngoingSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ongoing_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OngoingSyncBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast precedes the lookup, so a non-ConstraintLayout root throws ClassCastException
      // before the list is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.syncStepsRecyclerView;
      RecyclerView syncStepsRecyclerView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (syncStepsRecyclerView == null) {
        break missingId;
      }

      return new OngoingSyncBinding((ConstraintLayout) rootView, container, syncStepsRecyclerView);
    }
    // A missing list produces a message ending in id/syncStepsRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
