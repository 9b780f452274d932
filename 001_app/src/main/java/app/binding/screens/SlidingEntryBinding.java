/*
 * Binds a sliding entry card: a label, a seek bar, and icons on its left and right. inflate passes
 * the inflated root to bind, which checks seek bar, card, label, left icon and right icon in that
 * order and throws NullPointerException naming the first one absent. The root must be a
 * ConstraintLayout and is exposed as rootLayout, the same object as the private rootView.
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

import com.cyvanor.core.widgets.slides.CyvanorSeekBar;
import com.cyvanor.fms.R;

import androidx.viewbinding.ViewBindings;

public final class SlidingEntryBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView label;

  @NonNull
  public final CyvanorSeekBar seekBar;

  @NonNull
  public final ImageView rightIcon;

  private SlidingEntryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout cardLayout,
      @NonNull ImageView leftIcon, @NonNull TextView label, @NonNull CyvanorSeekBar seekBar,
      @NonNull ImageView rightIcon) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.cardLayout = cardLayout;
    this.leftIcon = leftIcon;
    this.label = label;
    this.seekBar = seekBar;
    this.rightIcon = rightIcon;
  }

  @NonNull
  public static SlidingEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that bind receives its root; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.view_sliding_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SlidingEntryBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    missingId: {
      // The cast needs a CyvanorSeekBar, so a plain SeekBar under this id throws
      // ClassCastException.
      id = R.id.sliding_entry_bar;
      CyvanorSeekBar seekBar = (CyvanorSeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // With the seek bar present, the card is checked next; if both the card and the label are
      // absent, only the card is named.
      id = R.id.slidingEntryCard;
      ConstraintLayout cardLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.sliding_entry_label;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Left and right icons are both ImageViews and are checked separately, so each has its own
      // failure message.
      id = R.id.sliding_entry_left_icon;
      ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.sliding_entry_right_icon;
      ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // The root is cast after all five children are found.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new SlidingEntryBinding((ConstraintLayout) rootView, rootLayout, cardLayout, leftIcon,
          label, seekBar, rightIcon);
    }
    // The message is built from the resource name of the first failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
