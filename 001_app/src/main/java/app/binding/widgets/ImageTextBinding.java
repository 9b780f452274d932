/*
 * Binds a small row of an icon on the left and a text on the right. inflate passes the inflated
 * root to bind, which casts the root, then checks the icon and the text in that order and throws
 * NullPointerException naming the first one absent. The root must be a ConstraintLayout and is
 * exposed as itemContainer, the same object as the private rootView.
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

public final class ImageTextBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final ImageView leftIconImageView;

  @NonNull
  public final TextView rightTextView;

  private ImageTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout itemContainer, @NonNull ImageView leftIconImageView,
      @NonNull TextView rightTextView) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.leftIconImageView = leftIconImageView;
    this.rightTextView = rightTextView;
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_image_text_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    missingId: {
      // The root is cast before the children are checked, so a wrong root type throws
      // ClassCastException even when both children exist.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.image_text_left_icon;
      ImageView leftIconImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIconImageView == null) {
        break missingId;
      }

      id = R.id.image_text_right_text;
      TextView rightTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rightTextView == null) {
        break missingId;
      }

      return new ImageTextBinding((ConstraintLayout) rootView, itemContainer, leftIconImageView,
          rightTextView);
    }
    // id holds the failed lookup whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
