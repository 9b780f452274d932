/*
 * Gives typed access to the view_connectivity_entry layout and its RecyclerView, with no lookups
 * by id in callers. inflate always inflates without attaching the view. It adds the root to the
 * parent itself only when asked, and then passes the view to bind. bind finds the list by id and
 * casts the root to ConstraintLayout. A layout whose root is not a ConstraintLayout therefore
 * fails with ClassCastException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.cyvanor.fms.R;

/**
 * View binding for layout view_connectivity_entry (ConnectivityEntryView): the list of connectivity rows.
 */
public final class ConnectivityEntryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private ConnectivityEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectivityEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view. The layout params still come from
    // the parent.
    View root = inflater.inflate(R.layout.view_connectivity_entry, parent, false);
    // If attachToParent is true and parent is null, a NullPointerException is thrown.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that is missing.
   */
  @NonNull
  public static ConnectivityEntryBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labelled block skips the return. Control then reaches the throw below,
    // with id still holding the id that was not found.
    missingId: {
      id = R.id.connectivity_entry_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ConnectivityEntryBinding((ConstraintLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
