/*
 * Binds the dashboard connectivity layout, whose root is a ScrollView holding one custom
 * ConnectivityEntryView. bind looks that view up beneath the root and exposes the root a second
 * time as scrollView.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.cyvanor.fms.R;
import com.cyvanor.fms.dashboard.settings.views.ConnectivityEntryView;
import androidx.viewbinding.ViewBindings;

public final class FragmentDashboardConnectivityBinding {
  private final ScrollView rootView;

  /**
   * A custom view class from the app's settings package; the cast in bind requires that class or a
   * subclass at this id.
   */
  public final ConnectivityEntryView connectivityEntry;

  public final ScrollView scrollView;

  private FragmentDashboardConnectivityBinding(ScrollView rootView,
      ConnectivityEntryView connectivityEntry, ScrollView scrollView) {
    this.rootView = rootView;
    this.connectivityEntry = connectivityEntry;
    this.scrollView = scrollView;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentDashboardConnectivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard_connectivity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDashboardConnectivityBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.connectivityEntry;
      ConnectivityEntryView connectivityEntry = (ConnectivityEntryView) ViewBindings.findChildViewById(rootView, id);
      if (connectivityEntry == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the top element is not a ScrollView; this
      // cast comes after the entry lookup, so a missing entry is reported first.
      ScrollView scrollView = (ScrollView) rootView;
      return new FragmentDashboardConnectivityBinding((ScrollView) rootView, connectivityEntry,
          scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
