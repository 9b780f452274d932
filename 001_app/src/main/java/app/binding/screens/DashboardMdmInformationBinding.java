/*
 * Binds the MDM-information dashboard layout to typed fields. inflate turns the layout resource
 * into a view tree, then bind finds the one required RecyclerView under that root and stores it
 * with the root in a holder whose fields never change. If the list cannot be found, bind throws a
 * NullPointerException carrying the resource name of the missing id, and no holder is created.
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

public final class DashboardMdmInformationBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root view itself, cast by bind, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView mdmInformationRecyclerView;

  private DashboardMdmInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView mdmInformationRecyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.mdmInformationRecyclerView = mdmInformationRecyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The tree is never attached by the inflater; it is added by hand only when attachToParent is
   * true. In that case parent must be non-null.
   */
  @NonNull
  public static DashboardMdmInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard_mdm_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardMdmInformationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another class fails with
      // ClassCastException before the list is searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.mdmInformationRecyclerView;
      RecyclerView mdmInformationRecyclerView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (mdmInformationRecyclerView == null) {
        break missingId;
      }

      return new DashboardMdmInformationBinding((ConstraintLayout) rootView, container,
          mdmInformationRecyclerView);
    }
    // For a missing list, the message reads like "Missing required view with ID: " followed by a
    // name ending in id/mdmInformationRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
