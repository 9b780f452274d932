/*
 * Binds a card whose content is an included layout, which it wraps in its own
 * SettingSwitchEntryBinding. bind first finds the included view, binds it, then finds the card; a
 * missing view makes bind throw NullPointerException naming it. The root must be a
 * ConstraintLayout and is exposed as entryContainer, the same object as the private rootView.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvanor.fms.R;

import androidx.viewbinding.ViewBindings;

public final class SwitchAndButtonEntryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SettingSwitchEntryBinding itemContainer;

  @NonNull
  public final ConstraintLayout switchAndButtonCard;

  @NonNull
  public final ConstraintLayout entryContainer;

  private SwitchAndButtonEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull SettingSwitchEntryBinding itemContainer,
      @NonNull ConstraintLayout switchAndButtonCard,
      @NonNull ConstraintLayout entryContainer) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.switchAndButtonCard = switchAndButtonCard;
    this.entryContainer = entryContainer;
  }

  @NonNull
  public static SwitchAndButtonEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; attaching goes through addView and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_switch_and_button_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchAndButtonEntryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    missingId: {
      id = R.id.itemContainer;
      // Looked up as a plain View because its contents are bound by SettingSwitchEntryBinding
      // below, not by this class.
      View itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }
      // This call sits outside the null checks, so any exception it throws leaves bind unchanged,
      // and the card lookup never runs.
      SettingSwitchEntryBinding binding_itemContainer = SettingSwitchEntryBinding.bind(itemContainer);

      id = R.id.switchAndButtonCard;
      ConstraintLayout switchAndButtonCard = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (switchAndButtonCard == null) {
        break missingId;
      }

      // The root is cast after both lookups succeed.
      ConstraintLayout entryContainer = (ConstraintLayout) rootView;

      return new SwitchAndButtonEntryBinding((ConstraintLayout) rootView, binding_itemContainer,
          switchAndButtonCard, entryContainer);
    }
    // The message names the failed id of this layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
