/*
 * Binds an information entry card that shows a label and a description text. inflate passes the
 * inflated root to bind, which checks the card, the description and the label in that order and
 * throws NullPointerException naming the first that is absent. The root must be a ConstraintLayout
 * and is exposed as containerLayout, the same object as the private rootView.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvanor.fms.R;

import androidx.viewbinding.ViewBindings;

public final class InformationEntryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView labelText;

  private InformationEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull ConstraintLayout cardLayout,
      @NonNull TextView descriptionText, @NonNull TextView labelText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.cardLayout = cardLayout;
    this.descriptionText = descriptionText;
    this.labelText = labelText;
  }

  @NonNull
  public static InformationEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attachToParent true requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.view_information_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformationEntryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    missingId: {
      id = R.id.informationEntryCard;
      ConstraintLayout cardLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.information_entry_description;
      TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.information_entry_label;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The root is cast last, so all three children are checked before a wrong root type would
      // throw ClassCastException.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      return new InformationEntryBinding((ConstraintLayout) rootView, containerLayout, cardLayout,
          descriptionText, labelText);
    }
    // id holds the first failed lookup, which becomes the resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
