/*
 * Resolves the views of the barcode screen: a text view, an image view and a close button inside
 * its own container. The one-argument inflate passes a null parent, and every inflate path hands
 * the inflated root to bind, which fails on the first absent child. The root must be a
 * ConstraintLayout and is held twice, as the private rootView that getRoot returns and as the
 * public rootLayout field.
 */
package app.binding.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvanor.fms.R;

import androidx.viewbinding.ViewBindings;

public final class BarcodeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView barcodeTextView;

  @NonNull
  public final ImageView barcodeImageView;

  @NonNull
  public final ImageView barcodeCloseBtn;

  @NonNull
  public final ConstraintLayout barcodeCloseBtnContainer;

  @NonNull
  public final ConstraintLayout rootLayout;

  private BarcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView barcodeTextView, @NonNull ImageView barcodeImageView,
      @NonNull ImageView barcodeCloseBtn,
      @NonNull ConstraintLayout barcodeCloseBtnContainer,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.barcodeTextView = barcodeTextView;
    this.barcodeImageView = barcodeImageView;
    this.barcodeCloseBtn = barcodeCloseBtn;
    this.barcodeCloseBtnContainer = barcodeCloseBtnContainer;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that bind gets the layout's own root; attachment
    // happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarcodeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    missingId: {
      // The root is cast before any child lookup, so a root of the wrong type throws
      // ClassCastException even when every child is present.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Lookups run in the order close button, close button container, image, text. If several are
      // absent, the exception names only the first of these, not the first in field order.
      id = R.id.barcode_close_btn;
      ImageView barcodeCloseBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (barcodeCloseBtn == null) {
        break missingId;
      }

      id = R.id.barcode_close_btn_container;
      ConstraintLayout barcodeCloseBtnContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (barcodeCloseBtnContainer == null) {
        break missingId;
      }

      id = R.id.barcode_image_view;
      ImageView barcodeImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (barcodeImageView == null) {
        break missingId;
      }

      id = R.id.barcode_text_view;
      AppCompatTextView barcodeTextView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (barcodeTextView == null) {
        break missingId;
      }

      return new BarcodeBinding((ConstraintLayout) rootView, barcodeTextView, barcodeImageView,
          barcodeCloseBtn, barcodeCloseBtnContainer, rootLayout);
    }
    // getResourceName turns the numeric id of the failed lookup into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
