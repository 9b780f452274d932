/*
 * Wraps the view tree of the display-sound dashboard layout in a holder with one typed reference
 * for each required view. inflate builds the tree from the layout resource and hands it to bind.
 * bind looks up the single RecyclerView, pairs it with the root, and returns a holder whose fields
 * never change. If the list is absent, bind throws a NullPointerException that names the missing
 * resource id, so no holder is ever half filled.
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

public final class DashboardDisplaySoundBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView displaySoundRecyclerView;

  /**
   * This is the same object as rootView, because bind casts the root itself into this field.
   */
  @NonNull
  public final ConstraintLayout container;

  private DashboardDisplaySoundBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView displaySoundRecyclerView, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.displaySoundRecyclerView = displaySoundRecyclerView;
    this.container = container;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The view is always inflated with attachToRoot false, and a non-null parent still supplies
   * layout params. If attachToParent is true, parent must not be null, since addView is then
   * called on it.
   */
  @NonNull
  public static DashboardDisplaySoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard_display_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardDisplaySoundBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.displaySoundRecyclerView;
      RecyclerView displaySoundRecyclerView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (displaySoundRecyclerView == null) {
        break missingId;
      }

      // The cast runs only after the list lookup succeeds. A missing list is therefore reported
      // before a root that is not a ConstraintLayout could raise ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new DashboardDisplaySoundBinding((ConstraintLayout) rootView,
          displaySoundRecyclerView, container);
    }
    // getResourceName returns a "package:type/entry" string, so a missing list gives a message
    // ending in id/displaySoundRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
