/*
 * Binds the device information dashboard layout, pairing its single RecyclerView with the
 * ConstraintLayout root, which is stored both privately and as the public container field. inflate
 * inflates the layout and calls bind; bind also accepts a view tree built elsewhere.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanor.fms.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentDashboardDeviceInformationBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView deviceInformationList;

  public final ConstraintLayout container;

  private FragmentDashboardDeviceInformationBinding(ConstraintLayout rootView,
      RecyclerView deviceInformationList, ConstraintLayout container) {
    this.rootView = rootView;
    this.deviceInformationList = deviceInformationList;
    this.container = container;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentDashboardDeviceInformationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a non-null parent only supplies layout params; a true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_dashboard_device_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDashboardDeviceInformationBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.deviceInformationRecyclerView;
      // The list is required: if no descendant of the root carries this id, control breaks out and
      // an exception names it; a root that is not a ViewGroup always ends there.
      RecyclerView deviceInformationList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (deviceInformationList == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;
      return new FragmentDashboardDeviceInformationBinding((ConstraintLayout) rootView,
          deviceInformationList, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
