/*
 * Gives typed access to every view of the connectivity screen: the title, error and last-update
 * texts, and three rows (internet, network, MDM), each with a progress bar, state text and label,
 * plus circle images, containers and two separators. inflate creates the layout and delegates to
 * bind. bind resolves twenty-five views by id beneath the root, in a fixed order, and passes them
 * with the root to the private constructor. The first view not found stops the process with an
 * exception that names its id, so a returned binding never holds a null field.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvanor.fms.R;
import androidx.viewbinding.ViewBindings;

public final class FragmentConnectivityBinding {
  /**
   * The inflated or bound root; getRoot returns it, and contentContainer holds the same object.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout constraintLayout;

  public final TextView errorTextView;

  public final ImageView fmsCircleView;

  public final ProgressBar internetCheckProgress;

  public final ImageView internetCircleView;

  public final TextView internetStateTextView;

  public final TextView internetTextView;

  public final AppCompatTextView lastUpdateTextView;

  public final ProgressBar mdmCheckProgress;

  public final TextView mdmStateTextView;

  public final TextView mdmTextView;

  public final ProgressBar networkCheckProgress;

  public final ImageView networkCircleView;

  public final TextView networkNameTextView;

  public final TextView networkStateTextView;

  public final TextView networkTextView;

  public final TextView networkTypeTextView;

  public final TextView titleTextView;

  public final ConstraintLayout mainContainer;

  /**
   * Not looked up by id: bind assigns the root view itself here, so it is identical to what
   * getRoot returns.
   */
  public final ConstraintLayout contentContainer;

  public final ConstraintLayout internetContainer;

  public final ConstraintLayout networkInfoLayout;

  public final ConstraintLayout mdmContainer;

  public final ConstraintLayout networkContainer;

  /**
   * Typed as plain View because bind stores the lookup result without a cast, so any view class
   * with that id is accepted.
   */
  public final View firstSeparator;

  public final View secondSeparator;

  /**
   * Private, so instances only come from bind, which has already checked every argument for null;
   * the constructor just stores them.
   */
  private FragmentConnectivityBinding(ConstraintLayout rootView,
      ConstraintLayout constraintLayout, TextView errorTextView, ImageView fmsCircleView,
      ProgressBar internetCheckProgress, ImageView internetCircleView,
      TextView internetStateTextView, TextView internetTextView,
      AppCompatTextView lastUpdateTextView, ProgressBar mdmCheckProgress,
      TextView mdmStateTextView, TextView mdmTextView, ProgressBar networkCheckProgress,
      ImageView networkCircleView, TextView networkNameTextView, TextView networkStateTextView,
      TextView networkTextView, TextView networkTypeTextView, TextView titleTextView,
      ConstraintLayout mainContainer, ConstraintLayout contentContainer,
      ConstraintLayout internetContainer, ConstraintLayout networkInfoLayout,
      ConstraintLayout mdmContainer, ConstraintLayout networkContainer, View firstSeparator,
      View secondSeparator) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.errorTextView = errorTextView;
    this.fmsCircleView = fmsCircleView;
    this.internetCheckProgress = internetCheckProgress;
    this.internetCircleView = internetCircleView;
    this.internetStateTextView = internetStateTextView;
    this.internetTextView = internetTextView;
    this.lastUpdateTextView = lastUpdateTextView;
    this.mdmCheckProgress = mdmCheckProgress;
    this.mdmStateTextView = mdmStateTextView;
    this.mdmTextView = mdmTextView;
    this.networkCheckProgress = networkCheckProgress;
    this.networkCircleView = networkCircleView;
    this.networkNameTextView = networkNameTextView;
    this.networkStateTextView = networkStateTextView;
    this.networkTextView = networkTextView;
    this.networkTypeTextView = networkTypeTextView;
    this.titleTextView = titleTextView;
    this.mainContainer = mainContainer;
    this.contentContainer = contentContainer;
    this.internetContainer = internetContainer;
    this.networkInfoLayout = networkInfoLayout;
    this.mdmContainer = mdmContainer;
    this.networkContainer = networkContainer;
    this.firstSeparator = firstSeparator;
    this.secondSeparator = secondSeparator;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentConnectivityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent false the inflater takes layout params from a non-null parent but does
    // not add the view; the explicit add below does that on request.
    View root = inflater.inflate(R.layout.fragment_connectivity, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly; a
    // null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child in a fixed order and returns a binding only if all are found;
   * rootView must be a ConstraintLayout, or the casts of it throw ClassCastException.
   */
  public static FragmentConnectivityBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step writes id before its lookup, so at a break id still names the view that was not
      // found; for example, if the error text view is missing, id holds
      // connectivity_error_text_view when control leaves the block.
      id = R.id.connectivity_constraint_layout;
      // findChildViewById scans the root's children in order and returns the first match, so with
      // duplicate ids the earliest child subtree wins; a view of another class under this id makes
      // the cast throw ClassCastException before the null check is reached.
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.connectivity_error_text_view;
      TextView errorTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.connectivity_fms_circle_view;
      ImageView fmsCircleView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fmsCircleView == null) {
        break missingId;
      }

      id = R.id.connectivity_internet_check_progress;
      ProgressBar internetCheckProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (internetCheckProgress == null) {
        break missingId;
      }

      id = R.id.connectivity_internet_circle_view;
      ImageView internetCircleView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (internetCircleView == null) {
        break missingId;
      }

      id = R.id.connectivity_internet_state_text_view;
      TextView internetStateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (internetStateTextView == null) {
        break missingId;
      }

      id = R.id.connectivity_internet_text_view;
      TextView internetTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (internetTextView == null) {
        break missingId;
      }

      id = R.id.connectivity_last_update_text_view;
      // Cast to AppCompatTextView, narrower than the TextView used for the other labels, so the
      // layout must provide that class or a subclass at this id.
      AppCompatTextView lastUpdateTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (lastUpdateTextView == null) {
        break missingId;
      }

      id = R.id.connectivity_mdm_check_progress;
      ProgressBar mdmCheckProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (mdmCheckProgress == null) {
        break missingId;
      }

      id = R.id.connectivity_mdm_state_text_view;
      TextView mdmStateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mdmStateTextView == null) {
        break missingId;
      }

      id = R.id.connectivity_mdm_text_view;
      TextView mdmTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mdmTextView == null) {
        break missingId;
      }

      id = R.id.connectivity_network_check_progress;
      ProgressBar networkCheckProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (networkCheckProgress == null) {
        break missingId;
      }

      id = R.id.connectivity_network_circle_view;
      ImageView networkCircleView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (networkCircleView == null) {
        break missingId;
      }

      id = R.id.connectivity_network_name_text_view;
      TextView networkNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (networkNameTextView == null) {
        break missingId;
      }

      id = R.id.connectivity_network_state_text_view;
      TextView networkStateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (networkStateTextView == null) {
        break missingId;
      }

      id = R.id.connectivity_network_text_view;
      TextView networkTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (networkTextView == null) {
        break missingId;
      }

      id = R.id.connectivity_network_type_text_view;
      TextView networkTypeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (networkTypeTextView == null) {
        break missingId;
      }

      id = R.id.connectivity_title_text_view;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.fragmentConnectivityMainContainer;
      ConstraintLayout mainContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // Assigned between lookups without changing id; if internetContainer is missing next, the
      // message names internetContainer, not this root.
      ConstraintLayout contentContainer = (ConstraintLayout) rootView;
      id = R.id.internetContainer;
      ConstraintLayout internetContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (internetContainer == null) {
        break missingId;
      }

      id = R.id.layout_network_info;
      ConstraintLayout networkInfoLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (networkInfoLayout == null) {
        break missingId;
      }

      id = R.id.mdmContainer;
      ConstraintLayout mdmContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (mdmContainer == null) {
        break missingId;
      }

      id = R.id.networkContainer;
      ConstraintLayout networkContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (networkContainer == null) {
        break missingId;
      }

      id = R.id.separator1;
      // The separators take no cast, so only absence, never type, can fail these two steps.
      View firstSeparator = ViewBindings.findChildViewById(rootView, id);
      if (firstSeparator == null) {
        break missingId;
      }

      id = R.id.separator2;
      View secondSeparator = ViewBindings.findChildViewById(rootView, id);
      if (secondSeparator == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list; many adjacent parameters
      // share a type, so swapping two would still compile and bind the wrong view to a field.
      return new FragmentConnectivityBinding((ConstraintLayout) rootView, constraintLayout,
          errorTextView, fmsCircleView, internetCheckProgress, internetCircleView,
          internetStateTextView, internetTextView, lastUpdateTextView, mdmCheckProgress,
          mdmStateTextView, mdmTextView, networkCheckProgress, networkCircleView,
          networkNameTextView, networkStateTextView, networkTextView, networkTypeTextView,
          titleTextView, mainContainer, contentContainer, internetContainer, networkInfoLayout,
          mdmContainer, networkContainer, firstSeparator, secondSeparator);
    }
    // Reached only through a break; the resource name has the form package:id/name and belongs to
    // the first absent view in the order above, even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so the failure surfaces at bind time rather than later as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
