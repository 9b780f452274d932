/*
 * Binds the date and time dashboard layout: one RecyclerView found beneath a ConstraintLayout
 * root, with the root itself exposed as container. inflate creates the views and delegates to
 * bind, which throws if the list is absent.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanor.fms.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentDashboardDateTimeBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView dateTimeList;

  public final ConstraintLayout container;

  private FragmentDashboardDateTimeBinding(ConstraintLayout rootView, RecyclerView dateTimeList,
      ConstraintLayout container) {
    this.rootView = rootView;
    this.dateTimeList = dateTimeList;
    this.container = container;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentDashboardDateTimeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard_date_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDashboardDateTimeBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup scans the root's children in order and returns the first match, so with
      // duplicate ids the earliest child subtree wins.
      id = R.id.dateTimeRecyclerView;
      RecyclerView dateTimeList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (dateTimeList == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;
      return new FragmentDashboardDateTimeBinding((ConstraintLayout) rootView, dateTimeList,
          container);
    }
    // Reached only through the break, while id still holds the list's id, so the message names
    // dateTimeRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
