/*
 * Holds typed references to the views of the sync log details dialog layout. inflate builds the
 * view tree and hands its root to bind, which looks up the one required list and fails fast if it
 * is absent. The root itself also fills the container field, so the private root and container are
 * the same object.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanor.fms.R;
import androidx.viewbinding.ViewBindings;

public final class DialogSyncLogDetailsBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout container;

  public final RecyclerView logDetailsList;

  private DialogSyncLogDetailsBinding(ConstraintLayout rootView, ConstraintLayout container,
      RecyclerView logDetailsList) {
    this.rootView = rootView;
    this.container = container;
    this.logDetailsList = logDetailsList;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogSyncLogDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false so that a non-null parent only supplies layout params;
    // the view is added to it below, and only when the caller asks.
    View root = inflater.inflate(R.layout.dialog_sync_log_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogSyncLogDetailsBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;
      id = R.id.log_details_list;
      RecyclerView logDetailsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (logDetailsList == null) {
        break missingId;
      }

      return new DialogSyncLogDetailsBinding((ConstraintLayout) rootView, container, logDetailsList
      );
    }
    // getResourceName turns the numeric id recorded before the break into its resource name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
