/*
 * Gives typed access to the logs-sync layout, whose only required child is a RecyclerView. inflate
 * builds the tree and passes it to bind. bind casts the root, finds the list, and wraps both in a
 * holder with final fields. If the list is absent, bind throws a NullPointerException naming the
 * resource id instead of returning a holder.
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

public final class LogsSyncBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, filled from the cast root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final RecyclerView logsRecyclerView;

  private LogsSyncBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull RecyclerView logsRecyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.logsRecyclerView = logsRecyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true requires a non-null parent for addView. The inflater is always called with
   * false, so the view is never attached twice.
   */
  @NonNull
  public static LogsSyncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_logs_sync, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogsSyncBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The field is named logsRecyclerView but the id is rv_logs. Renaming either one needs the
      // other side matched here by hand.
      id = R.id.rv_logs;
      RecyclerView logsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (logsRecyclerView == null) {
        break missingId;
      }

      return new LogsSyncBinding((ConstraintLayout) rootView, container, logsRecyclerView);
    }
    // A missing list gives a message whose resource name ends in id/rv_logs, not in the field
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
