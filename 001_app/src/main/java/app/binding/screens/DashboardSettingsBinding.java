/*
 * Maps the settings dashboard layout onto a holder with typed view fields. inflate creates the
 * tree, optionally adds it to the parent, and delegates to bind. bind casts the root, finds the
 * single required RecyclerView, and builds the holder. A missing list ends in a
 * NullPointerException naming its resource instead of a holder with a null field.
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

public final class DashboardSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field and rootView hold the same root object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView settingsRecyclerView;

  private DashboardSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView settingsRecyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.settingsRecyclerView = settingsRecyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent, because parent.addView is called directly.
   * Passing parent to the inflater with false only lends it for layout params.
   */
  @NonNull
  public static DashboardSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast happens first, so a root that is not a ConstraintLayout throws
      // ClassCastException before the list lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.settingsRecyclerView;
      RecyclerView settingsRecyclerView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (settingsRecyclerView == null) {
        break missingId;
      }

      return new DashboardSettingsBinding((ConstraintLayout) rootView, container,
          settingsRecyclerView);
    }
    // A missing list yields a message whose resource name ends in id/settingsRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
