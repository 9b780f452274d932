/*
 * Binds one settings row made of an arrow icon, a label, a status text and a custom switch inside
 * a ConstraintLayout. Only bind is offered, so callers pass a row view that already exists, as
 * FragmentDashboardAppAutoLaunchBinding does with its header. There is no getRoot, so the root is
 * reachable only through the container field.
 */
package app.binding.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvanor.core.widgets.switches.CyvanorSwitch;
import com.cyvanor.fms.R;
import androidx.viewbinding.ViewBindings;

public final class SettingSwitchEntryBinding {
  private final ConstraintLayout rootView;

  public final ImageView arrow;

  public final ConstraintLayout container;

  public final TextView label;

  public final TextView status;

  /**
   * CyvanorSwitch from the core widgets package; the cast in bind demands that class at
   * setting_switch_entry_switch.
   */
  public final CyvanorSwitch switchView;

  private SettingSwitchEntryBinding(ConstraintLayout rootView, ImageView arrow,
      ConstraintLayout container, TextView label, TextView status, CyvanorSwitch switchView) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.container = container;
    this.label = label;
    this.status = status;
    this.switchView = switchView;
  }

  public static SettingSwitchEntryBinding bind(View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.setting_switch_entry_arrow;
      ImageView arrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // The root cast happens after the arrow lookup, so a row that is not a ConstraintLayout but
      // has its arrow throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;
      id = R.id.setting_switch_entry_label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.setting_switch_entry_status;
      TextView status = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.setting_switch_entry_switch;
      CyvanorSwitch switchView = (CyvanorSwitch) ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      return new SettingSwitchEntryBinding((ConstraintLayout) rootView, arrow, container, label,
          status, switchView);
    }
    // The id at the break tells which of the four children is absent; with label and status both
    // missing, label is named because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
