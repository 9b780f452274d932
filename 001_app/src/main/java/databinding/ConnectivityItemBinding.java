/*
 * Gives typed access to the views of one connectivity row from view_connectivity_item. inflate
 * never attaches the view during inflation and adds the root to the parent only on request. It
 * then hands the view to bind. bind looks up nine views below the root, in a fixed order. At the
 * first view that is missing, it throws with that view's resource name. Otherwise it casts the
 * root to ConstraintLayout and stores all ten views.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.cyvanor.core.widgets.switches.CyvanorSwitch;
import com.cyvanor.fms.R;

/**
 * View binding for layout view_connectivity_item (ConnectivityItemView): click area with icon, label and status, the switch, the arrow and the divider below.
 */
public final class ConnectivityItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found below the root, so it is a separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout row;

  @NonNull
  public final ConstraintLayout clickArea;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView status;

  @NonNull
  public final CyvanorSwitch toggle;

  @NonNull
  public final FrameLayout arrowContainer;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final View divider;

  /**
   * Takes the views in the order bind resolves them.
   */
  private ConnectivityItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout row,
      @NonNull ConstraintLayout clickArea,
      @NonNull ImageView icon,
      @NonNull TextView label,
      @NonNull TextView status,
      @NonNull CyvanorSwitch toggle,
      @NonNull FrameLayout arrowContainer,
      @NonNull ImageView arrow,
      @NonNull View divider) {
    this.rootView = rootView;
    this.row = row;
    this.clickArea = clickArea;
    this.icon = icon;
    this.label = label;
    this.status = status;
    this.toggle = toggle;
    this.arrowContainer = arrowContainer;
    this.arrow = arrow;
    this.divider = divider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectivityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view here, so addView below is the only attachment.
    View root = inflater.inflate(R.layout.view_connectivity_item, parent, false);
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
  public static ConnectivityItemBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is overwritten. After a break, id therefore names the first view that
    // is missing. For example, when the status text is absent, the row, click area, icon and label
    // have already passed, and the message names connectivity_item_status.
    missingId: {
      id = R.id.connectivity_item_row;
      ConstraintLayout row = ViewBindings.findChildViewById(rootView, id);
      if (row == null) {
        break missingId;
      }

      id = R.id.connectivity_item_click_area;
      ConstraintLayout clickArea = ViewBindings.findChildViewById(rootView, id);
      if (clickArea == null) {
        break missingId;
      }

      id = R.id.connectivity_item_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.connectivity_item_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.connectivity_item_status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // The switch is looked up like the other views, with no check beyond the type it is assigned
      // to.
      id = R.id.connectivity_item_toggle;
      CyvanorSwitch toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.connectivity_item_arrow_container;
      FrameLayout arrowContainer = ViewBindings.findChildViewById(rootView, id);
      if (arrowContainer == null) {
        break missingId;
      }

      id = R.id.connectivity_item_arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // The divider is the last view checked, so an error for the divider means every earlier view
      // was found.
      id = R.id.connectivity_item_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of a different type throws ClassCastException
      // instead of the NullPointerException.
      return new ConnectivityItemBinding((ConstraintLayout) rootView, row, clickArea, icon, label, status, toggle, arrowContainer, arrow, divider);
    }
    // getResourceName throws Resources.NotFoundException if the id has no resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
