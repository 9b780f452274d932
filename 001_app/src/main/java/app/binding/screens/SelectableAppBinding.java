/*
 * Inflates or wraps the selectable-app row and holds typed references to its root, row container,
 * icon, name, unknown-app label and star. inflate builds the hierarchy without attaching it, adds
 * it to the parent only when asked, and then hands it to bind. bind looks each child up by id in a
 * fixed order and builds the holder only when all five are found.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.cyvanor.fms.R;

/**
 * View binding for layout view_selectable_app (app.ui.SelectableAppView): app icon, name, unknown-app label and the selection star.
 */
public final class SelectableAppBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout identifierView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView unknownLabelText;

  @NonNull
  public final ImageView starImage;

  private SelectableAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout identifierView,
      @NonNull ImageView iconImage,
      @NonNull TextView nameText,
      @NonNull TextView unknownLabelText,
      @NonNull ImageView starImage) {
    this.rootView = rootView;
    this.identifierView = identifierView;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.unknownLabelText = unknownLabelText;
    this.starImage = starImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectableAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent, so
    // bind receives the row itself; attaching is done separately through addView.
    View root = inflater.inflate(R.layout.view_selectable_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that is missing.
   */
  @NonNull
  public static SelectableAppBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block, and id still holds the id that failed;
    // the code after the block turns it into a resource name for the exception message.
    missingId: {
      id = R.id.selectable_app_row;
      ConstraintLayout identifierView = ViewBindings.findChildViewById(rootView, id);
      if (identifierView == null) {
        break missingId;
      }

      id = R.id.selectable_app_icon;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.selectable_app_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.selectable_app_unknown_label;
      TextView unknownLabelText = ViewBindings.findChildViewById(rootView, id);
      if (unknownLabelText == null) {
        break missingId;
      }

      id = R.id.selectable_app_star;
      ImageView starImage = ViewBindings.findChildViewById(rootView, id);
      if (starImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's root must be that type; any other
      // root view would throw ClassCastException here.
      return new SelectableAppBinding((ConstraintLayout) rootView, identifierView, iconImage, nameText, unknownLabelText, starImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
