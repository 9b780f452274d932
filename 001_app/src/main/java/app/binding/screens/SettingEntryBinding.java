/*
 * Binds a settings entry card with a leading icon, a label and a trailing arrow. inflate passes
 * the inflated root to bind, which checks card, arrow, icon and label in that order and throws
 * NullPointerException naming the first one absent. The root must be a ConstraintLayout and is
 * exposed as rootContainer, the same object as the private rootView.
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

import com.cyvanor.fms.R;

import androidx.viewbinding.ViewBindings;

public final class SettingEntryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final ImageView entryIcon;

  @NonNull
  public final ImageView entryArrow;

  @NonNull
  public final TextView entryLabel;

  private SettingEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootContainer, @NonNull ConstraintLayout cardLayout,
      @NonNull ImageView entryIcon, @NonNull ImageView entryArrow, @NonNull TextView entryLabel) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.cardLayout = cardLayout;
    this.entryIcon = entryIcon;
    this.entryArrow = entryArrow;
    this.entryLabel = entryLabel;
  }

  @NonNull
  public static SettingEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attaching with a null parent and attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.view_setting_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingEntryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    missingId: {
      // Lookups follow the order card, arrow, icon, label, which differs from the constructor's
      // icon-before-arrow order; a missing arrow is reported ahead of a missing icon.
      id = R.id.cardRoot;
      ConstraintLayout cardLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.setting_entry_arrow;
      ImageView entryArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (entryArrow == null) {
        break missingId;
      }

      id = R.id.setting_entry_icon;
      ImageView entryIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (entryIcon == null) {
        break missingId;
      }

      id = R.id.setting_entry_label;
      TextView entryLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (entryLabel == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so missing children are reported before
      // a wrong root type.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      return new SettingEntryBinding((ConstraintLayout) rootView, rootContainer, cardLayout,
          entryIcon, entryArrow, entryLabel);
    }
    // getResourceName gives the full name of the failed id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
