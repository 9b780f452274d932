/*
 * Binds a grid row holding a left icon, a left text with its clickable image, a right text with
 * its clickable image, and a right icon. inflate passes the inflated root to bind, which checks
 * the six children in left-to-right order and throws NullPointerException naming the first one
 * absent. The root must be a ConstraintLayout and is exposed as itemContainer, the same object as
 * the private rootView.
 */
package app.binding.widgets;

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

public final class ImageTextGridBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final ImageView leftIconImageView;

  @NonNull
  public final TextView leftTextView;

  @NonNull
  public final ImageView leftTextViewClickable;

  @NonNull
  public final TextView rightTextView;

  @NonNull
  public final ImageView rightTextViewClickable;

  @NonNull
  public final ImageView rightIconImageView;

  private ImageTextGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemContainer, @NonNull ImageView leftIconImageView,
      @NonNull TextView leftTextView, @NonNull ImageView leftTextViewClickable,
      @NonNull TextView rightTextView, @NonNull ImageView rightTextViewClickable,
      @NonNull ImageView rightIconImageView) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.leftIconImageView = leftIconImageView;
    this.leftTextView = leftTextView;
    this.leftTextViewClickable = leftTextViewClickable;
    this.rightTextView = rightTextView;
    this.rightTextViewClickable = rightTextViewClickable;
    this.rightIconImageView = rightIconImageView;
  }

  @NonNull
  public static ImageTextGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; addView needs a non-null parent.
    View root = inflater.inflate(R.layout.view_image_text_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order and stops at the first null result from findChildViewById, throwing
   * with that view's resource name. If several are absent, only the first in this order is
   * reported. A root that is not a ConstraintLayout throws ClassCastException before any child is
   * checked.
   */
  @NonNull
  public static ImageTextGridBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    missingId: {
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.grid_left_icon;
      ImageView leftIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIconImageView == null) {
        break missingId;
      }

      id = R.id.grid_left_text;
      TextView leftTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (leftTextView == null) {
        break missingId;
      }

      // The clickable views are cast to ImageView, so a text view or button under these ids throws
      // ClassCastException.
      id = R.id.grid_left_text_clickable;
      ImageView leftTextViewClickable = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftTextViewClickable == null) {
        break missingId;
      }

      id = R.id.grid_right_text;
      TextView rightTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rightTextView == null) {
        break missingId;
      }

      id = R.id.grid_right_text_clickable;
      ImageView rightTextViewClickable = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightTextViewClickable == null) {
        break missingId;
      }

      id = R.id.grid_right_icon;
      ImageView rightIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightIconImageView == null) {
        break missingId;
      }

      // The root is cast again here and the same object fills both rootView and itemContainer.
      return new ImageTextGridBinding((ConstraintLayout) rootView, itemContainer,
          leftIconImageView, leftTextView, leftTextViewClickable, rightTextView,
          rightTextViewClickable, rightIconImageView);
    }
    // For example, with grid_left_text and grid_right_icon both absent, the message reads "Missing
    // required view with ID: " followed by the package-qualified name ending in id/grid_left_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
