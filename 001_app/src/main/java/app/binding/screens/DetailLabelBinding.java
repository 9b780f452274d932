/*
 * Looks up the card, label and description views of a view_detail_label root once and keeps them
 * as fields for callers. inflate builds the layout and hands it to bind, which checks each ID in
 * turn and fails fast on the first one that is absent.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.cyvanor.fms.R;

/**
 * View binding for layout view_detail_label (app.ui.DetailLabelView): the card that carries the identifier tag, the label and the description.
 */
public final class DetailLabelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout identifierView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView descriptionText;

  private DetailLabelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout identifierView,
      @NonNull TextView labelText,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.identifierView = identifierView;
    this.labelText = labelText;
    this.descriptionText = descriptionText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the real parent but attachToParent false gives the root the parent's layout
    // params. The optional addView follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_detail_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first required view that is missing.
   */
  @NonNull
  public static DetailLabelBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump past the return to the error code. id still
    // holds the ID that failed, for instance detail_label_description when only the description is
    // absent.
    missingId: {
      id = R.id.detailLabelCard;
      ConstraintLayout identifierView = ViewBindings.findChildViewById(rootView, id);
      if (identifierView == null) {
        break missingId;
      }

      id = R.id.detail_label_label;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.detail_label_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // Reached only when all three views exist; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new DetailLabelBinding((ConstraintLayout) rootView, identifierView, labelText, descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
