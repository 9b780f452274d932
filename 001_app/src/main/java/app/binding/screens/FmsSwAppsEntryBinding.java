/*
 * Binds one entry card made of a label and a RecyclerView meant for description rows. inflate
 * hands the inflated root to bind, which checks the card, the list and the label in that order and
 * throws NullPointerException naming the first one absent. The root must be a ConstraintLayout;
 * callers reach it through containerLayout, which is the same object as the private rootView.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvanor.fms.R;

import androidx.viewbinding.ViewBindings;

public final class FmsSwAppsEntryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final RecyclerView descriptionList;

  @NonNull
  public final TextView entryLabel;

  private FmsSwAppsEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ConstraintLayout cardLayout,
      @NonNull RecyclerView descriptionList, @NonNull TextView entryLabel) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.cardLayout = cardLayout;
    this.descriptionList = descriptionList;
    this.entryLabel = entryLabel;
  }

  @NonNull
  public static FmsSwAppsEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching goes through addView and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_fms_sw_apps_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FmsSwAppsEntryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    missingId: {
      id = R.id.fmsSwAppsCard;
      ConstraintLayout cardLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      // The root is cast after the card is found, so a missing card is reported before a wrong
      // root type throws ClassCastException.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.information_entry_description_container;
      RecyclerView descriptionList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionList == null) {
        break missingId;
      }

      // This id is also looked up by InformationEntryBinding; the lookup searches only under this
      // rootView, so the two layouts do not interfere.
      id = R.id.information_entry_label;
      TextView entryLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (entryLabel == null) {
        break missingId;
      }

      return new FmsSwAppsEntryBinding((ConstraintLayout) rootView, containerLayout, cardLayout,
          descriptionList, entryLabel);
    }
    // Builds the message from the resource name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
