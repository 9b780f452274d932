/*
 * Binds the dialog used to enter a device owner name: a label, a text field and two buttons.
 * inflate passes its result to bind, which looks up label, text field, cancel and save in that
 * order and throws NullPointerException naming the first one absent. The root must be a
 * ConstraintLayout. The bound EditText gives callers direct access to the typed name, and the two
 * button fields give them the views to attach save and cancel handling to.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvanor.core.widgets.buttons.CyvanorButton;
import com.cyvanor.core.widgets.buttons.CyvanorTextButton;
import com.cyvanor.fms.R;

import androidx.viewbinding.ViewBindings;

/**
 * containerLayout and getRoot() are the same view. The cancel button must be a CyvanorTextButton
 * and the save button a CyvanorButton, or binding throws ClassCastException.
 */
public final class OwnerNameDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final CyvanorTextButton cancelButton;

  @NonNull
  public final CyvanorButton saveButton;

  @NonNull
  public final TextView labelText;

  private OwnerNameDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull EditText nameEditText,
      @NonNull CyvanorTextButton cancelButton, @NonNull CyvanorButton saveButton,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.nameEditText = nameEditText;
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
    this.labelText = labelText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OwnerNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind receives its root; attaching through addView needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.dialog_owner_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OwnerNameDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    missingId: {
      id = R.id.custom_identification_label;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.device_owner_name_edit_text;
      EditText nameEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      // The root cast sits between the lookups: a missing label or text field is reported first,
      // while a wrong root type throws ClassCastException before either button is checked.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.owner_name_cancel_button;
      CyvanorTextButton cancelButton = (CyvanorTextButton) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.owner_name_save_button;
      CyvanorButton saveButton = (CyvanorButton) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      return new OwnerNameDialogBinding((ConstraintLayout) rootView, containerLayout, nameEditText,
          cancelButton, saveButton, labelText);
    }
    // The message carries the resource name of whichever id failed last.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
