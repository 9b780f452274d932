/*
 * Gives typed access to the views of the support dashboard layout. inflate produces the view tree
 * and passes it to bind. bind casts the root and locates the one required RecyclerView, then
 * stores both in a holder with final fields. When the list is missing, the resource name of its id
 * is put into a NullPointerException rather than returning a partial holder.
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

public final class DashboardSupportBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView; bind fills both from the cast root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView supportRecyclerView;

  private DashboardSupportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView supportRecyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.supportRecyclerView = supportRecyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater never attaches the view. addView attaches it only when attachToParent is true,
   * and that path needs a non-null parent.
   */
  @NonNull
  public static DashboardSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardSupportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Casting before the lookup means a root of the wrong class fails with ClassCastException
      // even if the list exists.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.supportRecyclerView;
      RecyclerView supportRecyclerView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (supportRecyclerView == null) {
        break missingId;
      }

      return new DashboardSupportBinding((ConstraintLayout) rootView, container,
          supportRecyclerView);
    }
    // If the list is absent, the exception text ends with a resource name like
    // ...:id/supportRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
