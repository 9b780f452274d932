/*
 * Binds the app auto-launch screen. inflate creates the layout, and bind resolves a main
 * container, a header row, its container, a list and a separator beneath the root. The header is
 * an included row whose own views are resolved by SettingSwitchEntryBinding.bind, so this binding
 * nests that one and exposes it as the header field. The root doubles as contentLayout.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanor.fms.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentDashboardAppAutoLaunchBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout mainContainer;

  public final ConstraintLayout contentLayout;

  /**
   * A nested binding, not a view; the row's views are reached as header.label, header.switchView
   * and so on.
   */
  public final SettingSwitchEntryBinding header;

  public final ConstraintLayout headerContainer;

  public final RecyclerView appAutoLaunchList;

  public final View separator;

  private FragmentDashboardAppAutoLaunchBinding(ConstraintLayout rootView,
      ConstraintLayout mainContainer, ConstraintLayout contentLayout, SettingSwitchEntryBinding header,
      ConstraintLayout headerContainer, RecyclerView appAutoLaunchList, View separator) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.contentLayout = contentLayout;
    this.header = header;
    this.headerContainer = headerContainer;
    this.appAutoLaunchList = appAutoLaunchList;
    this.separator = separator;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentDashboardAppAutoLaunchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard_app_auto_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDashboardAppAutoLaunchBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.fragmentDashboardAppAutoLaunchMainContainer;
      ConstraintLayout mainContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // The root is reused without a lookup; id still holds the main container's id until the next
      // assignment.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      id = R.id.setting_app_auto_launch_header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Runs only once the header view exists. The nested bind then checks the arrow, label,
      // status and switch inside it and casts the header to ConstraintLayout, so it may throw its
      // own missing-view error before headerContainer is examined.
      SettingSwitchEntryBinding binding_header = SettingSwitchEntryBinding.bind(header);

      id = R.id.setting_app_auto_launch_header_container;
      ConstraintLayout headerContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.setting_app_auto_launch_recycler_view;
      RecyclerView appAutoLaunchList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (appAutoLaunchList == null) {
        break missingId;
      }

      id = R.id.setting_app_auto_launch_separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // Passes the nested binding rather than the raw header view, so callers get typed access to
      // the row's children.
      return new FragmentDashboardAppAutoLaunchBinding((ConstraintLayout) rootView, mainContainer,
          contentLayout, binding_header, headerContainer, appAutoLaunchList, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
