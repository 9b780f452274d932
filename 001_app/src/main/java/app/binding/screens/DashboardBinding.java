/*
 * Binds the dashboard screen, whose layout has views that appear only in some layout variants
 * alongside views every variant must have. Required views are the main container, toolbar, app
 * bar, bottom navigation, navigation host and status bar; a missing one makes bind throw
 * NullPointerException naming it. The left container, left navigation, guideline and separation
 * section are looked up without a check and stay null when absent. The root must be a
 * CyvanorRootContainer and is exposed both through getRoot and as the alias field; both inflate
 * overloads end in bind.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;

import com.cyvanor.core.widgets.bottombars.CyvanorBottomNavigation;
import com.cyvanor.core.widgets.containers.CyvanorRootContainer;
import com.cyvanor.core.widgets.statusbar.CyvanorStatusBar;
import com.cyvanor.core.widgets.toolbars.CyvanorToolbar;
import com.cyvanor.fms.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBindings;

public final class DashboardBinding {
  @NonNull
  private final CyvanorRootContainer rootView;

  @Nullable
  public final LinearLayoutCompat activityDashboardLeftContainer;

  @NonNull
  public final ConstraintLayout activityDashboardMainContainer;

  /**
   * Same object as the private rootView returned by getRoot.
   */
  @NonNull
  public final CyvanorRootContainer alias;

  @NonNull
  public final CyvanorToolbar activityToolbar;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CyvanorBottomNavigation bottomNavigation;

  @Nullable
  public final FragmentContainerView leftNavigation;

  @Nullable
  public final Guideline mainGuideline;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @Nullable
  public final View separationSection;

  @NonNull
  public final CyvanorStatusBar statusBar;

  private DashboardBinding(@NonNull CyvanorRootContainer rootView,
      @Nullable LinearLayoutCompat activityDashboardLeftContainer,
      @NonNull ConstraintLayout activityDashboardMainContainer,
      @NonNull CyvanorRootContainer alias, @NonNull CyvanorToolbar activityToolbar,
      @NonNull AppBarLayout appbar, @NonNull CyvanorBottomNavigation bottomNavigation,
      @Nullable FragmentContainerView leftNavigation, @Nullable Guideline mainGuideline,
      @NonNull FragmentContainerView navHostFragment, @Nullable View separationSection,
      @NonNull CyvanorStatusBar statusBar) {
    this.rootView = rootView;
    this.activityDashboardLeftContainer = activityDashboardLeftContainer;
    this.activityDashboardMainContainer = activityDashboardMainContainer;
    this.alias = alias;
    this.activityToolbar = activityToolbar;
    this.appbar = appbar;
    this.bottomNavigation = bottomNavigation;
    this.leftNavigation = leftNavigation;
    this.mainGuideline = mainGuideline;
    this.navHostFragment = navHostFragment;
    this.separationSection = separationSection;
    this.statusBar = statusBar;
  }

  @NonNull
  public CyvanorRootContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardBinding bind(@NonNull View rootView) {
    // id holds the required view being looked up, so a missing one can be reported below;
    // views present only in some layout variants may be null.
    int id;
    missingId: {
      // Optional lookups pass their id directly and leave id untouched, so they can never be the
      // view named in the failure message.
      LinearLayoutCompat activityDashboardLeftContainer =
          (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.activityDashboardLeftContainer);

      id = R.id.activityDashboardMainContainer;
      ConstraintLayout activityDashboardMainContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (activityDashboardMainContainer == null) {
        break missingId;
      }

      // The root is cast only after the main container is found, so a missing main container is
      // reported before a wrong root type raises ClassCastException.
      CyvanorRootContainer alias = (CyvanorRootContainer) rootView;

      id = R.id.activity_toolbar;
      CyvanorToolbar activityToolbar = (CyvanorToolbar) ViewBindings.findChildViewById(rootView, id);
      if (activityToolbar == null) {
        break missingId;
      }

      id = R.id.appBarLayout;
      AppBarLayout appbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      CyvanorBottomNavigation bottomNavigation = (CyvanorBottomNavigation) ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      FragmentContainerView leftNavigation =
          (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.leftNavigation);

      Guideline mainGuideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.mainGuideline);

      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      // Kept as a plain View, so any view type under this id is accepted without a cast.
      View separationSection = ViewBindings.findChildViewById(rootView, R.id.separationSection);

      id = R.id.statusBar;
      CyvanorStatusBar statusBar = (CyvanorStatusBar) ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      // The root is cast a second time here; both casts yield the same object, which becomes
      // rootView and alias.
      return new DashboardBinding((CyvanorRootContainer) rootView,
          activityDashboardLeftContainer, activityDashboardMainContainer, alias, activityToolbar,
          appbar, bottomNavigation, leftNavigation, mainGuideline, navHostFragment,
          separationSection, statusBar);
    }
    // id still holds the last required lookup that returned null, so the message names a required
    // view, never an optional one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
