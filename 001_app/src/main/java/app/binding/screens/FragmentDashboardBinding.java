/*
 * Binds the dashboard screen. inflate builds the layout, and bind collects an airplane-mode banner
 * with its icon, label and switch, two fragment container views, a linear main container and a
 * scroll view, then wraps them together with the root. Lookups run in declaration order, and any
 * absent view stops binding with an exception naming its id.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.cyvanor.fms.R;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import androidx.viewbinding.ViewBindings;

public final class FragmentDashboardBinding {
  private final ConstraintLayout rootView;

  public final ConstraintLayout airplaneBanner;

  public final ImageView airplaneIcon;

  public final MaterialTextView airplaneLabel;

  public final SwitchMaterial airplaneSwitch;

  /**
   * FragmentContainerView slots; this binding only holds references to them and attaches no
   * fragments.
   */
  public final FragmentContainerView connectivityFragment;

  public final FragmentContainerView deviceInfoFragment;

  /**
   * A LinearLayout, unlike the ConstraintLayout main containers of the other screens, so the cast
   * in bind expects that class.
   */
  public final LinearLayout mainContainer;

  /**
   * The same object as the root; bind assigns it from rootView rather than by id.
   */
  public final ConstraintLayout contentLayout;

  public final ScrollView scrollView;

  private FragmentDashboardBinding(ConstraintLayout rootView,
      ConstraintLayout airplaneBanner, ImageView airplaneIcon, MaterialTextView airplaneLabel,
      SwitchMaterial airplaneSwitch, FragmentContainerView connectivityFragment,
      FragmentContainerView deviceInfoFragment, LinearLayout mainContainer,
      ConstraintLayout contentLayout, ScrollView scrollView) {
    this.rootView = rootView;
    this.airplaneBanner = airplaneBanner;
    this.airplaneIcon = airplaneIcon;
    this.airplaneLabel = airplaneLabel;
    this.airplaneSwitch = airplaneSwitch;
    this.connectivityFragment = connectivityFragment;
    this.deviceInfoFragment = deviceInfoFragment;
    this.mainContainer = mainContainer;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentDashboardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent false lets a non-null parent supply layout params while leaving the add to
    // the explicit step below, which runs only when requested.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout; a root that is not a ViewGroup makes every
   * findChildViewById return null, so the first check fails and the message names airplaneBanner.
   */
  public static FragmentDashboardBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.airplaneBanner;
      ConstraintLayout airplaneBanner = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (airplaneBanner == null) {
        break missingId;
      }

      id = R.id.airplaneIcon;
      ImageView airplaneIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (airplaneIcon == null) {
        break missingId;
      }

      id = R.id.airplaneLabel;
      MaterialTextView airplaneLabel = (MaterialTextView) ViewBindings.findChildViewById(rootView, id);
      if (airplaneLabel == null) {
        break missingId;
      }

      id = R.id.airplaneSwitch;
      // SwitchMaterial cast: any other widget class at this id throws ClassCastException rather
      // than the missing-view error.
      SwitchMaterial airplaneSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
      if (airplaneSwitch == null) {
        break missingId;
      }

      id = R.id.connectivity_fragment;
      FragmentContainerView connectivityFragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (connectivityFragment == null) {
        break missingId;
      }

      id = R.id.device_info_fragment;
      FragmentContainerView deviceInfoFragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoFragment == null) {
        break missingId;
      }

      id = R.id.fragmentDashboardMainContainer;
      LinearLayout mainContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // No id is set for the root, so a failure at the scroll view lookup that follows reports the
      // scrollView id.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      id = R.id.scrollView;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      return new FragmentDashboardBinding((ConstraintLayout) rootView, airplaneBanner, airplaneIcon,
          airplaneLabel, airplaneSwitch, connectivityFragment, deviceInfoFragment, mainContainer,
          contentLayout, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
